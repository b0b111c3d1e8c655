package standin.school;

import static standin.school.SchoolServer.on;
import static standin.school.SchoolServer.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import static standin.school.AccountRoutes.strs;

/**
 * Endpoints of the school server stand-in (see SchoolServer) for the app's LiveService: all lives with
 * filters, the student's lives, a room's details with its playbacks, the room signature and attendance.
 * Tables: lives {roomId (digits), liveTitle, teacherId, classId (null = a public live, isAppoint 0; else a class live, 1),
 * liveType 0 join-code room | 1 interactive room (entered by signature; sent as type "1"), liveState
 * 0 not started | 1 on | 2 ended, startTime/endTime "yyyy-MM-dd HH:mm:ss", studentCode, studentUrl, isLong};
 * liveAttend {studentId, roomId, attendance "0"|"1", attendTime}: the lives a student attends;
 * playbacks {roomId, sessionId, palybackName, createTime, token, playbackUrl, playbackSize, playbackLength,
 * videoId}.
 */
class LiveRoutes {
    /** The key the room signature is made with (the live platform's partner key). */
    private static final String PARTNER_KEY = "standin-live-partner-key";

    static void register(SchoolServer s) {
        on(s, "GET", "/live/liveAndroid/getAllLive", req -> {
            req.session();
            String start = req.param("startTime");
            String end = req.param("endTime");
            String liveType = req.param("liveType");
            String liveState = req.param("liveState");
            List<JsonObject> lives = new ArrayList<>();
            for (JsonElement e : s.table("lives")) {
                JsonObject l = e.getAsJsonObject();
                String t = str(l, "startTime");
                if (start != null && !start.isEmpty() && prefix(t, start).compareTo(start) < 0) {
                    continue;
                }
                if (end != null && !end.isEmpty() && prefix(t, end).compareTo(end) > 0) {
                    continue;
                }
                if (liveType != null && !liveType.isEmpty() && !liveType.equals(str(l, "liveType"))) {
                    continue;
                }
                if (liveState != null && !liveState.isEmpty() && !liveState.equals(str(l, "liveState"))) {
                    continue;
                }
                lives.add(l);
            }
            return SchoolServer.ok(list(s, lives));
        });
        on(s, "GET", "/live/liveAndroid/getAttendLive", req -> {
            List<JsonObject> lives = new ArrayList<>();
            for (JsonElement e : s.filter("liveAttend", "studentId", req.studentId())) {
                JsonObject l = s.find("lives", "roomId", str(e.getAsJsonObject(), "roomId"));
                if (l != null) {
                    lives.add(l);
                }
            }
            return SchoolServer.ok(list(s, lives));
        });
        on(s, "GET", "/live/liveAndroid/getRoomAndroid", req -> {
            req.session();
            JsonObject l = s.find("lives", "roomId", req.param("roomId"));
            if (l == null) {
                return SchoolServer.fail("1", "直播间不存在");
            }
            JsonObject o = room(s, l);
            JsonObject bean = new JsonObject();
            for (String f : new String[]{"roomId", "liveTitle", "teacherName", "startTime", "endTime", "day",
                    "studentUrl", "studentCode", "liveState", "isLong", "playback", "isAppoint", "liveType", "teacherId"}) {
                bean.add(f, o.get(f));
            }
            bean.add("playBackList", playbacks(s, l));
            return SchoolServer.ok(bean);
        });
        on(s, "GET", "/live/liveAndroid/getPlayBackAndroid", req -> {
            req.session();
            JsonObject l = s.find("lives", "roomId", req.param("roomId"));
            if (l == null) {
                return SchoolServer.fail("1", "直播间不存在");
            }
            return SchoolServer.ok(playbacks(s, l));
        });
        on(s, "GET", "/live/liveManager/getSign", req -> {
            JsonObject student = studentOfAccount(s, req, req.param("studentId"));
            if (student == null) {
                return SchoolServer.fail("1", "该账号下没有此学员");
            }
            JsonObject l = s.find("lives", "roomId", req.param("roomId"));
            if (l == null) {
                return SchoolServer.fail("1", "直播间不存在");
            }
            if ("2".equals(str(l, "liveState"))) {
                return SchoolServer.fail("1", "直播已结束");
            }
            if (!mayEnter(student, l)) {
                return SchoolServer.fail("1", "您不是该直播班级的学员");
            }
            String userName = req.param("userName") == null ? str(student, "name") : req.param("userName");
            String text = "room_id=" + str(l, "roomId")
                    + "&user_avatar=" + (req.param("userAvatar") == null ? "" : req.param("userAvatar"))
                    + "&user_name=" + userName
                    + "&user_number=" + str(student, "id")
                    + "&user_role=" + (req.param("userRole") == null ? "0" : req.param("userRole"))
                    + "&partner_key=" + PARTNER_KEY;
            JsonObject data = new JsonObject();
            data.addProperty("sign", md5(text));
            data.addProperty("stuNo", str(student, "id"));
            return SchoolServer.ok(data);
        });
        on(s, "POST", "/live/LiveAppStudent/updateliveAttendance", req -> {
            JsonObject student = studentOfAccount(s, req, req.param("userNumber"));
            if (student == null) {
                return SchoolServer.fail("1", "该账号下没有此学员");
            }
            JsonObject l = s.find("lives", "roomId", req.param("roomId"));
            if (l == null) {
                return SchoolServer.fail("1", "直播间不存在");
            }
            if (!mayEnter(student, l)) {
                return SchoolServer.fail("1", "您不是该直播班级的学员");
            }
            JsonObject row = null;
            for (JsonElement e : s.filter("liveAttend", "studentId", str(student, "id"))) {
                if (str(l, "roomId").equals(str(e.getAsJsonObject(), "roomId"))) {
                    row = e.getAsJsonObject();
                }
            }
            if (row == null) {
                row = new JsonObject();
                row.addProperty("studentId", str(student, "id"));
                row.addProperty("roomId", str(l, "roomId"));
                s.table("liveAttend").add(row);
            }
            row.addProperty("attendance", "1");
            row.addProperty("attendTime", AccountRoutes.now());
            return SchoolServer.ok(true);
        });
    }

