package standin.school;

import static standin.school.SchoolServer.fullUrl;
import static standin.school.SchoolServer.on;
import static standin.school.SchoolServer.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import static standin.school.CourseRoutes.blank;
import static standin.school.CourseRoutes.bool;
import static standin.school.CourseRoutes.classIdsOf;
import static standin.school.CourseRoutes.nextId;
import static standin.school.CourseRoutes.now;
import static standin.school.CourseRoutes.rows;
import static standin.school.CourseRoutes.storedPath;

/**
 * Endpoints of the school server stand-in (see SchoolServer), registered from CourseRoutes: the error
 * book of MyCourseService — a question, the pre-class wrong question added once, the error book's
 * subjects and questions, mastered / delete, correction attempts (record and review) and a teacher's
 * account.
 *
 * Seed tables: questions (the bank: question_no, type 0-3, hard_deg 0-4, content, analysis, video,
 * answerList, rightAnswerList, tagsList, knowledgeList, subjectId); errors (one row per wrong question of a
 * student: id = correctId, studentId, subjectId, mastered; correctType "1" a question from a paper with
 * questionId, classId, lessonId, paperId, teacherId, questionNo, questionNum; correctType "2" a photo
 * question, see PhotoErrorRoutes); corrections (attempts of a question: correctId, correctVideo,
 * correctState "2" waiting for review, "1" sent back, "0" passed, reward "1".."5", tags "1,2",
 * evaluate, evaluateVoice, voiceLength, createTime).
 */
class ErrorBookRoutes {
    static void register(SchoolServer s) {
        on(s, "GET", "/homework/question/single", r -> question(s, r));
        on(s, "GET", "/score/correctAndroid/getBeforeCorrect", r -> isAdded(s, r));
        on(s, "POST", "/score/correctAndroid/addCorrect", r -> add(s, r));
        on(s, "POST", "/score/correctAndroid/beforeCorrect", r -> master(s, r));
        on(s, "POST", "/score/correctAndroid/delCorrect", r -> delete(s, r));
        on(s, "GET", "/score/correctAndroid/getSubject", r -> subjects(s, r));
        on(s, "GET", "/score/correctAndroid/getCorrectAndroid", r -> list(s, r));
        on(s, "POST", "/score/correctAndroid/addCorrectDetail", r -> addAttempt(s, r));
        on(s, "GET", "/score/correctAndroid/getDetail", r -> attempts(s, r));
        on(s, "GET", "/privilege/user/findAccountById", r -> account(s, r));
    }

    private static Object question(SchoolServer s, Req r) {
        r.session();
        JsonObject q = blank(r.param("id")) ? null : s.find("questions", "id", r.param("id"));
        if (q == null) {
            return SchoolServer.fail("1", "试题不存在");
        }
        JsonObject o = new JsonObject();
        o.addProperty("question_no", str(q, "question_no"));
        o.addProperty("type", q.get("type").getAsInt());
        o.addProperty("hard_deg", q.get("hard_deg").getAsInt());
        o.addProperty("content", str(q, "content"));
        o.addProperty("analysis", str(q, "analysis"));
        o.addProperty("video_url", fullUrl(s, str(q, "video")));
        for (String list : new String[]{"answerList", "rightAnswerList", "tagsList", "knowledgeList"}) {
            o.add(list, q.has(list) ? q.get(list).deepCopy() : new JsonArray());
        }
        return SchoolServer.ok(o);
    }

    /** The number of the student's error-book rows of that question: 0 = not added yet. */
    private static Object isAdded(SchoolServer s, Req r) {
        String questionId = r.param("questionId");
        return SchoolServer.ok(blank(questionId) ? 0 : questionRow(s, r.studentId(), questionId) == null ? 0 : 1);
    }

