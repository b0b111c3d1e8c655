package standin.school;

import static standin.school.SchoolServer.fullUrl;
import static standin.school.SchoolServer.on;
import static standin.school.SchoolServer.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import static standin.school.CourseRoutes.blank;
import static standin.school.CourseRoutes.bool;
import static standin.school.CourseRoutes.nextId;
import static standin.school.CourseRoutes.now;
import static standin.school.CourseRoutes.rows;
import static standin.school.CourseRoutes.storedPath;

/**
 * Endpoints of the school server stand-in (see SchoolServer), registered from CourseRoutes: photo wrong
 * questions of CourseDetailService — a student's sources (list, add, delete), create, show, edit, master
 * and delete a photo question.
 *
 * Seed tables: sources (photoSourceId, sourceName, studentId; at most five per student, one in use
 * cannot be deleted); photo questions are rows of "errors" with correctType "2": subjectId, photoSourceId,
 * remarks, photoContent / photoCorrect / photoAnswer (stored paths of the pictures), their texts, mastered,
 * operator, createTime, modifyUser, modifyTime. Replies give pictures as full URLs; what the app sends back
 * (full URLs or upload paths) is stored as paths again.
 *
 * The screen that edits a photo question casts the reply of update and master to its result bean for
 * any code but 50008, so their refusals answer code "0" with data false; add and delete source answer
 * code "1" with data false (both presenters take "1" as a result).
 */
class PhotoErrorRoutes {
    private static final int MAX_SOURCES = 5;
    private static final String[] PICTURES = {"photoContent", "photoCorrect", "photoAnswer"};
    private static final String[] TEXTS = {"photoContentText", "photoCorrectText", "photoAnswerText"};

    static void register(SchoolServer s) {
        on(s, "GET", "/score/photoCorrect/getAllSource", r -> {
            JsonObject data = new JsonObject();
            data.add("subject", subjects(s));
            data.add("source", sources(s, r.studentId()));
            return SchoolServer.ok(data);
        });
        on(s, "POST", "/score/photoCorrect/addSource", r -> addSource(s, r));
        on(s, "POST", "/score/photoCorrect/delSource", r -> delSource(s, r));
        on(s, "POST", "/score/photoCorrect/addPhotoCorrect", r -> create(s, r));
        on(s, "GET", "/score/photoCorrect/getPhotoCorrect", r -> show(s, r));
        on(s, "POST", "/score/photoCorrect/updatePhotoCorrect", r -> update(s, r));
        on(s, "POST", "/score/photoCorrect/handlePhotoCorrect", r -> master(s, r));
        on(s, "POST", "/score/photoCorrect/delPhotoCorrect", r -> delete(s, r));
    }

    private static Object addSource(SchoolServer s, Req r) {
        String studentId = r.studentId();
        String name = r.param("sourceName");
        if (blank(name)) {
            return SchoolServer.reply("1", "来源名称不能为空", false);
        }
        if (s.filter("sources", "studentId", studentId).size() >= MAX_SOURCES) {
            return SchoolServer.reply("1", "最多添加" + MAX_SOURCES + "个来源", false);
        }
        JsonObject row = new JsonObject();
        row.addProperty("photoSourceId", nextId(s, "sources", "photoSourceId"));
        row.addProperty("sourceName", name.trim());
        row.addProperty("studentId", studentId);
        s.table("sources").add(row);
        return SchoolServer.ok(true);
    }

    private static Object delSource(SchoolServer s, Req r) {
        String studentId = r.studentId();
        JsonObject source = source(s, studentId, r.param("photoSourceId"));
        if (source == null) {
            return SchoolServer.reply("1", "来源不存在", false);
        }
        for (JsonObject row : rows(s.filter("errors", "photoSourceId", str(source, "photoSourceId")))) {
            if (studentId.equals(str(row, "studentId"))) {
                return SchoolServer.reply("1", "来源已被使用，无法删除", false);
            }
        }
        ErrorBookRoutes.remove(s.table("sources"), source);
        return SchoolServer.ok(true);
    }