    /** The named student when it belongs to the session's account (the session's student when not named). */
    private static JsonObject studentOfAccount(SchoolServer s, Req req, String studentId) {
        JsonObject session = req.session();
        String id = studentId == null || studentId.isEmpty() ? str(session, "studentId") : studentId;
        JsonObject acc = s.find("accounts", "account", str(session, "account"));
        return strs(acc, "studentIds").contains(id) ? s.find("students", "id", id) : null;
    }

    /** A public live, or a class live of one of the student's classes. */
    private static boolean mayEnter(JsonObject student, JsonObject live) {
        return str(live, "classId") == null || strs(student, "classIds").contains(str(live, "classId"));
    }

    private static String prefix(String time, String filter) {
        return time.length() > filter.length() ? time.substring(0, filter.length()) : time;
    }

    /** Lives as the app's RoomBean / AttendLiveBean rows, by start time. */
    private static JsonArray list(SchoolServer s, List<JsonObject> lives) {
        lives.sort((a, b) -> str(a, "startTime").compareTo(str(b, "startTime")));
        JsonArray out = new JsonArray();
        for (JsonObject l : lives) {
            out.add(room(s, l));
        }
        return out;
    }

    private static JsonObject room(SchoolServer s, JsonObject l) {
        JsonObject teacher = s.find("teachers", "id", str(l, "teacherId"));
        JsonObject cls = str(l, "classId") == null ? null : s.find("classes", "id", str(l, "classId"));
        Date start = AccountRoutes.parse("yyyy-MM-dd HH:mm:ss", str(l, "startTime"));
        JsonObject o = new JsonObject();
        o.addProperty("roomId", str(l, "roomId"));
        o.addProperty("liveTitle", str(l, "liveTitle"));
        o.addProperty("startTime", str(l, "startTime"));
        o.addProperty("endTime", str(l, "endTime") == null ? "" : str(l, "endTime"));
        o.addProperty("teacherName", str(teacher, "name"));
        o.addProperty("teacherId", str(l, "teacherId"));
        o.addProperty("type", "1".equals(str(l, "liveType")) ? "1" : "0");
        o.addProperty("studentUrl", str(l, "studentUrl"));
        o.addProperty("className", str(cls, "name"));
        o.addProperty("classId", str(l, "classId"));
        o.addProperty("sessionId", (String) null);
        o.addProperty("day", start == null ? "" : AccountRoutes.weekday(start));
        o.addProperty("studentCode", str(l, "studentCode"));
        o.addProperty("isLong", l.has("isLong") ? l.get("isLong").getAsInt() : 0);
        o.addProperty("playback", s.filter("playbacks", "roomId", str(l, "roomId")).size() > 0 ? 1 : 0);
        o.addProperty("isAppoint", str(l, "classId") == null ? 0 : 1);
        o.addProperty("liveState", l.get("liveState").getAsInt());
        o.addProperty("liveType", l.get("liveType").getAsInt());
        return o;
    }

    /** A room's playbacks as the app's CreateTimeBean rows, newest first. */
    private static JsonArray playbacks(SchoolServer s, JsonObject l) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : s.filter("playbacks", "roomId", str(l, "roomId"))) {
            rows.add(e.getAsJsonObject());
        }
        rows.sort((a, b) -> str(b, "createTime").compareTo(str(a, "createTime")));
        JsonArray out = new JsonArray();
        for (JsonObject p : rows) {
            JsonObject o = new JsonObject();
            o.addProperty("roomId", str(p, "roomId"));
            o.addProperty("createTime", str(p, "createTime"));
            o.addProperty("studentCode", str(l, "studentCode"));
            o.addProperty("token", str(p, "token"));
            o.addProperty("sessionId", p.get("sessionId").getAsInt());
            o.addProperty("palybackName", str(p, "palybackName"));
            o.addProperty("playbackSize", str(p, "playbackSize"));
            o.addProperty("playbackLength", str(p, "playbackLength"));
            o.addProperty("playbackUrl", str(p, "playbackUrl"));
            o.addProperty("videoId", str(p, "videoId"));
            o.addProperty("playbackQR", str(p, "playbackQR"));
            out.add(o);
        }
        return out;
    }

    private static String md5(String text) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }
}