    /** Adds a paper's question to the error book, once. */
    private static Object add(SchoolServer s, Req r) {
        String studentId = r.studentId();
        String questionId = r.param("questionId");
        JsonObject q = blank(questionId) ? null : s.find("questions", "id", questionId);
        if (q == null) {
            return SchoolServer.fail("1", "试题不存在");
        }
        if (questionRow(s, studentId, questionId) != null) {
            return SchoolServer.fail("1", "该题已加入错题本");
        }
        JsonObject lesson = blank(r.param("lessonId")) ? null : s.find("lessons", "id", r.param("lessonId"));
        String classId = blank(r.param("classId")) ? str(lesson, "classId") : r.param("classId");
        JsonObject cls = blank(classId) ? null : s.find("classes", "id", classId);
        JsonObject row = new JsonObject();
        row.addProperty("id", nextId(s, "errors", "id"));
        row.addProperty("studentId", studentId);
        row.addProperty("correctType", "1");
        row.addProperty("subjectId", blank(str(q, "subjectId")) ? str(cls, "subjectId") : str(q, "subjectId"));
        row.addProperty("classId", classId);
        row.addProperty("lessonId", r.param("lessonId"));
        row.addProperty("paperId", r.param("paperId"));
        row.addProperty("teacherId", blank(r.param("teacherId")) ? str(cls, "teacherId") : r.param("teacherId"));
        row.addProperty("questionId", questionId);
        row.addProperty("questionNo", blank(r.param("questionNo")) ? str(q, "question_no") : r.param("questionNo"));
        row.addProperty("questionNum", r.param("questionNum"));
        row.addProperty("mastered", false);
        row.addProperty("createTime", now());
        s.table("errors").add(row);
        return SchoolServer.ok(true);
    }

    /** state 1 marks the question mastered, 0 not mastered. */
    private static Object master(SchoolServer s, Req r) {
        JsonObject row = errorRow(s, r.studentId(), r.param("correctId"));
        if (row == null) {
            return SchoolServer.fail("1", "错题不存在");
        }
        String state = r.param("state");
        if (!"1".equals(state) && !"0".equals(state)) {
            return SchoolServer.fail("1", "状态错误");
        }
        row.addProperty("mastered", "1".equals(state));
        return SchoolServer.ok(true);
    }

    /** deleted=1 removes the question and its attempts from the error book. */
    private static Object delete(SchoolServer s, Req r) {
        JsonObject row = errorRow(s, r.studentId(), r.param("correctId"));
        if (row == null) {
            return SchoolServer.fail("1", "错题不存在");
        }
        if (!"1".equals(r.param("deleted"))) {
            return SchoolServer.fail("1", "参数错误");
        }
        remove(s.table("errors"), row);
        for (JsonObject attempt : rows(s.filter("corrections", "correctId", str(row, "id")))) {
            remove(s.table("corrections"), attempt);
        }
        return SchoolServer.ok(true);
    }

    /** The subjects of the student's classes and of the questions in the error book. */
    private static Object subjects(SchoolServer s, Req r) {
        String studentId = r.studentId();
        Set<String> ids = new LinkedHashSet<>();
        for (String classId : classIdsOf(s, studentId)) {
            ids.add(str(s.find("classes", "id", classId), "subjectId"));
        }
        for (JsonObject row : rows(s.filter("errors", "studentId", studentId))) {
            ids.add(str(row, "subjectId"));
        }
        return SchoolServer.ok(CourseRoutes.subjectList(s, ids));
    }

