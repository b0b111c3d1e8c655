package standin.school;

import static standin.school.SchoolServer.fullUrl;
import static standin.school.SchoolServer.on;
import static standin.school.SchoolServer.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Endpoints of the school server stand-in (see SchoolServer) for the app's LoginService, SplashService,
 * HomePageService and PersonalService: accounts, passwords and verification codes, sessions per student,
 * the protocol list, the home figures and the personal center. Messages and lives are in MessageRoutes
 * and LiveRoutes, registered from here.
 * Tables: accounts, students, classes, teachers (base); captchas {account, code, time}, loginRecords,
 * protocols {protocoType, protocoUrl, versionNum}, analysis {id, studentId, classId} (a student's class
 * analysis reports; filtered by the class's year and seasonId); reads the course part's lessons {id, classId,
 * sortNum, name, beginDate, week, time, status "0" to come} (or a table schedule of the same form when there
 * is no lessons table) and errors {studentId} when present.
 */
class AccountRoutes {
    private static final SecureRandom RANDOM = new SecureRandom();
    /** The format of a lesson's beginDate (the app's classDate), e.g. 2035-03-05T14:00:00.000+0800. */
    static final String ISO = "yyyy-MM-dd'T'HH:mm:ss.SSSZ";
    static final String[] WEEK = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};

    static void register(SchoolServer s) {
        // ---- LoginService ----
        on(s, "POST", "/privilege/plogin/checkStudent", req -> {
            JsonObject acc = s.find("accounts", "account", req.param("account"));
            String refused = checkPassword(acc, req.param("password"));
            if (refused != null) {
                return SchoolServer.fail("1", refused);
            }
            JsonArray list = new JsonArray();
            for (JsonObject st : studentsOf(s, acc)) {
                JsonObject o = new JsonObject();
                o.addProperty("studentId", str(st, "id"));
                o.addProperty("studentName", str(st, "name"));
                list.add(o);
            }
            JsonObject data = new JsonObject();
            data.addProperty("account", str(acc, "account"));
            data.addProperty("isFirst", str(acc, "isFirst"));
            data.add("studentList", list);
            return SchoolServer.ok(data);
        });
        on(s, "POST", "/privilege/plogin/login", req -> {
            JsonObject acc = s.find("accounts", "account", req.param("account"));
            String refused = checkPassword(acc, req.param("password"));
            if (refused != null) {
                return SchoolServer.fail("1", refused);
            }
            String studentId = req.param("studentId");
            if (!ownsStudent(acc, studentId)) {
                return SchoolServer.fail("1", "该账号下没有此学员");
            }
            JsonObject record = new JsonObject();
            record.addProperty("account", str(acc, "account"));
            record.addProperty("studentId", studentId);
            record.addProperty("facilityModelNumber", req.param("facilityModelNumber"));
            record.addProperty("facilityVersion", req.param("facilityVersion"));
            record.addProperty("time", now());
            s.table("loginRecords").add(record);
            JsonObject data = new JsonObject();
            data.addProperty("token", s.newSession(str(acc, "account"), studentId));
            return SchoolServer.ok(data);
        });
        on(s, "GET", "/privilege/plogin/editPCode", req -> {
            JsonObject acc = s.find("accounts", "account", req.param("account"));
            if (acc == null) {
                return SchoolServer.fail("1", "账号不存在");
            }
            String code = String.format(Locale.US, "%06d", RANDOM.nextInt(1000000));
            JsonObject row = s.find("captchas", "account", str(acc, "account"));
            if (row == null) {
                row = new JsonObject();
                row.addProperty("account", str(acc, "account"));
                s.table("captchas").add(row);
            }
            row.addProperty("code", code);
            row.addProperty("time", now());
            return SchoolServer.reply("0", "验证码已发送", null);
        });
        on(s, "POST", "/privilege/plogin/editPas", req -> {
            JsonObject acc = s.find("accounts", "account", req.param("account"));
            if (acc == null) {
                return SchoolServer.fail("1", "账号不存在");
            }
            JsonObject captcha = s.find("captchas", "account", str(acc, "account"));
            String given = req.param("captcha");
            if (captcha == null || given == null || !given.trim().equals(str(captcha, "code"))) {
                return SchoolServer.fail("1", "验证码错误");
            }
            String refused = checkNewPassword(req.param("newPass"), req.param("verifyPass"));
            if (refused != null) {
                return SchoolServer.fail("1", refused);
            }
            acc.addProperty("password", req.param("newPass"));
            s.table("captchas").remove(captcha);
            return SchoolServer.reply("0", "密码重置成功", null);
        });
        on(s, "GET", "/privilege/peasonalParCenter/getAccountStudent", req -> {
            JsonObject session = req.session();
            JsonObject acc = s.find("accounts", "account", str(session, "account"));
            JsonArray list = new JsonArray();
            for (JsonObject st : studentsOf(s, acc)) {
                JsonObject o = new JsonObject();
                o.addProperty("studentId", str(st, "id"));
                o.addProperty("studentName", str(st, "name"));
                o.addProperty("present", str(st, "id").equals(str(session, "studentId")) ? 1 : 0);
                list.add(o);
            }
            return SchoolServer.ok(list);
        });

        // ---- SplashService ----
        on(s, "GET", "/basicdata/procoto/getMtpsTeacherPadProcoto", req -> {
            // The newest version of each protocol type, the agreement ("0") first.
            List<JsonObject> newest = new ArrayList<>();
            for (JsonElement e : s.table("protocols")) {
                JsonObject p = e.getAsJsonObject();
                JsonObject same = null;
                for (JsonObject n : newest) {
                    if (str(n, "protocoType").equals(str(p, "protocoType"))) {
                        same = n;
                    }
                }
                if (same == null) {
                    newest.add(p);
                } else if (compareVersions(str(p, "versionNum"), str(same, "versionNum")) > 0) {
                    newest.set(newest.indexOf(same), p);
                }
            }
            newest.sort((a, b) -> str(a, "protocoType").compareTo(str(b, "protocoType")));
            JsonArray list = new JsonArray();
            for (JsonObject p : newest) {
                JsonObject o = new JsonObject();
                o.addProperty("protocoType", str(p, "protocoType"));
                o.addProperty("protocoUrl", fullUrl(req.server, str(p, "protocoUrl")));
                o.addProperty("versionNum", str(p, "versionNum"));
                list.add(o);
            }
            return SchoolServer.ok(list);
        });

        // ---- HomePageService ----
        on(s, "GET", "/score/correctAndroid/getStuCorrectCount", req -> {
            String studentId = req.studentId();
            int count = 0;
            if (s.db.has("errors")) {
                for (JsonElement e : s.table("errors")) {
                    JsonObject o = e.getAsJsonObject();
                    if (studentId.equals(str(o, "studentId")) && !"1".equals(str(o, "deleted"))) {
                        count++;
                    }
                }
            }
            return SchoolServer.ok(count);
        });
        on(s, "GET", "/educational/class/getNewestLesson", req -> {
            // The earliest lesson still to come (status "0") of the student's classes.
            JsonObject student = s.find("students", "id", req.studentId());
            List<String> classIds = strs(student, "classIds");
            JsonObject next = null;
            Date nextDate = null;
            for (JsonElement e : s.table(s.db.has("lessons") ? "lessons" : "schedule")) {
                JsonObject l = e.getAsJsonObject();
                Date d = parse(ISO, str(l, "beginDate"));
                if (d == null || !classIds.contains(str(l, "classId")) || !"0".equals(str(l, "status"))) {
                    continue;
                }
                if (nextDate == null || d.before(nextDate)) {
                    next = l;
                    nextDate = d;
                }
            }
            if (next == null) {
                return SchoolServer.fail("1", "没有待上课程");
            }
            JsonObject cls = s.find("classes", "id", str(next, "classId"));
            JsonObject teacher = s.find("teachers", "id", str(cls, "teacherId"));
            JsonObject data = new JsonObject();
            data.addProperty("classId", str(cls, "id"));
            data.addProperty("classDate", str(next, "beginDate"));
            data.addProperty("classTime", str(next, "time"));
            data.addProperty("teacherId", str(teacher, "id"));
            data.addProperty("teacherName", str(teacher, "name"));
            data.addProperty("courseId", str(cls, "courseId"));
            data.addProperty("courseName", str(cls, "courseName"));
            data.addProperty("lessonId", str(next, "id"));
            data.addProperty("className", str(cls, "name"));
            data.addProperty("content", str(next, "name"));
            data.addProperty("week", str(next, "week") != null ? str(next, "week") : weekday(nextDate));
            data.addProperty("sortNo", next.get("sortNum").getAsInt());
            data.addProperty("subjectId", str(cls, "subjectId"));
            return SchoolServer.ok(data);
        });
        on(s, "GET", "/privilege/peasonalParCenter/getUserById", req -> {
            JsonObject info = studentInfo(s, s.find("students", "id", req.studentId()));
            String photo = str(info, "photo");
            // Home and the personal center load this photo as it is: a full URL.
            info.addProperty("photo", photo == null ? null : fullUrl(req.server, photo));
            return SchoolServer.ok(info);
        });

        // ---- PersonalService ----
        on(s, "POST", "/privilege/peasonalParCenter/switcher", req -> {
            JsonObject session = req.session();
            JsonObject acc = s.find("accounts", "account", str(session, "account"));
            String studentId = req.param("studentId");
            if (!ownsStudent(acc, studentId)) {
                return SchoolServer.fail("1", "该账号下没有此学员");
            }
            JsonObject data = new JsonObject();
            data.addProperty("token", s.newSession(str(acc, "account"), studentId));
            // The personal center loads this photo as WebHost.imgHost + photo: a relative path.
            data.add("studentInfo", studentInfo(s, s.find("students", "id", studentId)));
            return SchoolServer.ok(data);
        });
        on(s, "GET", "/score/stuAnalysis/getStuAnalysisClassList", req -> {
            JsonObject student = s.find("students", "id", req.studentId());
            String seasonId = req.param("seasonId");
            String year = req.param("year");
            JsonArray list = new JsonArray();
            for (JsonElement e : s.filter("analysis", "studentId", str(student, "id"))) {
                JsonObject a = e.getAsJsonObject();
                JsonObject cls = s.find("classes", "id", str(a, "classId"));
                if (cls == null) {
                    continue;
                }
                if (seasonId != null && !seasonId.isEmpty() && !seasonId.equals(str(cls, "seasonId"))) {
                    continue;
                }
                if (year != null && !year.isEmpty() && !year.equals(str(cls, "year"))) {
                    continue;
                }
                JsonObject o = new JsonObject();
                o.addProperty("id", str(a, "id"));
                o.addProperty("studentId", str(student, "id"));
                o.addProperty("studentName", str(student, "name"));
                o.addProperty("classId", str(cls, "id"));
                o.addProperty("className", str(cls, "name"));
                list.add(o);
            }
            return SchoolServer.ok(list);
        });
        on(s, "POST", "/privilege/plogin/editPasForFirstLogin", req -> {
            JsonObject acc = s.find("accounts", "account", req.param("account"));
            if (acc == null) {
                return SchoolServer.fail("1", "账号不存在");
            }
            JsonObject reply = changePassword(acc, req);
            if ("0".equals(str(reply, "code"))) {
                acc.addProperty("isFirst", "false");
            }
            return reply;
        });
        on(s, "POST", "/privilege/peasonalParCenter/editPas", req -> {
            JsonObject acc = s.find("accounts", "account", str(req.session(), "account"));
            return changePassword(acc, req);
        });
        on(s, "POST", "/privilege/peasonalParCenter/fileUpload", req -> {
            JsonObject student = s.find("students", "id", req.studentId());
            Req.Part file = null;
            for (Req.Part p : req.files()) {
                if ("file".equals(p.name)) {
                    file = p;
                }
            }
            if (file == null || file.bytes.length == 0) {
                return SchoolServer.fail("1", "请选择要上传的图片");
            }
            if (file.contentType == null || !file.contentType.startsWith("image/")) {
                return SchoolServer.fail("1", "只能上传图片");
            }
            String path = s.storeFile(file.fileName, file.bytes);
            student.addProperty("photo", path);
            JsonObject data = new JsonObject();
            data.addProperty("msg", "上传成功");
            data.addProperty("url", path);
            data.addProperty("suffixName", path.contains(".") ? path.substring(path.lastIndexOf('.')) : "");
            return SchoolServer.ok(data);
        });

        MessageRoutes.register(s);
        LiveRoutes.register(s);
    }

    // ---- rules -------------------------------------------------------------------------------------

    /** Null when the account exists and the password is its password, else the refusal text. */
    private static String checkPassword(JsonObject acc, String password) {
        if (acc == null) {
            return "账号不存在";
        }
        if (password == null || !password.equals(str(acc, "password"))) {
            return "密码错误";
        }
        return null;
    }

    private static String checkNewPassword(String newPass, String verifyPass) {
        if (newPass == null || newPass.isEmpty()) {
            return "新密码不能为空";
        }
        if (!newPass.equals(verifyPass)) {
            return "新密码和确认密码不一致";
        }
        return null;
    }

    /**
     * Checks oldPass, newPass and verifyPass, then makes newPass the account's password (with a msg on
     * success too: the presenters log msg, which a device refuses when null).
     */
    private static JsonObject changePassword(JsonObject acc, Req req) {
        String oldPass = req.param("oldPass");
        String newPass = req.param("newPass");
        if (oldPass == null || !oldPass.equals(str(acc, "password"))) {
            return SchoolServer.fail("1", "原密码错误");
        }
        String refused = checkNewPassword(newPass, req.param("verifyPass"));
        if (refused != null) {
            return SchoolServer.fail("1", refused);
        }
        if (newPass.equals(oldPass)) {
            return SchoolServer.fail("1", "新密码不能与原密码相同");
        }
        acc.addProperty("password", newPass);
        JsonObject data = new JsonObject();
        data.addProperty("msg", "修改成功");
        data.addProperty("status", "1");
        return SchoolServer.reply("0", "修改成功", data);
    }

    private static boolean ownsStudent(JsonObject acc, String studentId) {
        return acc != null && studentId != null && strs(acc, "studentIds").contains(studentId);
    }

    static List<JsonObject> studentsOf(SchoolServer s, JsonObject acc) {
        List<JsonObject> out = new ArrayList<>();
        for (String id : strs(acc, "studentIds")) {
            JsonObject st = s.find("students", "id", id);
            if (st != null) {
                out.add(st);
            }
        }
        return out;
    }

    /** A student as LoginStudentInfoData (photo as stored: a relative path or null). */
    static JsonObject studentInfo(SchoolServer s, JsonObject st) {
        JsonArray classNames = new JsonArray();
        List<String> classIds = strs(st, "classIds");
        for (String id : classIds) {
            JsonObject cls = s.find("classes", "id", id);
            if (cls != null) {
                classNames.add(str(cls, "name"));
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("id", str(st, "id"));
        o.addProperty("phone", str(st, "phone"));
        o.addProperty("student", str(st, "id"));
        o.addProperty("name", str(st, "name"));
        o.addProperty("photo", str(st, "photo"));
        o.addProperty("gradeDepartId", str(st, "gradeDepartId"));
        o.addProperty("gradeDepartName", str(st, "gradeDepartName"));
        o.addProperty("enrollmentGrade", str(st, "enrollmentGrade"));
        o.add("classNames", classNames);
        o.addProperty("classIds", String.join(",", classIds));
        JsonArray campus = new JsonArray();
        for (String c : strs(st, "campusNames")) {
            campus.add(c);
        }
        o.add("campusNames", campus);
        o.addProperty("learningCurrencyCount", st.has("learningCurrencyCount") ? st.get("learningCurrencyCount").getAsInt() : 0);
        o.addProperty("scoreInputStatus", "0");
        return o;
    }

    // ---- helpers shared by MessageRoutes and LiveRoutes ----------------------------------------------

    /** An array field as texts (empty when absent). */
    static List<String> strs(JsonObject o, String field) {
        List<String> out = new ArrayList<>();
        if (o != null && o.has(field) && o.get(field).isJsonArray()) {
            for (JsonElement e : o.getAsJsonArray(field)) {
                out.add(e.getAsString());
            }
        }
        return out;
    }

    static int compareVersions(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Integer.compare(i < x.length ? Integer.parseInt(x[i]) : 0, i < y.length ? Integer.parseInt(y[i]) : 0);
            if (d != 0) {
                return d;
            }
        }
        return 0;
    }

    /** Dates are in the school's time zone (+08:00). */
    static SimpleDateFormat fmt(String pattern) {
        SimpleDateFormat f = new SimpleDateFormat(pattern, Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("GMT+08:00"));
        return f;
    }

    static String format(String pattern, Date d) {
        return fmt(pattern).format(d);
    }

    static Date parse(String pattern, String text) {
        try {
            return text == null ? null : fmt(pattern).parse(text);
        } catch (ParseException e) {
            return null;
        }
    }

    /** Now as yyyy-MM-dd HH:mm:ss. */
    static String now() {
        return format("yyyy-MM-dd HH:mm:ss", new Date());
    }

    /** 周一 .. 周日 for a date. */
    static String weekday(Date d) {
        Calendar c = Calendar.getInstance(TimeZone.getTimeZone("GMT+08:00"));
        c.setTime(d);
        return WEEK[c.get(Calendar.DAY_OF_WEEK) - 1];
    }
}
