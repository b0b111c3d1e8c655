/*
 * Drives the course's paper, question and viewer screens under Robolectric and checks what each
 * one does with what it is given: the script a hybrid page runs once loaded, the extras put on the
 * next screen's intent, and the rows the test server behind school stores. Each test logs in first
 * and keeps the returned token, which must appear in every page script. pageScript ties the
 * WebView steps together: it checks the loaded URL, fires the screen's own WebViewClient, then
 * reads the script that was evaluated. Where one screen opens another, the test reads the intent
 * back through nextStarted before starting the next screen from it.
 */
package com.lordenor.padstudent.course;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lordenor.padstudent.R;
import com.lordenor.padstudent.course.activity.BeforeQuestionActivity;
import com.lordenor.padstudent.course.activity.CourseDetailActivity;
import com.lordenor.padstudent.course.activity.DocActivity;
import com.lordenor.padstudent.course.activity.ErrorVideoActivity;
import com.lordenor.padstudent.course.activity.HistoryVideoActivity;
import com.lordenor.padstudent.course.activity.HtmlIngPaperActivity;
import com.lordenor.padstudent.course.activity.HtmlMessageActivity;
import com.lordenor.padstudent.course.activity.HtmlViewActivity;
import com.lordenor.padstudent.course.activity.ImWebActivity;
import com.lordenor.padstudent.course.activity.ImageActivity;
import com.lordenor.padstudent.course.activity.PictureActivity;
import com.lordenor.padstudent.course.activity.VideoActivity;
import com.lordenor.padstudent.utils.SPUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import cn.jzvd.JzvdStd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Calls the login, screen-starting, waiting, clicking and view-reading helpers declared in
 * CourseScreens, since none of them are declared here.
 */
public class PaperPagesTest extends CourseScreens {
    /**
     * Base of every hybrid page URL. pageScript compares the last loaded URL with this plus the
     * page name, so a changed host, port or path in the app fails all four page checks.
     */
    private static final String PAGES = "http://www.school.example:8778/hybrid/html/";

    /** Loads the page as the WebView would and returns the script the screen then runs. */
    private static String pageScript(Activity a, int webId, String page) {
        WebView web = a.findViewById(webId);
        assertEquals(PAGES + page, shadowOf(web).getLastLoadedUrl());
        // The screens evaluate their setup script when the page finishes loading. Without this
        // hand-made onPageFinished call, getLastEvaluatedJavascript would not hold the script from
        // this page.
        shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
        return shadowOf(web).getLastEvaluatedJavascript();
    }