    /**
     * The error book of one subject, newest first. correctType 1 keeps the paper questions, 2 the photo
     * questions, 0 both; correctState 1 keeps the ones not mastered, 2 the mastered ones, 0 all.
     */
    private static Object list(SchoolServer s, Req r) {
        String subjectId = r.param("subjectId");
        String type = r.param("correctType");
        String state = r.param("correctState");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject row : rows(s.filter("errors", "studentId", r.studentId()))) {
            if ((!blank(subjectId) && !subjectId.equals(str(row, "subjectId")))
                    || (!blank(type) && !"0".equals(type) && !type.equals(str(row, "correctType")))
                    || ("1".equals(state) && bool(row, "mastered"))
                    || ("2".equals(state) && !bool(row, "mastered"))) {
                continue;
            }
            out.add(row);
        }
        CourseRoutes.sortBy(out, "createTime", true);
        JsonArray data = new JsonArray();
        for (JsonObject row : out) {
            data.add(errorBean(s, row));
        }
        return SchoolServer.ok(data);
    }

    /** A new correction attempt (a video) of a question: waits for review. */
    private static Object addAttempt(SchoolServer s, Req r) {
        JsonObject row = errorRow(s, r.studentId(), r.param("correctId"));
        if (row == null || !"1".equals(str(row, "correctType"))) {
            return SchoolServer.fail("1", "错题不存在");
        }
        String video = storedPath(r.param("correctVideo"));
        if (blank(video)) {
            return SchoolServer.fail("1", "请先上传订正视频");
        }
        List<JsonObject> previous = attemptsOf(s, str(row, "id"));
        if (!previous.isEmpty() && "2".equals(str(previous.get(0), "correctState"))) {
            return SchoolServer.fail("1", "上一次订正还在审核中");
        }
        if (!previous.isEmpty() && "0".equals(str(previous.get(0), "correctState"))) {
            return SchoolServer.fail("1", "该题订正已通过");
        }
        JsonObject attempt = new JsonObject();
        attempt.addProperty("id", nextId(s, "corrections", "id"));
        attempt.addProperty("correctId", str(row, "id"));
        attempt.addProperty("correctVideo", video);
        attempt.addProperty("correctState", "2");
        attempt.addProperty("knowledgeIds", r.param("knowledgeIds"));
        attempt.add("reward", null);
        attempt.add("tags", null);
        attempt.add("evaluate", null);
        attempt.add("evaluateVoice", null);
        attempt.add("voiceLength", null);
        attempt.addProperty("createTime", now());
        s.table("corrections").add(attempt);
        return SchoolServer.ok(true);
    }

    /** The attempts of a question, newest first. */
    private static Object attempts(SchoolServer s, Req r) {
        JsonObject row = errorRow(s, r.studentId(), r.param("correctId"));
        if (row == null) {
            return SchoolServer.fail("1", "错题不存在");
        }
        JsonArray data = new JsonArray();
        for (JsonObject a : attemptsOf(s, str(row, "id"))) {
            JsonObject o = new JsonObject();
            o.addProperty("detailId", str(a, "id"));
            o.addProperty("correctId", str(a, "correctId"));
            o.addProperty("correctState", str(a, "correctState"));
            o.addProperty("correctVideo", fullUrl(s, str(a, "correctVideo")));
            o.addProperty("evaluate", str(a, "evaluate"));
            o.addProperty("evaluateVoice", fullUrl(s, str(a, "evaluateVoice")));
            o.addProperty("voiceLength", str(a, "voiceLength"));
            o.addProperty("reward", str(a, "reward"));
            o.addProperty("tags", str(a, "tags"));
            data.add(o);
        }
        return SchoolServer.ok(data);
    }

    /** A teacher's login account (the phone number). */
    private static Object account(SchoolServer s, Req r) {
        r.session();
        JsonObject teacher = blank(r.param("id")) ? null : s.find("teachers", "id", r.param("id"));
        if (teacher == null) {
            return SchoolServer.fail("1", "用户不存在");
        }
        return SchoolServer.ok(str(teacher, "phone"));
    }

    // ---- helpers ------------------------------------------------------------------------------

    /** The student's error-book row (either kind), or null. */
    static JsonObject errorRow(SchoolServer s, String studentId, String correctId) {
        JsonObject row = blank(correctId) ? null : s.find("errors", "id", correctId);
        return row != null && studentId.equals(str(row, "studentId")) ? row : null;
    }

    private static JsonObject questionRow(SchoolServer s, String studentId, String questionId) {
        for (JsonObject row : rows(s.filter("errors", "studentId", studentId))) {
            if ("1".equals(str(row, "correctType")) && questionId.equals(str(row, "questionId"))) {
                return row;
            }
        }
        return null;
    }

    /** Attempts of one question, newest first. */
    private static List<JsonObject> attemptsOf(SchoolServer s, String correctId) {
        List<JsonObject> list = rows(s.filter("corrections", "correctId", correctId));
        Collections.sort(list, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                int c = String.valueOf(str(b, "createTime")).compareTo(String.valueOf(str(a, "createTime")));
                return c != 0 ? c : Long.compare(Long.parseLong(str(b, "id")), Long.parseLong(str(a, "id")));
            }
        });
        return list;
    }

    /** One row of the error book list (QuestionDetailBean). */
    private static JsonObject errorBean(SchoolServer s, JsonObject row) {
        boolean photo = "2".equals(str(row, "correctType"));
        JsonObject student = s.find("students", "id", str(row, "studentId"));
        JsonObject o = new JsonObject();
        o.addProperty("correctId", str(row, "id"));
        o.addProperty("correctType", str(row, "correctType"));
        o.addProperty("studentId", str(row, "studentId"));
        o.addProperty("stuId", str(row, "studentId"));
        o.addProperty("stuName", str(student, "name"));
        o.addProperty("subjectId", str(row, "subjectId"));
        o.addProperty("createTime", str(row, "createTime"));
        o.addProperty("modifyTime", str(row, "modifyTime"));
        o.addProperty("modifyUser", str(row, "modifyUser"));
        o.addProperty("operator", str(row, "operator"));
        o.addProperty("deleted", "0");
        o.addProperty("state", bool(row, "mastered") ? (photo ? "2" : "1") : "0");
        if (photo) {
            o.addProperty("photoSourceId", str(row, "photoSourceId"));
            o.addProperty("source", PhotoErrorRoutes.sourceName(s, row));
            o.addProperty("remarks", str(row, "remarks"));
            o.addProperty("photoContentText", str(row, "photoContentText"));
            o.add("photoContent", PhotoErrorRoutes.urls(s, row, "photoContent"));
            o.addProperty("correctState", "");
            o.addProperty("questionNum", 0);
            return o;
        }
        JsonObject q = s.find("questions", "id", str(row, "questionId"));
        List<JsonObject> attempts = attemptsOf(s, str(row, "id"));
        StringBuilder ids = new StringBuilder();
        StringBuilder names = new StringBuilder();
        if (q != null && q.has("knowledgeList")) {
            for (JsonElement e : q.getAsJsonArray("knowledgeList")) {
                ids.append(str(e.getAsJsonObject(), "knowledge_id")).append(',');
                names.append(names.length() > 0 ? "," : "").append(str(e.getAsJsonObject(), "knowledgeName"));
            }
        }
        o.addProperty("classId", str(row, "classId"));
        o.addProperty("lessonId", str(row, "lessonId"));
        o.addProperty("paperId", str(row, "paperId"));
        o.addProperty("teacherId", str(row, "teacherId"));
        o.addProperty("questionId", str(row, "questionId"));
        o.addProperty("questionNo", str(row, "questionNo"));
        int num = 0;
        try {
            num = Integer.parseInt(str(row, "questionNum"));
        } catch (NumberFormatException ignored) {
        }
        o.addProperty("questionNum", num);
        o.addProperty("content", str(q, "content"));
        o.addProperty("knowledgeIds", ids.toString());
        o.addProperty("knowledgeName", names.toString());
        o.addProperty("correctState", attempts.isEmpty() ? "" : str(attempts.get(0), "correctState"));
        return o;
    }

    static void remove(JsonArray table, JsonObject row) {
        for (Iterator<JsonElement> it = table.iterator(); it.hasNext(); ) {
            if (it.next() == row) {
                it.remove();
            }
        }
    }
}