    /** A new photo question from the JSON body (RequestBodyBean). */
    private static Object create(SchoolServer s, Req r) {
        String studentId = r.studentId();
        JsonObject body = r.json != null && r.json.isJsonObject() ? r.json.getAsJsonObject() : new JsonObject();
        String subjectId = str(body, "subjectId");
        if (blank(subjectId) || s.find("subjects", "id", subjectId) == null) {
            return SchoolServer.reply("1", "请选择学科", false);
        }
        JsonObject source = source(s, studentId, str(body, "photoSourceId"));
        if (source == null) {
            return SchoolServer.reply("1", "请选择来源", false);
        }
        JsonArray content = paths(body.get("photoContent"));
        if (content.size() == 0) {
            return SchoolServer.reply("1", "请上传题目图片", false);
        }
        JsonObject row = new JsonObject();
        row.addProperty("id", nextId(s, "errors", "id"));
        row.addProperty("studentId", studentId);
        row.addProperty("correctType", "2");
        row.addProperty("subjectId", subjectId);
        row.addProperty("photoSourceId", str(source, "photoSourceId"));
        row.addProperty("remarks", str(body, "remarks"));
        row.add("photoContent", content);
        row.add("photoCorrect", paths(body.get("photoCorrect")));
        row.add("photoAnswer", paths(body.get("photoAnswer")));
        for (String text : TEXTS) {
            row.addProperty(text, str(body, text));
        }
        row.addProperty("mastered", false);
        row.addProperty("operator", str(s.find("students", "id", studentId), "name"));
        row.addProperty("createTime", now());
        row.add("modifyUser", null);
        row.add("modifyTime", null);
        s.table("errors").add(row);
        return SchoolServer.ok(true);
    }

    private static Object show(SchoolServer s, Req r) {
        String studentId = r.studentId();
        JsonObject row = photoRow(s, studentId, r.param("correctId"));
        if (row == null) {
            return SchoolServer.fail("1", "错题不存在");
        }
        JsonObject p = new JsonObject();
        p.addProperty("correctId", str(row, "id"));
        p.addProperty("studentId", str(row, "studentId"));
        p.addProperty("subjectId", str(row, "subjectId"));
        p.addProperty("photoSourceId", str(row, "photoSourceId"));
        p.addProperty("sourceName", sourceName(s, row));
        p.addProperty("remarks", str(row, "remarks"));
        p.addProperty("state", bool(row, "mastered") ? "2" : "0");
        p.addProperty("deleted", "0");
        p.addProperty("operator", str(row, "operator"));
        p.addProperty("createTime", str(row, "createTime"));
        p.addProperty("modifyUser", str(row, "modifyUser"));
        p.addProperty("modifyTime", str(row, "modifyTime"));
        for (String list : PICTURES) {
            p.add(list, urls(s, row, list));
        }
        for (String text : TEXTS) {
            p.addProperty(text, str(row, text));
        }
        JsonObject data = new JsonObject();
        data.add("photoCorrect", p);
        data.add("subject", subjects(s));
        data.add("source", sources(s, studentId));
        return SchoolServer.ok(data);
    }

    /** Saves an edit (UpRequestBody); the state stays as handlePhotoCorrect set it. */
    private static Object update(SchoolServer s, Req r) {
        String studentId = r.studentId();
        JsonObject body = r.json != null && r.json.isJsonObject() ? r.json.getAsJsonObject() : new JsonObject();
        JsonObject row = photoRow(s, studentId, str(body, "correctId"));
        if (row == null) {
            return SchoolServer.reply("0", "错题不存在", false);
        }
        String subjectId = str(body, "subjectId");
        if (!blank(subjectId) && s.find("subjects", "id", subjectId) == null) {
            return SchoolServer.reply("0", "学科不存在", false);
        }
        String sourceId = str(body, "photoSourceId");
        if (!blank(sourceId) && source(s, studentId, sourceId) == null) {
            return SchoolServer.reply("0", "来源不存在", false);
        }
        JsonObject changed = new JsonObject();
        for (String list : PICTURES) {
            changed.add(list, body.has(list) && body.get(list).isJsonArray() ? paths(body.get(list)) : row.get(list));
        }
        if (changed.getAsJsonArray("photoContent").size() == 0) {
            return SchoolServer.reply("0", "请保留至少一张题目图片", false);
        }
        for (String list : PICTURES) {
            row.add(list, changed.get(list));
        }
        if (!blank(subjectId)) {
            row.addProperty("subjectId", subjectId);
        }
        if (!blank(sourceId)) {
            row.addProperty("photoSourceId", sourceId);
        }
        if (body.has("remarks")) {
            row.addProperty("remarks", str(body, "remarks"));
        }
        for (String text : TEXTS) {
            if (body.has(text)) {
                row.addProperty(text, str(body, text));
            }
        }
        row.addProperty("modifyUser", str(s.find("students", "id", studentId), "name"));
        row.addProperty("modifyTime", now());
        return SchoolServer.ok(true);
    }