    @Test
    public void j20_inClassPaperPageLoadsWithItsPaperAndOpensQuestionsAndVideos() throws Exception {
        String token = loggedIn();
        // The lesson detail of a taken lesson (opened from the class history with its teacher) opens the in-class paper.
        CourseDetailActivity detail = start(CourseDetailActivity.class, new Intent(app(), CourseDetailActivity.class)
                .putExtra("lessonId", "1101").putExtra("classId", "11").putExtra("sortNum", 1).putExtra("teacherId", "101"));
        ListView list = detail.findViewById(R.id.list_document);
        // The document list fills in from a server reply, so the test waits for both entries
        // before clicking.
        until(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        // Position 1 is the second document, and the paper page opens from that entry.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        HtmlIngPaperActivity page = start(HtmlIngPaperActivity.class, nextStarted());
        assertEquals("第1讲 课中测", text(page, R.id.cource_message));
        // The paper id 42 is not in the intent. Class 11, lesson 1101 and sort number 1 come from
        // the extras, so the 42 must have come from the server for this lesson.
        assertEquals("javascript:iOSCallBackPaper(\"" + token + "\",\"42\",\"1101\",\"1\",\"2\",\"11\",\"\")",
                pageScript(page, R.id.answer, "questionPaper.html"));

        // showVideo is called directly, as the page's script would call it. Idling the main looper
        // lets the start it queues run before nextStarted reads it.
        page.showVideo(school.baseUrl() + "/video/question-504.mp4");
        shadowOf(Looper.getMainLooper()).idle();
        Intent video = nextStarted();
        assertEquals(VideoActivity.class.getName(), video.getComponent().getClassName());
        assertEquals(school.baseUrl() + "/video/question-504.mp4", video.getStringExtra("url"));
        VideoActivity player = start(VideoActivity.class, video);
        assertEquals("视频详情", text(player, R.id.video_title_bar));
        // An empty URL opens no player; a toast appears instead, and until polls for it.
        page.showVideo("");
        until(() -> "暂无视频".equals(toast()));

        // Class, lesson and teacher come from the detail screen's extras, the paper id from the
        // loaded paper, and the question id and number from the arguments. The page then finishes
        // itself.
        page.h5BeforeQuestion("504", "2");
        Intent question = nextStarted();
        assertEquals(BeforeQuestionActivity.class.getName(), question.getComponent().getClassName());
        assertEquals(Arrays.asList("11", "1101", "101", "42", "504", "2"), Arrays.asList(question.getStringExtra("classId"),
                question.getStringExtra("lessonId"), question.getStringExtra("teacherId"), question.getStringExtra("paperId"),
                question.getStringExtra("questionId"), question.getStringExtra("questionNum")));
        assertTrue(page.isFinishing());
    }

    @Test
    public void j20_reportAndViewPagesLoadWithTheirLessonAndClass() throws Exception {
        String token = loggedIn();
        // As the pre-class video screen leaves it for lesson 1202 of class 12 and opens the report.
        SPUtils.getSPUtils().setlessonId("1202");
        SPUtils.getSPUtils().setPageId("46");
        SPUtils.getSPUtils().setPagerName("Unit 2 课前测");
        Intent intent = new Intent(app(), HtmlMessageActivity.class).putExtra("classId", "12");
        HtmlMessageActivity report = start(HtmlMessageActivity.class, intent);
        // Only the class id comes from the intent; lesson 1202 is read from SPUtils.
        assertEquals("javascript:iOSCallBack(\"" + token + "\",\"12\",\"1202\",\"\")",
                pageScript(report, R.id.html_message, "personBefore.html"));
        report.h5BeforeQuestion("511", "1");
        Intent question = nextStarted();
        // The paper id 46 stored in SPUtils reaches the question screen even though the report
        // intent never carried it.
        assertEquals("46", question.getStringExtra("paperId"));
        assertEquals("1202", question.getStringExtra("lessonId"));
        assertEquals("511", question.getStringExtra("questionId"));
        assertTrue(report.isFinishing());

        // Nothing in the app starts HtmlViewActivity; opened like the test page (HtmlActivity), it shows the paper read-only.
        HtmlViewActivity view = start(HtmlViewActivity.class, new Intent(app(), HtmlViewActivity.class).putExtra("classId", "12"));
        // The title is the paper name stored in SPUtils, not an intent extra.
        assertEquals("Unit 2 课前测", text(view, R.id.cource_message));
        // init gets token, paper 46, lesson 1202 and class 12, all from the same stored values and
        // extra as the report above.
        assertEquals("javascript:init(\"" + token + "\",\"46\",\"1202\",\"12\",\"1\")", pageScript(view, R.id.answer, "doPaper.html"));
        click(view, R.id.back_btn);
        assertTrue(view.isFinishing());
    }

    @Test
    public void j21_wrongQuestionShowsItsDetailAndIsAddedToTheErrorBookOnce() throws Exception {
        loggedIn();
        // The extras the in-class paper page puts for question 504 (see j20).
        Intent intent = new Intent(app(), BeforeQuestionActivity.class).putExtra("classId", "11").putExtra("lessonId", "1101")
                .putExtra("teacherId", "101").putExtra("paperId", "42").putExtra("questionId", "504").putExtra("questionNum", "2");
        // The video tapped before the question has come (the main looper has not run yet) opens nothing.
        BeforeQuestionActivity early = Robolectric.buildActivity(BeforeQuestionActivity.class, intent).create().start().resume().get();
        assertTrue(early.findViewById(R.id.before_toJiangjie).performClick());
        // A click before the question data arrives starts no screen at all.
        assertEquals(null, nextStarted());
        BeforeQuestionActivity a = start(BeforeQuestionActivity.class, intent);
        // The error-book state and the question detail come in separate replies, so both
        // conditions are awaited.
        until(() -> a.findViewById(R.id.add_error_book).isShown() && text(a, R.id.before_title).startsWith("题型"));
        assertEquals(Arrays.asList("题型 : 简答题", "难易 : 较难", "编号 : SX0504", "#一元一次方程"), Arrays.asList(text(a, R.id.before_title),
                text(a, R.id.before_difficulty), text(a, R.id.before_questionNo), text(a, R.id.before_tag)));
        assertEquals("1. 解方程：2x+3=11，并写出解题步骤。", rich(a, R.id.before_content));
        assertEquals("移项得2x=8，x=4", rich(a, R.id.before_rightAnswer));
        assertEquals("移项得2x=11-3=8，系数化为1得x=4。", rich(a, R.id.before_analysis_content));
        assertFalse(a.findViewById(R.id.before_lin2).isShown());
        // before_lin2 stays hidden until before_showDetail is tapped.
        click(a, R.id.before_showDetail);
        assertTrue(a.findViewById(R.id.before_lin2).isShown());

        // The row count is taken before the tap, so index before is the row this tap adds.
        int before = school.table("errors").size();
        click(a, R.id.add_error_book);
        until(() -> a.findViewById(R.id.already_add).isShown());
        assertFalse(a.findViewById(R.id.add_error_book).isShown());
        assertEquals("成功加入错题本", ShadowToast.getTextOfLatestToast());
        JsonObject row = school.table("errors").get(before).getAsJsonObject();
        assertEquals(before + 1, school.table("errors").size());
        // studentId 1 is the logged-in student; every other value comes from the intent extras or
        // from the loaded question, as with questionNo SX0504.
        assertEquals(Arrays.asList("1", "504", "11", "1101", "42", "101", "SX0504", "2"), Arrays.asList(row.get("studentId").getAsString(),
                row.get("questionId").getAsString(), row.get("classId").getAsString(), row.get("lessonId").getAsString(),
                row.get("paperId").getAsString(), row.get("teacherId").getAsString(), row.get("questionNo").getAsString(),
                row.get("questionNum").getAsString()));
        // Opened again, the question is known to be in the error book.
        BeforeQuestionActivity again = start(BeforeQuestionActivity.class, intent);
        // (and, before the video is tapped, its detail has come: the two replies arrive in any order)
        until(() -> again.findViewById(R.id.already_add).isShown() && text(again, R.id.before_title).startsWith("题型"));
        // Because the question is already in the error book, the add button stays hidden and
        // cannot add a second row.
        assertFalse(again.findViewById(R.id.add_error_book).isShown());

        // Now that the detail has loaded, the same tap opens the explanation video.
        click(again, R.id.before_toJiangjie);
        Intent video = nextStarted();
        assertEquals(ErrorVideoActivity.class.getName(), video.getComponent().getClassName());
        // The video URL comes from the question detail, and the title travels under the extra
        // named count.
        assertEquals(school.baseUrl() + "/video/question-504.mp4", video.getStringExtra("video_url"));
        assertEquals("错题讲解视频", video.getStringExtra("count"));
    }

    /**
     * Native graphics mode gives real text measurements, which assertWhole needs to tell whether
     * each option is drawn in full.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // real text widths for assertWhole
    public void j21_choiceQuestionShowsItsOptionsAndTheLetteredAnswer() throws Exception {
        loggedIn();
        // From the pre-class report of lesson 1103: no teacher was stored on that path.
        BeforeQuestionActivity a = start(BeforeQuestionActivity.class, new Intent(app(), BeforeQuestionActivity.class)
                .putExtra("classId", "11").putExtra("lessonId", "1103").putExtra("teacherId", "").putExtra("paperId", "44")
                .putExtra("questionId", "501").putExtra("questionNum", "1"));
        // Waits for both the error-book reply and the question detail, as in the test above.
        until(() -> a.findViewById(R.id.add_error_book).isShown() && text(a, R.id.before_title).startsWith("题型"));
        assertEquals("题型 : 选择题", text(a, R.id.before_title));
        // For a choice question, the right answer is shown as its option letter followed by that
        // option's text.
        assertEquals("B: -7", rich(a, R.id.before_rightAnswer));
        // One answer_title per option in before_answer, read in display order.
        assertEquals(Arrays.asList("A", "B", "C", "D"), texts(a, R.id.before_answer, R.id.answer_title));
        assertWhole(a.findViewById(R.id.before_answer)); // each choice's text too
        click(a, R.id.add_error_book);
        until(() -> a.findViewById(R.id.already_add).isShown());
        JsonObject row = school.table("errors").get(school.table("errors").size() - 1).getAsJsonObject();
        assertEquals("501", row.get("questionId").getAsString());
        // The intent's teacherId was empty, yet the stored row gets 101, the teacher of class 11.
        assertEquals("101", row.get("teacherId").getAsString()); // the class's teacher
    }

    @Test
    public void j22_viewersShowWhatTheyAreGiven() throws Exception {
        String token = loggedIn();
        String base = school.baseUrl();
        // ImWebActivity, as a chat correction message opens it; its page's toVideo opens VideoActivity.
        ImWebActivity web = start(ImWebActivity.class, new Intent(app(), ImWebActivity.class)
                .putExtra("questionId", "502").putExtra("correctState", "1"));
        assertEquals("错题详情", text(web, R.id.im_web_title_bar));
        // questionDetail.html receives only the token and the question id; correctState does not
        // appear in the script.
        assertEquals("javascript:iOSCallBack1(\"" + token + "\",\"502\")", pageScript(web, R.id.webView, "questionDetail.html"));
        // its page comes from the page server: a file page would get no reach into other files
        assertFalse(((WebView) web.findViewById(R.id.webView)).getSettings().getAllowFileAccessFromFileURLs());
        // JsObject is an inner class, so it is created on the screen instance, the way the page's
        // script would reach toVideo.
        web.new JsObject().toVideo(base + "/video/question-502.mp4");
        // As with showVideo, idling the looper lets the queued start run before nextStarted reads
        // it.
        shadowOf(Looper.getMainLooper()).idle();
        VideoActivity video = start(VideoActivity.class, nextStarted());
        assertEquals("视频", text(video, R.id.video_title_bar));
        // The player's data source holds the URL handed to toVideo unchanged.
        assertEquals(base + "/video/question-502.mp4", ((JzvdStd) video.findViewById(R.id.video_view)).jzDataSource.getCurrentUrl());
        click(video, R.id.video_back);
        assertTrue(video.isFinishing());

        ErrorVideoActivity error = start(ErrorVideoActivity.class, new Intent(app(), ErrorVideoActivity.class)
                .putExtra("video_url", base + "/video/question-501.mp4").putExtra("count", "错题讲解视频"));
        JzvdStd errorPlayer = error.findViewById(R.id.player);
        assertEquals(base + "/video/question-501.mp4", errorPlayer.jzDataSource.getCurrentUrl());
        // The count extra becomes the player's title.
        assertEquals("错题讲解视频", errorPlayer.jzDataSource.title);
        // This screen has no separate back view; the player's own back button finishes it.
        errorPlayer.backButton.performClick();
        assertTrue(error.isFinishing());

        // The lesson detail's files.
        HistoryVideoActivity lessonVideo = start(HistoryVideoActivity.class,
                new Intent(app(), HistoryVideoActivity.class).putExtra("video", base + "/files/1101-example.mp4"));
        // The video extra is played as given.
        assertEquals(base + "/files/1101-example.mp4", ((JzvdStd) lessonVideo.findViewById(R.id.jc)).jzDataSource.getCurrentUrl());
        click(lessonVideo, R.id.history_back_img);
        assertTrue(lessonVideo.isFinishing());
        ImageActivity image = start(ImageActivity.class, new Intent(app(), ImageActivity.class).putExtra("imageUrl", base + "/files/1101-board.png"));
        // The image is shown by loading its URL straight into a WebView.
        assertEquals(base + "/files/1101-board.png", shadowOf((WebView) image.findViewById(R.id.image_web)).getLastLoadedUrl());
        DocActivity doc = start(DocActivity.class, new Intent(app(), DocActivity.class).putExtra("doc", base + "/files/1101-exercise.docx"));
        // The document is opened through an online viewer page, with the file URL encoded with
        // Uri.encode as the furl parameter.
        assertEquals("http://ow365.cn/?i=OW365_APP_ID&furl=" + android.net.Uri.encode(base + "/files/1101-exercise.docx"),
                shadowOf((WebView) doc.findViewById(R.id.webWive)).getLastLoadedUrl());
        click(doc, R.id.doc_back);
        assertTrue(doc.isFinishing());
        // A chat picture.
        PictureActivity picture = start(PictureActivity.class, new Intent(app(), PictureActivity.class)
                .putExtra("fileName", "查看图片").putExtra("file", base + "/files/1102-mistakes.png"));
        // The title bar shows the fileName extra.
        assertEquals("查看图片", text(picture, R.id.picture_title_bar));
        click(picture, R.id.picture_back);
        assertTrue(picture.isFinishing());
    }

    /**
     * Reads a rich-text field: the view must be a ViewGroup whose first child is a TextView,
     * otherwise the casts throw ClassCastException.
     */
    private static String rich(Activity a, int id) {
        View v = a.findViewById(id);
        return ((TextView) ((ViewGroup) v).getChildAt(0)).getText().toString();
    }
}
