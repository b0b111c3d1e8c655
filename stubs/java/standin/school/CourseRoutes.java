package standin.school;

import static standin.school.SchoolServer.fullUrl;
import static standin.school.SchoolServer.on;
import static standin.school.SchoolServer.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.TimeZone;

/**
 * Endpoints of the school server stand-in (see SchoolServer): the course part, written from the app's
 * course/model services (MyCourseService, HistoryListService, CourseDetailService, FindBeforeClassService),
 * their presenters and beans. This file: my courses (current, taken, history by year/season/subject),
 * the lessons of a class, a lesson's papers and files, the pre-class video and test state, and the two
 * upload endpoints. The error book is in ErrorBookRoutes, photo questions in PhotoErrorRoutes.
 *
 * Seed tables: seasons, currentTerm {year, seasonId}, lessons (status "0" upcoming, else taken),
 * lessonFiles (category "1" courseware, "0" other files; fileType "0" ppt .. "5" picture), papers
 * (paperTypeId "1" pre-class, "2" in-class), beforeVideos, paperResults (a student's handed-in papers);
 * base rows classes carry year and seasonId. Dates are "yyyy-MM-dd'T'HH:mm:ss.SSS+0800", the form the app
 * parses. Stored file paths are relative ("upload/..", "video/.."); replies give full URLs on this
 * server where the app loads them directly.
 */
class CourseRoutes {
    static void register(SchoolServer s) {
        on(s, "GET", "/educational/class/getToDoLesson", r -> lessonList(s, r, true));
        on(s, "GET", "/educational/class/getDoneLessonList", r -> lessonList(s, r, false));
        on(s, "GET", "/educational/class/getHistoryLessonList", r -> historyList(s, r));
        on(s, "GET", "/educational/class/class/getSeansonByRole", r -> seasons(s, r));
        on(s, "GET", "/educational/class/findLessonByClass", r -> lessonsOfClass(s, r));
        on(s, "GET", "/educational/class/class/findFileByLessonAndroid", r -> lessonFiles(s, r));
        on(s, "GET", "/homework/paperManagerios/getPaperByLessonId", r -> papers(s, r));
        on(s, "GET", "/homework/paperManagerios/findBeforeClassVideo", r -> beforeVideo(s, r));
        on(s, "GET", "/score/beforeClass/checkHasDone", r -> hasDone(s, r));
        on(s, "POST", "/educational/eduMaterial/fileUpload", r -> upload(s, r));
        on(s, "POST", "/educational/eduMaterial/multifileUpload", r -> multiUpload(s, r));
        ErrorBookRoutes.register(s);
        PhotoErrorRoutes.register(s);
    }

    // ---- my courses ---------------------------------------------------------------------------

    /** Current (status "0") or taken lessons of the student's classes; subjectId narrows dataList only. */
    private static Object lessonList(SchoolServer s, Req r, boolean toDo) {
        List<String> classIds = classIdsOf(s, r.studentId());
        String subjectId = r.param("subjectId");
        List<JsonObject> lessons = new ArrayList<>();
        Set<String> subjects = new LinkedHashSet<>();
        for (JsonObject lesson : rows(s.table("lessons"))) {
            JsonObject cls = s.find("classes", "id", str(lesson, "classId"));
            if (cls == null || !classIds.contains(str(cls, "id")) || toDo != "0".equals(str(lesson, "status"))) {
                continue;
            }
            subjects.add(str(cls, "subjectId"));
            if (blank(subjectId) || subjectId.equals(str(cls, "subjectId"))) {
                lessons.add(lesson);
            }
        }
        sortBy(lessons, "beginDate", !toDo);
        JsonArray dataList = new JsonArray();
        for (JsonObject lesson : lessons) {
            dataList.add(lessonCard(s, lesson));
        }
        JsonObject data = new JsonObject();
        data.add("dataList", dataList);
        data.add("subjectList", subjectList(s, subjects));
        return SchoolServer.ok(data);
    }