    private static Object master(SchoolServer s, Req r) {
        JsonObject row = photoRow(s, r.studentId(), r.param("correctId"));
        if (row == null) {
            return SchoolServer.reply("0", "错题不存在", false);
        }
        row.addProperty("mastered", true);
        row.addProperty("modifyTime", now());
        return SchoolServer.ok(true);
    }

    private static Object delete(SchoolServer s, Req r) {
        JsonObject row = photoRow(s, r.studentId(), r.param("correctId"));
        if (row == null) {
            return SchoolServer.reply("0", "错题不存在", false);
        }
        ErrorBookRoutes.remove(s.table("errors"), row);
        return SchoolServer.ok(true);
    }

    // ---- helpers ------------------------------------------------------------------------------

    private static JsonObject photoRow(SchoolServer s, String studentId, String correctId) {
        JsonObject row = ErrorBookRoutes.errorRow(s, studentId, correctId);
        return row != null && "2".equals(str(row, "correctType")) ? row : null;
    }

    private static JsonObject source(SchoolServer s, String studentId, String sourceId) {
        JsonObject source = blank(sourceId) ? null : s.find("sources", "photoSourceId", sourceId);
        return source != null && studentId.equals(str(source, "studentId")) ? source : null;
    }

    static String sourceName(SchoolServer s, JsonObject row) {
        return str(s.find("sources", "photoSourceId", str(row, "photoSourceId")), "sourceName");
    }

    /** The full URLs of a picture list of the row. */
    static JsonArray urls(SchoolServer s, JsonObject row, String list) {
        JsonArray out = new JsonArray();
        if (row.has(list) && row.get(list).isJsonArray()) {
            for (JsonElement e : row.getAsJsonArray(list)) {
                out.add(fullUrl(s, e.getAsString()));
            }
        }
        return out;
    }

    /** Stored paths of pictures the app sends: full URLs lose scheme and host. */
    private static JsonArray paths(JsonElement list) {
        JsonArray out = new JsonArray();
        if (list == null || !list.isJsonArray()) {
            return out;
        }
        for (JsonElement e : list.getAsJsonArray()) {
            String path = e.isJsonNull() ? null : storedPath(e.getAsString());
            if (blank(path)) {
                continue;
            }
            out.add(path);
        }
        return out;
    }

    /** Every subject (Subject / SubjectBean). */
    private static JsonArray subjects(SchoolServer s) {
        JsonArray out = new JsonArray();
        for (JsonObject subject : rows(s.table("subjects"))) {
            JsonObject o = new JsonObject();
            o.addProperty("id", str(subject, "id"));
            o.addProperty("name", str(subject, "name"));
            out.add(o);
        }
        return out;
    }

    /** The student's sources. */
    private static JsonArray sources(SchoolServer s, String studentId) {
        JsonArray out = new JsonArray();
        for (JsonObject source : rows(s.filter("sources", "studentId", studentId))) {
            JsonObject o = new JsonObject();
            o.addProperty("photoSourceId", str(source, "photoSourceId"));
            o.addProperty("sourceName", str(source, "sourceName"));
            o.addProperty("studentId", str(source, "studentId"));
            out.add(o);
        }
        return out;
    }
}
