package com.lordenor.padstudent.course;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.lordenor.padstudent.AppTestBase;
import com.lordenor.padstudent.R;
import com.lordenor.padstudent.course.activity.MessageActivity;
import com.lordenor.padstudent.course.activity.MessageDetailActivity;
import com.lordenor.padstudent.utils.SPUtils;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J29 messages, J30 chat with teachers. */
public class MessagesAndChatTest extends AppTestBase {
    private final List<ActivityController<?>> screens = new ArrayList<>();

    @After
    public void closeScreens() {
        for (int i = screens.size() - 1; i >= 0; i--) {
            try {
                screens.get(i).pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // already gone
            }
        }
    }

    @SuppressWarnings("unchecked")
    private <T extends Activity> ActivityController<T> open(Intent intent) throws Exception {
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        screens.add(c);
        return c;
    }

    /** The Intent the app started on the tap. */
    private Intent tapped(View v) {
        assertTrue(v.performClick());
        shadowOf(Looper.getMainLooper()).idle();
        return nextStarted();
    }

    /** The row views of a list, once laid out. */
    private static List<View> rows(RecyclerView rv) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        List<View> out = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            out.add(rv.getChildAt(i));
        }
        return out;
    }

    private static String text(View root, int id) {
        return ((android.widget.TextView) root.findViewById(id)).getText().toString();
    }

    /** The extras each message target reads (its getIntent calls). */
    private static final Map<String, String[]> READS = new HashMap<>();

    static {
        READS.put("FindBeforeClassVideoActivity", new String[]{"less", "classId", "className"});
        READS.put("CourseDetailActivity", new String[]{"lessonId", "classId", "teacherId"});
        READS.put("ErrorBookActivity", new String[0]);
        READS.put("ErrorBookRecordReviewActivity", new String[]{"correctId", "id"});
        READS.put("HtmlIngPaperActivity", new String[0]);
        READS.put("HtlmLearningConditionActivity", new String[]{"classId", "isNum"});
        READS.put("LiveParticularsActivity", new String[]{"roomId", "type", "data"});
    }

    private static String describe(Intent i) {
        StringBuilder b = new StringBuilder(i.getComponent().getClassName().replaceAll(".*\\.", ""));
        for (String k : READS.get(b.toString())) {
            b.append(' ').append(k).append('=').append(i.getStringExtra(k));
        }
        return b.toString();
    }

    @Test
    public void j29_messagesShowFourCategoriesAndATapMarksReadAndOpensItsTarget() throws Exception {
        loggedIn();
        ActivityController<MessageActivity> mc = open(new Intent(app(), MessageActivity.class));
        MessageActivity m = mc.get();
        waitFor(() -> !text(m, R.id.message_time1).isEmpty());
        assertEquals(Arrays.asList(
                "《一元一次方程》即将开课，请完成课前预习 2024-09-19 true",
                "你的错题订正已通过批改 2024-09-09 true",
                "直播《英语阅读公开课》即将开始 2024-09-20 true",
                "数学提高班完整学情报告已生成 2024-09-10 false"), rows(m));
        String[][] expected = {
                {"课程提醒", "开课提醒 true FindBeforeClassVideoActivity less=1103 classId=11 className=第3讲 一元一次方程",
                        "课程提醒 false CourseDetailActivity lessonId=1101 classId=11 teacherId=101"},
                {"错题订正提醒", "批改通过提醒 true ErrorBookRecordReviewActivity correctId=303 id=null",
                        "二次订正提醒 true ErrorBookRecordReviewActivity correctId=301 id=502",
                        "错题订正提醒 false ErrorBookActivity"},
                {"直播提醒", "学生直播提醒 true LiveParticularsActivity roomId=21010002 type=8 data=2035-03-02 19:00:00~21:00:00",
                        "学生直播提醒 false LiveParticularsActivity roomId=21010001 type=8 data=2024-10-20 19:00:00~20:30:00"},
                {"学情提醒", "完整学情提醒 false HtlmLearningConditionActivity classId=11 isNum=1",
                        "课中测学情提醒 true HtmlIngPaperActivity"}};
        int[] rels = {R.id.message_rel1, R.id.message_rel2, R.id.message_rel3, R.id.message_rel4};
        for (int c = 0; c < 4; c++) {
            Intent detail = tapped(m.findViewById(rels[c]));
            assertEquals(String.valueOf(c + 1), detail.getStringExtra("messageType"));
            MessageDetailActivity d = this.<MessageDetailActivity>open(detail).get();
            assertEquals(expected[c][0], text(d, R.id.message_detail_title));
            RecyclerView rv = d.findViewById(R.id.message_rv);
            waitFor(() -> rv.getAdapter().getItemCount() > 0);
            List<String> got = new ArrayList<>();
            for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
                View row = rows(rv).get(i);
                String shown = text(row, R.id.message_text1) + " " + row.findViewById(R.id.red_point).isShown();
                got.add(shown + " " + describe(tapped(row.findViewById(R.id.message_layout))));
                final int at = i;
                waitFor(() -> !rows(rv).get(at).findViewById(R.id.red_point).isShown());
            }
            assertEquals(Arrays.asList(expected[c]).subList(1, expected[c].length), got);
        }
        // the paper page reads what the message put in the settings
        SPUtils sp = SPUtils.getSPUtils();
        assertEquals("1101 2 42 11", sp.getlessonId() + " " + sp.getPageType() + " " + sp.getPageId() + " " + sp.getClassId());
        // back on the categories: every dot is gone, and the server holds every message as read
        mc.pause().resume();
        waitFor(() -> !rows(m).toString().contains("true"));
        for (Object msg : school.filter("messages", "studentId", "1")) {
            assertEquals("1", ((com.google.gson.JsonObject) msg).get("isRead").getAsString());
        }
    }

    private static List<String> rows(MessageActivity m) {
        int[][] ids = {{R.id.message_text1, R.id.message_time1, R.id.point1}, {R.id.message_text2, R.id.message_time2, R.id.point2},
                {R.id.message_text3, R.id.message_time3, R.id.point3}, {R.id.message_text4, R.id.message_time4, R.id.point4}};
        List<String> out = new ArrayList<>();
        for (int[] r : ids) {
            out.add(text(m, r[0]) + " " + text(m, r[1]) + " " + m.findViewById(r[2]).isShown());
        }
        return out;
    }
}