    /** The student's classes, each once, filtered by year, seasonId and subjectId when given. */
    private static Object historyList(SchoolServer s, Req r) {
        String year = r.param("year");
        String seasonId = r.param("seasonId");
        String subjectId = r.param("subjectId");
        Set<String> subjects = new LinkedHashSet<>();
        JsonArray dataList = new JsonArray();
        for (String classId : classIdsOf(s, r.studentId())) {
            JsonObject cls = s.find("classes", "id", classId);
            if (cls == null) {
                continue;
            }
            subjects.add(str(cls, "subjectId"));
            if ((!blank(year) && !year.equals(str(cls, "year")))
                    || (!blank(seasonId) && !seasonId.equals(str(cls, "seasonId")))
                    || (!blank(subjectId) && !subjectId.equals(str(cls, "subjectId")))) {
                continue;
            }
            List<JsonObject> lessons = rows(s.filter("lessons", "classId", classId));
            sortBy(lessons, "beginDate", false);
            JsonObject first = lessons.isEmpty() ? new JsonObject() : lessons.get(0);
            JsonObject card = classCard(s, cls);
            card.addProperty("classDate", str(first, "beginDate"));
            card.addProperty("week", str(first, "week"));
            card.addProperty("classTime", str(first, "time"));
            card.addProperty("startDate", str(first, "beginDate"));
            card.addProperty("endDate", lessons.isEmpty() ? null : str(lessons.get(lessons.size() - 1), "beginDate"));
            dataList.add(card);
        }
        JsonObject data = new JsonObject();
        data.add("dataList", dataList);
        data.add("subjectList", subjectList(s, subjects));
        return SchoolServer.ok(data);
    }

    private static Object seasons(SchoolServer s, Req r) {
        r.session();
        JsonArray list = new JsonArray();
        for (JsonObject season : rows(s.table("seasons"))) {
            JsonObject o = new JsonObject();
            o.addProperty("id", str(season, "id"));
            o.addProperty("name", str(season, "name"));
            list.add(o);
        }
        JsonObject term = s.db.has("currentTerm") ? s.db.getAsJsonObject("currentTerm") : new JsonObject();
        JsonObject data = new JsonObject();
        data.add("seasonList", list);
        data.addProperty("nowYear", str(term, "year"));
        data.addProperty("nowSeason", str(term, "seasonId"));
        return SchoolServer.ok(data);
    }

