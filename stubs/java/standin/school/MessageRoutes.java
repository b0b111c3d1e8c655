package standin.school;

import static standin.school.SchoolServer.on;
import static standin.school.SchoolServer.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static standin.school.AccountRoutes.strs;

/**
 * Endpoints of the school server stand-in (see SchoolServer) for the app's MessageService (except the
 * /educational/eduMaterial/fileUpload upload, which CourseRoutes serves): a student's messages, their four
 * categories, marking read, deleting, the unread count, and the teachers of a student's classes.
 * Table messages: {id, studentId, messageType "1".."8", title, createTime "yyyy-MM-dd HH:mm:ss", isRead "0"|"1",
 * deleted "0"|"1", params (an object; sent as JSON text, the app's ParamsBean)}.
 * Categories (MessageActivity rows / MessageDetailActivity messageType): "1" lessons = types 1, 2;
 * "2" corrections = types 3, 4, 5; "3" lives = type 8; "4" learning analysis = types 6, 7.
 */
class MessageRoutes {
    static final List<List<String>> CATEGORIES = Arrays.asList(
            Arrays.asList("1", "2"), Arrays.asList("3", "4", "5"), Arrays.asList("8"), Arrays.asList("6", "7"));

    static void register(SchoolServer s) {
        on(s, "GET", "/message/messageAndroid/getMessage", req -> {
            JsonArray list = new JsonArray();
            for (JsonObject m : messagesOf(s, req.studentId(), null)) {
                JsonObject o = new JsonObject();
                o.addProperty("uesrId", str(m, "studentId"));
                o.addProperty("title", str(m, "title"));
                o.addProperty("params", params(m));
                o.addProperty("createTime", str(m, "createTime"));
                o.addProperty("messageId", str(m, "id"));
                o.addProperty("deleted", 0);
                o.addProperty("isRead", str(m, "isRead"));
                o.addProperty("messageType", Integer.parseInt(str(m, "messageType")));
                list.add(o);
            }
            return SchoolServer.ok(list);
        });
        on(s, "GET", "/message/messageAndroid/getMessageForStuApp", req -> {
            String studentId = req.studentId();
            String type = req.param("messageType");
            if (type == null || type.isEmpty()) {
                String[] names = {"lesson", "correct", "liveStu", "analysis"};
                JsonObject data = new JsonObject();
                for (int i = 0; i < names.length; i++) {
                    List<JsonObject> ms = messagesOf(s, studentId, CATEGORIES.get(i));
                    int unread = 0;
                    JsonArray list = new JsonArray();
                    for (JsonObject m : ms) {
                        list.add(bean(m));
                        if ("0".equals(str(m, "isRead"))) {
                            unread++;
                        }
                    }
                    data.add(names[i], list);
                    data.addProperty(names[i] + "Count", String.valueOf(unread));
                }
                return SchoolServer.ok(data);
            }
            int category;
            try {
                category = Integer.parseInt(type);
            } catch (NumberFormatException e) {
                category = 0;
            }
            if (category < 1 || category > CATEGORIES.size()) {
                return SchoolServer.fail("1", "消息类型错误");
            }
            JsonArray list = new JsonArray();
            for (JsonObject m : messagesOf(s, studentId, CATEGORIES.get(category - 1))) {
                list.add(bean(m));
            }
            JsonObject data = new JsonObject();
            data.add("message", list);
            return SchoolServer.ok(data);
        });
        on(s, "POST", "/message/messageAndroid/readMessage", req -> {
            List<JsonObject> targets = targets(s, req);
            if (targets == null) {
                return SchoolServer.fail("1", "消息不存在");
            }
            for (JsonObject m : targets) {
                m.addProperty("isRead", "1");
            }
            return SchoolServer.ok(true);
        });
        on(s, "POST", "/message/messageAndroid/delMessage", req -> {
            List<JsonObject> targets = targets(s, req);
            if (targets == null) {
                return SchoolServer.fail("1", "消息不存在");
            }
            for (JsonObject m : targets) {
                m.addProperty("deleted", "1");
            }
            return SchoolServer.ok(true);
        });
        on(s, "GET", "/message/messageAndroid/getCount", req -> {
            int unread = 0;
            for (JsonObject m : messagesOf(s, req.studentId(), null)) {
                if ("0".equals(str(m, "isRead"))) {
                    unread++;
                }
            }
            return SchoolServer.ok(unread);
        });
        on(s, "GET", "/privilege/student/searchTeacherInfo", req -> {
            JsonObject session = req.session();
            String stuId = req.param("stuId");
            if (stuId == null || stuId.isEmpty()) {
                stuId = str(session, "studentId");
            }
            JsonObject acc = s.find("accounts", "account", str(session, "account"));
            if (!strs(acc, "studentIds").contains(stuId)) {
                return SchoolServer.fail("1", "该账号下没有此学员");
            }
            JsonArray list = new JsonArray();
            for (String classId : strs(s.find("students", "id", stuId), "classIds")) {
                JsonObject cls = s.find("classes", "id", classId);
                JsonObject t = cls == null ? null : s.find("teachers", "id", str(cls, "teacherId"));
                if (t == null) {
                    continue;
                }
                JsonObject o = new JsonObject();
                o.addProperty("id", str(t, "id"));
                o.addProperty("name", str(t, "name"));
                o.addProperty("photo", SchoolServer.fullUrl(req.server, str(t, "photo")));
                o.addProperty("classId", classId);
                list.add(o);
            }
            return SchoolServer.ok(list);
        });
    }

    /** The student's messages that are not deleted (of the given types, or all), newest first. */
    private static List<JsonObject> messagesOf(SchoolServer s, String studentId, List<String> types) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : s.filter("messages", "studentId", studentId)) {
            JsonObject m = e.getAsJsonObject();
            if (!"1".equals(str(m, "deleted")) && (types == null || types.contains(str(m, "messageType")))) {
                out.add(m);
            }
        }
        out.sort((a, b) -> str(b, "createTime").compareTo(str(a, "createTime")));
        return out;
    }

    /** The message named by the messageId query, or all the student's messages; null when not the student's. */
    private static List<JsonObject> targets(SchoolServer s, Req req) {
        String studentId = req.studentId();
        String id = req.param("messageId");
        if (id == null || id.isEmpty()) {
            return messagesOf(s, studentId, null);
        }
        JsonObject m = s.find("messages", "id", id);
        if (m == null || !studentId.equals(str(m, "studentId")) || "1".equals(str(m, "deleted"))) {
            return null;
        }
        List<JsonObject> one = new ArrayList<>();
        one.add(m);
        return one;
    }

    /** A message as the app's MessageBean. */
    private static JsonObject bean(JsonObject m) {
        JsonObject o = new JsonObject();
        o.addProperty("messageId", str(m, "id"));
        o.addProperty("messageType", str(m, "messageType"));
        o.addProperty("title", str(m, "title"));
        o.addProperty("createTime", str(m, "createTime"));
        o.addProperty("isRead", str(m, "isRead"));
        o.addProperty("params", params(m));
        return o;
    }

    private static String params(JsonObject m) {
        JsonElement p = m.get("params");
        if (p == null || p.isJsonNull()) {
            return null;
        }
        return p.isJsonPrimitive() ? p.getAsString() : p.toString();
    }
}
