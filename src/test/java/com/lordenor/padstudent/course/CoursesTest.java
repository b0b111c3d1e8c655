/*
 * Tests the course screens against the seed data of the school server that AppTestBase starts.
 * Each test logs in with loggedIn and starts an activity with the intent its caller would use. It
 * then waits for the asynchronous replies with until, reads lists by view id and taps by shown
 * text. Finally it checks the next started intent's extras and the values the screens store in
 * SPUtils. Lists whose arrival order is not fixed are compared sorted.
 */
package com.lordenor.padstudent.course;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lordenor.padstudent.R;
import com.lordenor.padstudent.course.activity.CourseDetailActivity;
import com.lordenor.padstudent.course.activity.FindBeforeClassVideoActivity;
import com.lordenor.padstudent.course.activity.HistoryCouserActivity;
import com.lordenor.padstudent.course.activity.HtmlActivity;
import com.lordenor.padstudent.course.activity.HtmlMessageActivity;
import com.lordenor.padstudent.course.activity.HtmlIngPaperActivity;
import com.lordenor.padstudent.course.activity.MyCouserActivity;
import com.lordenor.padstudent.login.activity.LoginActivity;
import com.lordenor.padstudent.utils.SPUtils;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import cn.jzvd.JzvdStd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CoursesTest extends CourseScreens {

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // real text widths for assertWhole
    public void j16_myCoursesListsCurrentTakenAndHistoryAndOpensTheCards() throws Exception {
        // Writes the session token and student into storage before the screen starts, so its first
        // requests go out with a valid session.
        loggedIn();
        // Home's "my courses" tile opens the screen with a plain Intent (HomePageActivity.gotoCourse).
        MyCouserActivity a = start(MyCouserActivity.class);
        // Rows arrive from server replies, so the wait compares a sorted copy. These four current
        // lessons cover both subjects.
        until(() -> sorted(texts(a, R.id.course_list, R.id.content_id)).equals(Arrays.asList(
                "第2讲 Unit 2 School Life", "第3讲 Unit 3 Festivals", "第3讲 一元一次方程", "第4讲 几何图形初步")));
        assertWhole(a.findViewById(R.id.course_list));
        // The subject tabs are compared in the order shown, not sorted.
        assertEquals(Arrays.asList("全部", "数学", "英语"), texts(a, R.id.recycler_view, R.id.subject_text));
        tap(a, "英语");
        until(() -> sorted(texts(a, R.id.course_list, R.id.content_id)).equals(Arrays.asList(
                "第2讲 Unit 2 School Life", "第3讲 Unit 3 Festivals")));
        // A current lesson opens the video screen with only its title as an extra. Its lesson and
        // class ids go through SPUtils, as the next asserts check.
        tap(a, "第2讲 Unit 2 School Life");
        Intent video = nextStarted();
        assertEquals(FindBeforeClassVideoActivity.class.getName(), video.getComponent().getClassName());
        assertEquals("第2讲 Unit 2 School Life", video.getStringExtra("className"));
        assertEquals("1202", SPUtils.getSPUtils().getlessonId());
        assertEquals("12", SPUtils.getSPUtils().getClassId());

        Thread.sleep(1000); // the grids ignore a second tap within a second
        // The taken-lessons tab reloads the list with three other lessons.
        tap(a, "已上课程");
        until(() -> sorted(texts(a, R.id.course_list, R.id.content_id)).equals(Arrays.asList(
                "第1讲 Unit 1 Friendship", "第1讲 有理数的运算", "第2讲 整式的加减")));
        assertWhole(a.findViewById(R.id.course_list));
        // A taken lesson opens the detail screen instead, with its ids, sort number and teacher id
        // as extras.
        tap(a, "第2讲 整式的加减");
        Intent detail = nextStarted();
        assertEquals(CourseDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("1102", detail.getStringExtra("lessonId"));
        assertEquals("11", detail.getStringExtra("classId"));
        assertEquals(2, detail.getIntExtra("sortNum", 0));
        assertEquals("101", detail.getStringExtra("teacherId"));
        // Starting the detail screen from the captured intent shows that those extras are enough
        // to load its title and date.
        CourseDetailActivity taken = start(CourseDetailActivity.class, detail);
        assertEquals(Arrays.asList("第2讲 整式的加减", "2024-09-14  周六  09:00-11:00"),
                Arrays.asList(text(taken, R.id.title_id), text(taken, R.id.date_time)));

        Thread.sleep(1000);
        // The tab asks for the seasons again, and their reply sends a history request of its own:
        // wait for that list, not the one from the screen's start, before picking a year.
        Object first = ((RecyclerView) a.findViewById(R.id.course_list_class)).getAdapter();
        tap(a, "历史课堂");
        until(() -> ((RecyclerView) a.findViewById(R.id.course_list_class)).getAdapter() != first
                && sorted(texts(a, R.id.course_list_class, R.id.class_txt)).equals(Arrays.asList("数学提高班", "英语阅读班")));
        assertWhole(a.findViewById(R.id.course_list_class));
        // The season row is a fixed list in this order.
        assertEquals(Arrays.asList("所有", "春季", "暑期", "秋季", "寒假"), texts(a, R.id.nowSeason_data, R.id.season_data_list));
        // Picking 2025 leaves no class, so the empty view shows. Picking 2024 brings both classes
        // back.
        tap(a, "2025");
        until(() -> a.findViewById(R.id.no_data).isShown());
        tap(a, "2024");
        until(() -> texts(a, R.id.course_list_class, R.id.class_txt).size() == 2);
        // Spring of 2024 has no class and autumn has both. The math subject then leaves one.
        tap(a, "春季");
        until(() -> a.findViewById(R.id.no_data).isShown());
        tap(a, "秋季");
        until(() -> texts(a, R.id.course_list_class, R.id.class_txt).size() == 2);
        tap(a, "数学");
        until(() -> texts(a, R.id.course_list_class, R.id.class_txt).equals(Arrays.asList("数学提高班")));
        // Tapping a history class opens its lesson list with the class id, teacher name, class
        // name and teacher id as extras.
        tap(a, "数学提高班");
        Intent history = nextStarted();
        assertEquals(HistoryCouserActivity.class.getName(), history.getComponent().getClassName());
        assertEquals("11", history.getStringExtra("classId"));
        assertEquals("王老师", history.getStringExtra("teacher"));
        assertEquals("数学提高班", history.getStringExtra("classname"));
        assertEquals("101", history.getStringExtra("teacherId"));
    }

    @Test
    public void j17_classHistoryListsTheLessonsAndOpensVideoOrDetailByStatus() throws Exception {
        loggedIn();
        // As MyCouserActivity.gotoHistory opens it for a history card.
        HistoryCouserActivity a = start(HistoryCouserActivity.class, new Intent(app(), HistoryCouserActivity.class)
                .putExtra("classId", "11").putExtra("teacher", "王老师").putExtra("classname", "数学提高班").putExtra("teacherId", "101"));
        until(() -> sorted(texts(a, R.id.course_list, R.id.content_id)).equals(Arrays.asList(
                "第1讲 有理数的运算", "第2讲 整式的加减", "第3讲 一元一次方程", "第4讲 几何图形初步")));
        // The first row's author label is the teacher name after a fixed prefix.
        assertEquals("主讲：王老师", texts(a, R.id.course_list, R.id.author_id).get(0));
        // The time label shows the server's raw timestamp followed by the weekday and time range.
        assertTrue(texts(a, R.id.course_list, R.id.time_id).contains("2024-09-21T09:00:00.000+0800 周六 09:00-11:00"));
        // Lesson 3 of this class opens the video screen, with the lesson id under "less" rather
        // than through SPUtils.
        tap(a, "第3讲 一元一次方程");
        Intent video = nextStarted();
        assertEquals(FindBeforeClassVideoActivity.class.getName(), video.getComponent().getClassName());
        assertEquals("1103", video.getStringExtra("less"));
        assertEquals("11", video.getStringExtra("classId"));
        // The same one-second wait as in j16 comes before a second tap on this list.
        Thread.sleep(1000);
        tap(a, "第1讲 有理数的运算");
        Intent detail = nextStarted();
        assertEquals(CourseDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("1101", detail.getStringExtra("lessonId"));
        assertEquals("11", detail.getStringExtra("classId"));
        assertEquals(1, detail.getIntExtra("sortNum", 0));
        assertEquals("101", detail.getStringExtra("teacherId"));
        // Opening the detail screen from this list also stores the lesson id in SPUtils.
        assertEquals("1101", SPUtils.getSPUtils().getlessonId());
        CourseDetailActivity taken = start(CourseDetailActivity.class, detail);
        assertEquals(Arrays.asList("第1讲 有理数的运算", "2024-09-07  周六  09:00-11:00"),
                Arrays.asList(text(taken, R.id.title_id), text(taken, R.id.date_time)));
    }

    @Test
    public void j17_aClassOfAnotherStudentShowsTheServerMessage() throws Exception {
        loggedIn();
        // The server refuses class 13 for this student, and the screen shows the server's message
        // as a toast.
        start(HistoryCouserActivity.class, new Intent(app(), HistoryCouserActivity.class).putExtra("classId", "13"));
        until(() -> "未找到该班级".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void j18_lessonDetailListsPapersAndFilesAndOpensEachByType() throws Exception {
        loggedIn();
        // As HistoryCouserActivity.gotoPaperList opens it for a taken lesson.
        CourseDetailActivity a = start(CourseDetailActivity.class, new Intent(app(), CourseDetailActivity.class)
                .putExtra("lessonId", "1101").putExtra("classId", "11").putExtra("sortNum", 1).putExtra("teacherId", "101"));
        // The list starts on the papers: two rows, the pre-class test and the in-class test.
        ListView list = a.findViewById(R.id.list_document);
        until(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        assertEquals("第1讲 课前测", row(list, 0, R.id.course_detail_item_content));
        assertEquals("课前测", row(list, 0, R.id.course_detail_item_size));
        assertEquals("第1讲 课中测", row(list, 1, R.id.course_detail_item_content));
        assertEquals("课中测", row(list, 1, R.id.course_detail_item_size));
        assertEquals("2024-09-04", row(list, 1, R.id.course_detail_item_date));
        assertEquals("上传者:  王老师", row(list, 1, R.id.course_detail_item_manager));
        // Tapping a paper starts HtmlIngPaperActivity and passes the paper through SPUtils, not
        // the intent: paper id, type, name, class, lesson and teacher.
        tapRow(list, 1);
        assertEquals(HtmlIngPaperActivity.class.getName(), nextStarted().getComponent().getClassName());
        SPUtils sp = SPUtils.getSPUtils();
        assertEquals(Arrays.asList("42", "2", "第1讲 课中测", "11", "1101", "101"),
                Arrays.asList(sp.getPageId(), sp.getPageType(), sp.getPagerName(), sp.getClassId(), sp.getlessonId(), sp.getTeacherId()));
        // Row 0 is paper 41 of type 1, against paper 42 of type 2 for row 1.
        tapRow(list, 0);
        assertEquals(HtmlIngPaperActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals("41", sp.getPageId());
        assertEquals("1", sp.getPageType());

        // The wait watches the text of row 1, because the row count stays at two.
        click(a, R.id.file_detail_0); // courseware
        until(() -> "第1讲 讲义.pdf".equals(row(list, 1, R.id.course_detail_item_content)));
        assertEquals("第1讲 有理数的运算.pptx", row(list, 0, R.id.course_detail_item_content));
        // File rows show the size where paper rows show the paper type.
        assertEquals("大小:  2.4MB", row(list, 0, R.id.course_detail_item_size));
        tapRow(list, 1);
        // Opening the PDF passes its full URL, the server base plus the file path, under the "doc"
        // extra.
        assertEquals(school.baseUrl() + "/files/1101-handout.pdf", nextStarted().getStringExtra("doc"));

        // The other files give three rows, and each row opens a screen chosen by its file
        // extension.
        click(a, R.id.file_detail_2); // other files
        until(() -> list.getAdapter().getCount() == 3);
        String[] opens = new String[3];
        for (int i = 0; i < 3; i++) {
            tapRow(list, i);
            Intent next = nextStarted();
            // Records the row name, the target's short class name and the value under the first
            // key the extras bundle lists.
            opens[i] = row(list, i, R.id.course_detail_item_content) + " " + next.getComponent().getShortClassName()
                    + " " + next.getExtras().get(next.getExtras().keySet().iterator().next());
        }
        String base = school.baseUrl() + "/files/1101-";
        // The results are sorted so the pairs do not depend on row order: mp4 goes to
        // HistoryVideoActivity, docx to DocActivity and png to ImageActivity.
        assertEquals(Arrays.asList("例题讲解.mp4 .course.activity.HistoryVideoActivity " + base + "example.mp4",
                "课后练习.docx .course.activity.DocActivity " + base + "exercise.docx",
                "课堂板书.png .course.activity.ImageActivity " + base + "board.png"), sorted(Arrays.asList(opens)));
    }

    @Test
    public void j19_preClassVideoMustBeWatchedBeforeTheTestThenTheReportOpens() throws Exception {
        // The token is kept to check the arguments the page's init call receives.
        String token = loggedIn();
        // As MyCouserActivity opens it for a current lesson: the lesson and class go through SPUtils.
        SPUtils.getSPUtils().setlessonId("1103");
        SPUtils.getSPUtils().setClassId("11");
        // The controller is kept so the screen can be stopped and restarted once the paper is
        // handed in.
        ActivityController<FindBeforeClassVideoActivity> c = Robolectric.buildActivity(FindBeforeClassVideoActivity.class,
                new Intent(app(), FindBeforeClassVideoActivity.class).putExtra("className", "第3讲 一元一次方程")).setup();
        FindBeforeClassVideoActivity a = c.get();
        // Waits for the label that offers the pre-class test.
        until(() -> "进入课前测试".equals(text(a, R.id.course_person)));
        assertEquals("第3讲 一元一次方程", text(a, R.id.class_name));
        JzvdStd player = a.findViewById(R.id.video_player);
        // The player's URL is the server base plus the lesson id.
        assertEquals(school.baseUrl() + "/video/before-1103.mp4", player.jzDataSource.getCurrentUrl());
        click(a, R.id.course_person);
        // Before the video ends, the button only shows a dialog asking for the video to be watched
        // first, and it starts no screen.
        assertEquals("请先观看微课导学视频再进行课前测试！", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        assertNull(nextStarted());

        // The call is made straight on the player, which is enough for the screen's button to go
        // ahead.
        player.onStateAutoComplete(); // the video played to its end
        click(a, R.id.course_person);
        // The second click shows a confirm dialog, and its positive button starts the test page.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent test = nextStarted();
        assertEquals(HtmlActivity.class.getName(), test.getComponent().getClassName());
        assertEquals("11", test.getStringExtra("classId"));

        HtmlActivity page = start(HtmlActivity.class, test);
        WebView web = page.findViewById(R.id.answer);
        // The page loads from a fixed address, not from the server base URL.
        assertEquals("http://www.school.example:8778/hybrid/html/doPaper.html", shadowOf(web).getLastLoadedUrl());
        // Robolectric's WebView loads nothing, so onPageFinished is called by hand. The activity
        // then evaluates init with the token, paper id 44, the lesson, the class and a final "0".
        shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
        assertEquals("javascript:init(\"" + token + "\",\"44\",\"1103\",\"11\",\"0\")", shadowOf(web).getLastEvaluatedJavascript());
        // The page hands the paper in to the server itself, then calls h5Submit.
        JsonObject done = new JsonObject();
        done.addProperty("studentId", "1");
        done.addProperty("classId", "11");
        done.addProperty("lessonId", "1103");
        done.addProperty("paperId", "44");
        // Adds the result row the page would have sent, so the server reports the paper as done.
        school.table("paperResults").add(done);
        // h5Submit closes the test page.
        page.h5Submit();
        assertTrue(page.isFinishing());

        // Cycling through stop and restart makes the video screen ask again, and the reply
        // switches the label to the report.
        c.pause().stop().restart().start().resume();
        until(() -> "查看测评报告".equals(text(a, R.id.course_person)));
        // With the paper done, the button opens the report page with the class id.
        click(a, R.id.course_person);
        Intent report = nextStarted();
        assertEquals(HtmlMessageActivity.class.getName(), report.getComponent().getClassName());
        assertEquals("11", report.getStringExtra("classId"));
    }

    @Test
    public void j19_aLessonWithoutVideoOrPaperOffersNoTest() throws Exception {
        loggedIn();
        // As HistoryCouserActivity opens it.
        FindBeforeClassVideoActivity a = start(FindBeforeClassVideoActivity.class,
                new Intent(app(), FindBeforeClassVideoActivity.class).putExtra("less", "1104").putExtra("classId", "11"));
        // Lesson 1104 has neither a video nor a paper.
        until(() -> "暂无试卷".equals(text(a, R.id.course_person)));
        // The player is hidden, as well as the button being relabelled.
        until(() -> !a.findViewById(R.id.video_player).isShown());
        // The click shows no dialog and starts no screen.
        a.findViewById(R.id.course_person).performClick();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertNull(nextStarted());
    }

    @Test
    public void expiredTokenOnACourseScreenOpensLoginWithEveryScreenClosed() throws Exception {
        loggedIn();
        MyCouserActivity courses = start(MyCouserActivity.class);
        // also the history list that the season reply asks for, so that no request of this screen
        // is still on its way when the token expires
        until(() -> texts(courses, R.id.course_list, R.id.content_id).size() == 4
                && ((RecyclerView) courses.findViewById(R.id.course_list_class)).getAdapter() != null);
        school.reset(); // the server forgets every session: the token has expired
        CourseDetailActivity detail = start(CourseDetailActivity.class, new Intent(app(), CourseDetailActivity.class)
                .putExtra("lessonId", "1101").putExtra("classId", "11").putExtra("sortNum", 1));
        // The refused request closes the detail screen and the course list opened before it. It
        // also opens the login screen, clears the check flag and shows the expiry toast.
        until(detail::isFinishing);
        assertTrue(courses.isFinishing());
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals(false, SPUtils.getSPUtils().getIsCheck());
        assertEquals("登录已过期，请重新登录", ShadowToast.getTextOfLatestToast());
        // My courses opened with the expired token: three refused requests, one login screen
        MyCouserActivity again = start(MyCouserActivity.class);
        until(again::isFinishing);
        // One more second lets all three refused replies come in. The null check then proves they
        // started only one login screen.
        long end = System.currentTimeMillis() + 1000;
        until(() -> System.currentTimeMillis() > end);
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertNull(nextStarted());
    }

    private static String row(ListView list, int position, int id) {
        // Builds a fresh row view from the adapter with no view to reuse, so the text does not
        // depend on what the ListView has laid out.
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
    }

    private static void tapRow(ListView list, int position) {
        // The position is passed as the row id as well.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    /**
     * Sorts in place and returns the same list. Callers pass fresh lists from texts or
     * Arrays.asList, and both allow sorting.
     */
    private static List<String> sorted(List<String> list) {
        Collections.sort(list);
        return list;
    }
}