    /** The lessons of one of the student's classes, in order. */
    private static Object lessonsOfClass(SchoolServer s, Req r) {
        String classId = r.param("classId");
        if (blank(classId) || !classIdsOf(s, r.studentId()).contains(classId)) {
            return SchoolServer.fail("1", "未找到该班级");
        }
        List<JsonObject> lessons = rows(s.filter("lessons", "classId", classId));
        Collections.sort(lessons, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return Integer.compare(a.get("sortNum").getAsInt(), b.get("sortNum").getAsInt());
            }
        });
        JsonArray data = new JsonArray();
        for (JsonObject lesson : lessons) {
            JsonObject o = new JsonObject();
            o.addProperty("id", str(lesson, "id"));
            o.addProperty("name", str(lesson, "name"));
            o.addProperty("sortNum", lesson.get("sortNum").getAsInt());
            o.addProperty("beginDate", str(lesson, "beginDate"));
            o.addProperty("week", str(lesson, "week"));
            o.addProperty("time", str(lesson, "time"));
            o.addProperty("status", str(lesson, "status"));
            data.add(o);
        }
        return SchoolServer.ok(data);
    }

    // ---- one lesson ---------------------------------------------------------------------------

    /** Files of a lesson; the query key courseId holds the lesson id, fileType the category (1/0). */
    private static Object lessonFiles(SchoolServer s, Req r) {
        JsonObject lesson = lessonOf(s, r.studentId(), r.param("courseId"));
        if (lesson == null) {
            return SchoolServer.fail("1", "未找到该课次");
        }
        String category = r.param("fileType");
        JsonArray data = new JsonArray();
        for (JsonObject f : rows(s.filter("lessonFiles", "lessonId", str(lesson, "id")))) {
            if (!blank(category) && !category.equals(str(f, "category"))) {
                continue;
            }
            JsonObject o = new JsonObject();
            o.addProperty("id", str(f, "id"));
            o.addProperty("name", str(f, "fileName"));
            o.addProperty("fileName", str(f, "fileName"));
            o.addProperty("fileType", str(f, "fileType"));
            o.addProperty("fileUrl", fullUrl(s, str(f, "path")));
            o.addProperty("fileCapacity", str(f, "fileCapacity"));
            o.addProperty("createTime", str(f, "createTime"));
            o.addProperty("operator", str(f, "operator"));
            o.addProperty("modifyTime", str(f, "modifyTime"));
            o.addProperty("modifyUser", str(f, "modifyUser"));
            data.add(o);
        }
        return SchoolServer.ok(data);
    }

    /** Papers of a lesson (fileType null marks a paper); paperTypeId "1" pre-class, "2" in-class. */
    private static Object papers(SchoolServer s, Req r) {
        JsonObject lesson = lessonOf(s, r.studentId(), r.param("lessonId"));
        if (lesson == null) {
            return SchoolServer.fail("1", "未找到该课次");
        }
        List<JsonObject> papers = rows(s.filter("papers", "lessonId", str(lesson, "id")));
        sortBy(papers, "paperTypeId", false);
        JsonArray data = new JsonArray();
        for (JsonObject p : papers) {
            JsonObject o = paperBean(p);
            o.addProperty("paperTypeId", str(p, "paperTypeId"));
            o.addProperty("paperId", str(p, "id"));
            o.add("fileType", null);
            data.add(o);
        }
        return SchoolServer.ok(data);
    }

    /** The lesson's pre-class video with its pre-class paper; data null when the lesson has no video. */
    private static Object beforeVideo(SchoolServer s, Req r) {
        JsonObject lesson = lessonOf(s, r.studentId(), r.param("lessonId"));
        if (lesson == null) {
            return SchoolServer.fail("1", "未找到该课次");
        }
        JsonObject video = s.find("beforeVideos", "lessonId", str(lesson, "id"));
        if (video == null) {
            return SchoolServer.ok(null);
        }
        JsonObject data = new JsonObject();
        data.addProperty("id", str(video, "id"));
        data.addProperty("file_name", str(video, "file_name"));
        data.addProperty("file_url", str(video, "path"));
        JsonObject paper = null;
        for (JsonObject p : rows(s.filter("papers", "lessonId", str(lesson, "id")))) {
            if ("1".equals(str(p, "paperTypeId"))) {
                paper = paperBean(p);
                paper.addProperty("paperType", str(p, "paperTypeId"));
            }
        }
        data.add("paper", paper);
        return SchoolServer.ok(data);
    }

    /** 1 when the student has handed in the paper of that lesson, else 0. */
    private static Object hasDone(SchoolServer s, Req r) {
        String studentId = r.studentId();
        String lessonId = r.param("lessonId");
        String paperId = r.param("paperId");
        int done = 0;
        for (JsonObject row : rows(s.filter("paperResults", "studentId", studentId))) {
            if (!blank(paperId) && paperId.equals(str(row, "paperId"))
                    && (blank(lessonId) || lessonId.equals(str(row, "lessonId")))) {
                done = 1;
            }
        }
        return SchoolServer.ok(done);
    }

    // ---- uploads ------------------------------------------------------------------------------

    /** One file (part "file"): data {url: stored path, httpUrl: its full URL}; data is never null. */
    private static Object upload(SchoolServer s, Req r) throws Exception {
        r.session();
        Req.Part file = null;
        for (Req.Part p : r.files()) {
            if (file == null || "file".equals(p.name)) {
                file = p;
            }
        }
        if (file == null || file.bytes.length == 0) {
            return SchoolServer.reply("1", "未收到上传的文件", new JsonObject());
        }
        String path = s.storeFile(file.fileName, file.bytes);
        JsonObject data = new JsonObject();
        data.addProperty("url", path);
        data.addProperty("httpUrl", fullUrl(s, path));
        return SchoolServer.ok(data);
    }

    /** Several files (parts "files"): one {url, httpUrl, msg, suffixName} per part, in the parts' order. */
    private static Object multiUpload(SchoolServer s, Req r) throws Exception {
        r.session();
        JsonArray data = new JsonArray();
        for (Req.Part p : r.files()) {
            if (p.bytes.length == 0) {
                return SchoolServer.fail("1", "文件 " + p.fileName + " 为空");
            }
        }
        for (Req.Part p : r.files()) {
            String path = s.storeFile(p.fileName, p.bytes);
            JsonObject o = new JsonObject();
            o.addProperty("url", path);
            o.addProperty("httpUrl", fullUrl(s, path));
            o.addProperty("msg", "上传成功");
            o.addProperty("suffixName", path.contains(".") ? path.substring(path.lastIndexOf('.') + 1) : "");
            data.add(o);
        }
        if (data.size() == 0) {
            return SchoolServer.fail("1", "未收到上传的文件");
        }
        return SchoolServer.ok(data);
    }

    // ---- shared helpers (also used by ErrorBookRoutes and PhotoErrorRoutes) -----------------------

    private static JsonObject lessonCard(SchoolServer s, JsonObject lesson) {
        JsonObject cls = s.find("classes", "id", str(lesson, "classId"));
        JsonObject o = classCard(s, cls);
        o.addProperty("lessonId", str(lesson, "id"));
        o.addProperty("sortNo", lesson.get("sortNum").getAsInt());
        o.addProperty("content", str(lesson, "name"));
        o.addProperty("classDate", str(lesson, "beginDate"));
        o.addProperty("week", str(lesson, "week"));
        o.addProperty("classTime", str(lesson, "time"));
        return o;
    }

    private static JsonObject classCard(SchoolServer s, JsonObject cls) {
        JsonObject o = new JsonObject();
        o.addProperty("classId", str(cls, "id"));
        o.addProperty("className", str(cls, "name"));
        o.addProperty("teacherId", str(cls, "teacherId"));
        o.addProperty("teacherName", str(s.find("teachers", "id", str(cls, "teacherId")), "name"));
        o.addProperty("courseId", str(cls, "courseId"));
        o.addProperty("courseName", str(cls, "courseName"));
        o.addProperty("subjectId", str(cls, "subjectId"));
        return o;
    }

    private static JsonObject paperBean(JsonObject p) {
        JsonObject o = new JsonObject();
        o.addProperty("id", str(p, "id"));
        o.addProperty("name", str(p, "name"));
        o.addProperty("paperNo", str(p, "paperNo"));
        o.addProperty("questionCount", p.has("questionIds") ? p.getAsJsonArray("questionIds").size() : 0);
        o.addProperty("createTime", str(p, "createTime"));
        o.addProperty("operator", str(p, "operator"));
        return o;
    }

    /** {id, name} of the given subjects, by id. */
    static JsonArray subjectList(SchoolServer s, Collection<String> subjectIds) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject subject : rows(s.table("subjects"))) {
            if (subjectIds.contains(str(subject, "id"))) {
                list.add(subject);
            }
        }
        sortById(list, "id");
        JsonArray out = new JsonArray();
        for (JsonObject subject : list) {
            JsonObject o = new JsonObject();
            o.addProperty("id", str(subject, "id"));
            o.addProperty("name", str(subject, "name"));
            out.add(o);
        }
        return out;
    }

    static List<String> classIdsOf(SchoolServer s, String studentId) {
        List<String> out = new ArrayList<>();
        JsonObject student = s.find("students", "id", studentId);
        if (student != null && student.has("classIds")) {
            for (JsonElement e : student.getAsJsonArray("classIds")) {
                out.add(e.getAsString());
            }
        }
        return out;
    }

    /** The lesson when it belongs to one of the student's classes, else null. */
    static JsonObject lessonOf(SchoolServer s, String studentId, String lessonId) {
        JsonObject lesson = blank(lessonId) ? null : s.find("lessons", "id", lessonId);
        return lesson != null && classIdsOf(s, studentId).contains(str(lesson, "classId")) ? lesson : null;
    }

    /** The stored path of a value the app sends back: a full URL loses scheme and host. */
    static String storedPath(String value) {
        if (value == null) {
            return null;
        }
        String v = value.trim();
        int scheme = v.indexOf("://");
        if (scheme >= 0) {
            int slash = v.indexOf('/', scheme + 3);
            v = slash < 0 ? "" : v.substring(slash + 1);
        }
        return v.startsWith("/") ? v.substring(1) : v;
    }

    /** Now, in the app's date form. */
    static String now() {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");
        f.setTimeZone(TimeZone.getTimeZone("GMT+08:00"));
        return f.format(new Date());
    }

    /** One more than the largest numeric value of the field in the table. */
    static String nextId(SchoolServer s, String table, String field) {
        long max = 0;
        for (JsonObject o : rows(s.table(table))) {
            try {
                max = Math.max(max, Long.parseLong(str(o, field)));
            } catch (NumberFormatException ignored) {
            }
        }
        return String.valueOf(max + 1);
    }

    static boolean bool(JsonObject o, String field) {
        return o != null && o.has(field) && !o.get(field).isJsonNull() && o.get(field).getAsBoolean();
    }

    static boolean blank(String v) {
        return v == null || v.trim().isEmpty();
    }

    static List<JsonObject> rows(JsonArray a) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : a) {
            out.add(e.getAsJsonObject());
        }
        return out;
    }

    /** Sorts by a text field (null first), descending when asked. */
    static void sortBy(List<JsonObject> list, final String field, final boolean descending) {
        Collections.sort(list, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                String x = str(a, field) == null ? "" : str(a, field);
                String y = str(b, field) == null ? "" : str(b, field);
                return descending ? y.compareTo(x) : x.compareTo(y);
            }
        });
    }

    /** Sorts by a numeric id field. */
    static void sortById(List<JsonObject> list, final String field) {
        Collections.sort(list, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return Long.compare(Long.parseLong(str(a, field)), Long.parseLong(str(b, field)));
            }
        });
    }
}
