/*
 * Robolectric tests drive the student app's message screens and its chat with teachers against the
 * local school and chat servers. Every activity is opened through open, which records its
 * controller in screens, and teacher connections made by teacher() go into teachers, so the @After
 * method can tear both down after each test. Helpers flatten screens into strings (rows, describe,
 * contents, newest) so that each assertion compares lists of text. Chat tests call newProcess
 * before home, so that the process-wide socket manager, activity registry and EventBus start empty
 * and the student has to log in again.
 */
package com.lordenor.padstudent.course;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.lordenor.commonlib.util.ActivityCollectorUtil;
import com.lordenor.padstudent.AppTestBase;
import com.lordenor.padstudent.R;
import com.lordenor.padstudent.course.activity.AnswerQuestionActivity;
import com.lordenor.padstudent.course.activity.MessageActivity;
import com.lordenor.padstudent.course.activity.MessageDetailActivity;
import com.lordenor.padstudent.course.activity.TeacherActivity;
import com.lordenor.padstudent.course.adapter.ChatAdapter;
import com.lordenor.padstudent.course.adapter.ChatListAdapter;
import com.lordenor.padstudent.course.bean.EventBusImBean;
import com.lordenor.padstudent.home.activity.HomePageActivity;
import com.lordenor.padstudent.utils.SPUtils;
import com.lordenor.padstudent.widget.RecordButton;
import com.zhangwuji.im.packets.ChatBody;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.stream.Collectors;

import standin.chat.ChatClient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J29 messages, J30 chat with teachers. */
public class MessagesAndChatTest extends AppTestBase {
    /**
     * Controllers of the activities opened through open, in opening order, so closeScreens can
     * destroy the newest first.
     */
    private final List<ActivityController<?>> screens = new ArrayList<>();
    /**
     * Teacher-side chat connections opened by teacher(); each is closed after the test.
     */
    private final List<ChatClient> teachers = new ArrayList<>();

    @After
    public void closeScreens() {
        // Walks backwards so that a screen opened on top of another is destroyed before the one
        // beneath it, as a back stack would unwind.
        for (int i = screens.size() - 1; i >= 0; i--) {
            try {
                // A controller the test already destroyed itself (the conversation test does this
                // with its first chat screen) throws when driven again; the exception is swallowed
                // so the remaining screens still close.
                screens.get(i).pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // already gone
            }
        }
        teachers.forEach(ChatClient::close);
        // mManager is static, so without this its socket would stay connected into the next test.
        if (HomePageActivity.mManager != null) {
            HomePageActivity.mManager.disconnect();
        }
    }

    /**
     * What a newly started app has: no screens, socket listeners or event subscribers left by earlier tests
     * (the socket manager and these registries are process-wide), and no chat connection yet.
     */
    private void newProcess(String studentId) throws Exception {
        ((List<?>) ReflectionHelpers.getStaticField(ActivityCollectorUtil.class, "activities")).clear();
        // With the default instance nulled, the next EventBus.getDefault() builds a fresh bus,
        // dropping subscribers that activities of earlier tests registered.
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
        // These static fields carry the chosen conversation between screens; clearing them makes
        // the chat open with no teacher selected.
        AnswerQuestionActivity.teacherId = AnswerQuestionActivity.groupId = null; // no chat picked yet
        if (HomePageActivity.mManager != null) {
            ((List<?>) ReflectionHelpers.getField(HomePageActivity.mManager, "receivers")).clear();
            HomePageActivity.mManager.disconnect();
        }
        // Blocks until the chat server sees the student offline, so the home opened next must log
        // in again and home() can take the online state as proof of that login.
        waitFor(() -> !chat.isOnline(studentId));
    }

    /** Home, once its socket has logged the student in to the chat server. */
    private HomePageActivity home(String studentId) throws Exception {
        // setup() runs create, start and resume before the screen is returned.
        HomePageActivity h = this.<HomePageActivity>open(new Intent(app(), HomePageActivity.class)).get();
        waitFor(() -> chat.isOnline(studentId));
        return h;
    }

    private ChatClient teacher(String id, String name) throws Exception {
        // Connects on loopback to the port the chat server reports, logs in under the teacher id
        // and sets a display name with no picture, so the app can show this teacher by name.
        ChatClient t = ChatClient.connect("127.0.0.1", chat.getPort());
        teachers.add(t);
        t.login(id);
        t.setProfile(name, null);
        return t;
    }

    /** Home's answer tile opens the chat. */
    private AnswerQuestionActivity chatScreen(HomePageActivity home) throws Exception {
        // tapped asserts that the tile handled the click and yields the Intent it started; open
        // then builds that activity for real.
        return this.<AnswerQuestionActivity>open(tapped(home.findViewById(R.id.answer_q))).get();
    }

    /** Picks the teacher in TeacherActivity, opened by the chat's teacher button, and hands the result back. */
    private void pickTeacher(AnswerQuestionActivity a, String name) throws Exception {
        // The button starts the teacher list for a result; the shadow records that Intent, which
        // is then opened as a real screen so its list loads.
        a.findViewById(R.id.answer_teacher).performClick();
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        TeacherActivity t = this.<TeacherActivity>open(pick).get();
        RecyclerView rv = t.findViewById(R.id.recyclerView);
        // Waits for two rows before searching; if no row carries the name, row stays null and the
        // click throws NullPointerException.
        waitFor(() -> rv.getAdapter().getItemCount() == 2);
        View row = null;
        // Every row is checked; with duplicate names the last match wins.
        for (View r : rows(rv)) {
            row = text(r, R.id.tv_name).equals(name) ? r : row;
        }
        row.performClick();
        // A pick finishes the list, and its result code and Intent are handed to the chat through
        // receiveResult, as the system would do on return.
        assertTrue(t.isFinishing());
        shadowOf(a).receiveResult(pick, shadowOf(t).getResultCode(), shadowOf(t).getResultIntent());
    }

    /** What the chat pane holds. */
    private static List<ChatBody> shown(AnswerQuestionActivity a) {
        // The chat pane's adapter data, in display order.
        return ((ChatAdapter) ((RecyclerView) a.findViewById(R.id.rvChat)).getAdapter()).getData();
    }

    private static List<String> contents(List<ChatBody> list) {
        return list.stream().map(ChatBody::getContent).collect(Collectors.toList());
    }

    /** The newest n messages between the student and the teacher, as the chat server holds them. */
    private static List<String> newest(String teacherId, int n) {
        // "1" is the student id these tests log in as.
        List<String> all = contents(chat.getConversation("1", teacherId));
        // Keeps the tail: with twelve messages and n = 10 this is indexes 2 to 11, questions 3 to
        // 12; with n larger than the history, Math.max gives the whole list.
        return all.subList(Math.max(0, all.size() - n), all.size());
    }

    @SuppressWarnings("unchecked")
    private <T extends Activity> ActivityController<T> open(Intent intent) throws Exception {
        // The activity class is read from the Intent's component, so any explicit Intent the app
        // started can be opened; an implicit one has no component and fails here.
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        // Registered so closeScreens destroys it after the test.
        screens.add(c);
        return c;
    }

    /** The Intent the app started on the tap. */
    private Intent tapped(View v) {
        assertTrue(v.performClick());
        // Running the main looper's queued work lets work posted by the click start the activity
        // before nextStarted reads it.
        shadowOf(Looper.getMainLooper()).idle();
        return nextStarted();
    }

    /** The row views of a list, once laid out (none while an empty list shows its placeholder row). */
    private static List<View> rows(RecyclerView rv) {
        // 50 ms of main-looper time lets pending adapter updates and layout be applied before the
        // children are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        List<View> out = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            // BaseQuickAdapter shows its empty placeholder as a row of its own; skipping it makes
            // an empty list yield no rows.
            if (rv.getChildViewHolder(rv.getChildAt(i)).getItemViewType() != BaseQuickAdapter.EMPTY_VIEW) {
                out.add(rv.getChildAt(i));
            }
        }
        return out;
    }

    private static String text(View root, int id) {
        // Throws ClassCastException if the id names a view that is not a TextView.
        return ((android.widget.TextView) root.findViewById(id)).getText().toString();
    }

    /** The extras each message target reads (its getIntent calls). */
    private static final Map<String, String[]> READS = new HashMap<>();

    static {
        // Keys are appended by describe in this order; a target missing from the map makes
        // describe fail on a null array.
        READS.put("FindBeforeClassVideoActivity", new String[]{"less", "classId", "className"});
        READS.put("CourseDetailActivity", new String[]{"lessonId", "classId", "teacherId"});
        // An empty array makes describe return the bare class name.
        READS.put("ErrorBookActivity", new String[0]);
        READS.put("ErrorBookRecordReviewActivity", new String[]{"correctId", "id"});
        READS.put("HtmlIngPaperActivity", new String[0]);
        READS.put("HtlmLearningConditionActivity", new String[]{"classId", "isNum"});
        READS.put("LiveParticularsActivity", new String[]{"roomId", "type", "data"});
    }

    /**
     * Example: a CourseDetailActivity Intent becomes "CourseDetailActivity lessonId=1101
     * classId=11 teacherId=101"; an absent extra prints as null, as the correction message's
     * id=null shows.
     */
    private static String describe(Intent i) {
        StringBuilder b = new StringBuilder(name(i));
        for (String k : READS.get(b.toString())) {
            b.append(' ').append(k).append('=').append(i.getStringExtra(k));
        }
        return b.toString();
    }

    @Test
    public void j29_messagesShowFourCategoriesAndATapMarksReadAndOpensItsTarget() throws Exception {
        // Logs in with the default student account.
        loggedIn();
        ActivityController<MessageActivity> mc = open(new Intent(app(), MessageActivity.class));
        MessageActivity m = mc.get();
        // An empty time text means the categories have not loaded; once the first is filled, the
        // rows are compared.
        waitFor(() -> !text(m, R.id.message_time1).isEmpty());
        // Each string is a category's newest text, its time and whether its unread dot shows; only
        // the fourth has no dot here.
        assertEquals(Arrays.asList(
                "《一元一次方程》即将开课，请完成课前预习 2024-09-19 true",
                "你的错题订正已通过批改 2024-09-09 true",
                "直播《英语阅读公开课》即将开始 2024-09-20 true",
                "数学提高班完整学情报告已生成 2024-09-10 false"), rows(m));
        // Per category, first its detail title, then for each message its text, whether its dot
        // showed before the tap, and what the tap started.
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
        // Each category row opens the detail screen with messageType "1" to "4" in row order.
        for (int c = 0; c < 4; c++) {
            Intent detail = tapped(m.findViewById(rels[c]));
            assertEquals(String.valueOf(c + 1), detail.getStringExtra("messageType"));
            MessageDetailActivity d = this.<MessageDetailActivity>open(detail).get();
            assertEquals(expected[c][0], text(d, R.id.message_detail_title));
            RecyclerView rv = d.findViewById(R.id.message_rv);
            // The detail list loads asynchronously; rows are read only once it holds items.
            waitFor(() -> rv.getAdapter().getItemCount() > 0);
            List<String> got = new ArrayList<>();
            for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
                // Rows are read again on every pass because a tap can rebind the list.
                View row = rows(rv).get(i);
                String shown = text(row, R.id.message_text1) + " " + row.findViewById(R.id.red_point).isShown();
                // Tapping the row both marks the message read and starts its target, whose Intent
                // is described here.
                got.add(shown + " " + describe(tapped(row.findViewById(R.id.message_layout))));
                // A final copy of i for the lambda below.
                final int at = i;
                // The next row is handled only after this row's dot has gone, so each read mark is
                // seen on its own.
                waitFor(() -> !rows(rv).get(at).findViewById(R.id.red_point).isShown());
            }
            // Index 0 is the title, checked above, so only the message entries are compared.
            assertEquals(Arrays.asList(expected[c]).subList(1, expected[c].length), got);
        }
        // the paper page reads what the message put in the settings
        SPUtils sp = SPUtils.getSPUtils();
        // The in-class paper message passes lesson id, page type, page id and class id through
        // SPUtils instead of extras, which is why its READS entry is empty; the four values are
        // joined by spaces.
        assertEquals("1101 2 42 11", sp.getlessonId() + " " + sp.getPageType() + " " + sp.getPageId() + " " + sp.getClassId());
        // back on the categories: every dot is gone, and the server holds every message as read
        mc.pause().resume();
        // Pausing and resuming the categories makes them reload; the wait ends once no row reports
        // a visible dot.
        waitFor(() -> !rows(m).toString().contains("true"));
        // Every stored message of student 1 must carry isRead "1".
        for (Object msg : school.filter("messages", "studentId", "1")) {
            assertEquals("1", ((com.google.gson.JsonObject) msg).get("isRead").getAsString());
        }
    }

    @Test
    public void j29_emptyCategoriesShowPlaceholdersAndAnExpiredTokenGoesBackToLogin() throws Exception {
        loggedIn("13800000002", "123456", "3", "李华"); // one live message only
        MessageActivity m = this.<MessageActivity>open(new Intent(app(), MessageActivity.class)).get();
        waitFor(() -> !text(m, R.id.message_text1).isEmpty());
        // An empty category shows its placeholder text with a blank time, hence two spaces, and no
        // dot.
        assertEquals(Arrays.asList("暂无课程！  false", "暂无错题！  false", "直播《数学互动小班课》正在进行 2024-11-05 true",
                "暂无学情信息！  false"), rows(m));
        MessageDetailActivity d = this.<MessageDetailActivity>open(tapped(m.findViewById(R.id.message_rel1))).get();
        // With nothing to list, the detail shows its empty view instead of the list.
        waitFor(() -> d.findViewById(R.id.message_detail_empty_view).isShown());
        assertFalse(d.findViewById(R.id.message_rv).isShown());

        school.reset(); // the session is gone
        // The next detail load has no valid session on the server.
        MessageDetailActivity live = this.<MessageDetailActivity>open(tapped(m.findViewById(R.id.message_rel3))).get();
        waitFor(live::isFinishing);
        // The expired token sends the app to LoginActivity.
        assertEquals("LoginActivity", name(nextStarted()));
        // The earlier category and detail screens are finished as well.
        assertTrue(m.isFinishing() && d.isFinishing());
        // The saved check flag is cleared on the way out.
        assertFalse(SPUtils.getSPUtils().getIsCheck());
    }

    @Test
    public void j30_chatWithATeacherPagesHistoryAndSendsTextPictureAndVoice() throws Exception {
        loggedIn();
        // Created before newProcess, which only disconnects the student side.
        ChatClient teacher = teacher("101", "王老师");
        newProcess("1");
        // The student is offline here, so these twelve messages exist only in the server's
        // history.
        for (int i = 1; i <= 12; i++) {
            teacher.sendText("1", "第" + i + "题有疑问吗？");
        }
        AnswerQuestionActivity a = chatScreen(home("1"));
        pickTeacher(a, "王老师");
        // The first load shows the newest ten, questions 3 to 12.
        waitFor(() -> contents(shown(a)).equals(newest("101", 10)));
        // The conversation list's first entry is the picked teacher, marked selected.
        ChatBody entry = ((ChatListAdapter) ((RecyclerView) a.findViewById(R.id.chat_list_recyclerView)).getAdapter()).getData().get(0);
        assertEquals("101 王老师 true", entry.getFrom() + " " + entry.getFromNick() + " " + entry.isSelect());
        // pulling down loads the ten before them
        SwipeRefreshLayout swp = a.findViewById(R.id.swpChat);
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(swp, "mListener")).onRefresh();
        // The pull gesture is not simulated; calling the listener found by reflection loads the
        // page before, the last two, so newest with 20 returns all twelve.
        waitFor(() -> contents(shown(a)).equals(newest("101", 20)));
        // The spinner must be stopped once the page has loaded.
        assertFalse(swp.isRefreshing());
        // Later checks slice the pane from here, so only what this test sends afterwards is
        // compared.
        int had = shown(a).size();

        ((EditText) a.findViewById(R.id.edit)).setText("第12题我会了");
        a.findViewById(R.id.tv_send).performClick();
        // nextChat waits up to 5000 ms for what reaches the teacher.
        ChatBody text = teacher.nextChat(5000);
        // Sender id, nickname from the session, type 0 for text and the typed words, joined by
        // spaces.
        assertEquals("1 张小明 0 第12题我会了", text.getFrom() + " " + text.getFromNick() + " " + text.getMsgType() + " " + text.getContent());
        assertTrue(new Gson().toJson(text.getExtras()).contains("\"classId\":\"11\"")); // the picked teacher's class
        teacher.sendText("1", "很好");
        // The sent text shows locally, followed by the teacher's reply, right after the older
        // history.
        waitFor(() -> contents(shown(a)).subList(had, shown(a).size()).equals(Arrays.asList("第12题我会了", "很好")));

        // a picture from the picker, uploaded, then sent
        a.findViewById(R.id.llPhoto).performClick();
        // Tapping the photo tile starts a picker for a result.
        Intent picker = shadowOf(a).getNextStartedActivityForResult().intent;
        // The picker asks for any image through ACTION_GET_CONTENT.
        assertEquals(Intent.ACTION_GET_CONTENT + " image/*", picker.getAction() + " " + picker.getType());
        File png = new File(app().getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // A real 40 by 30 PNG is written to the cache so the app has a readable image to
            // upload.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The picker's answer is the file URI of that PNG.
        shadowOf(a).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        // next polls because the upload must finish before the message is sent.
        ChatBody picture = next(teacher);
        // Type 1 is a picture; its content is a URL on the school server, and the file fetched
        // from it must not be empty.
        assertEquals(1, picture.getMsgType());
        assertTrue(get(picture.getContent()).length() > 0);

        // a voice the button recorded, uploaded, then sent with its length
        File voice = new File(app().getCacheDir(), "voice.m4a");
        // Arbitrary bytes serve as the recording; the test checks them again after download.
        Files.write(voice.toPath(), "voice bytes".getBytes());
        ((RecordButton.OnFinishedRecordListener) ReflectionHelpers.getField(a.findViewById(R.id.btnAudio), "finishedListener"))
                .onFinishedRecord(voice.getPath(), 3);
        // The record button's listener, read by reflection, is called with the path and a length
        // of 3 as if a recording had ended.
        ChatBody sound = next(teacher);
        // Type 2 is voice; the length travels in the extras, and the file at the content URL holds
        // exactly the bytes written.
        assertEquals("2 3 voice bytes", sound.getMsgType() + " " + sound.getExtras().getaTimeLength() + " " + get(sound.getContent()));

        // The server history ends with the four messages in send order.
        assertEquals(Arrays.asList("第12题我会了", "很好", picture.getContent(), sound.getContent()), newest("101", 4));
        // The pane shows the same four right after the older history.
        assertEquals(newest("101", 4), contents(shown(a)).subList(had, had + 4));
        // A voice length is shown as its number followed by two apostrophes.
        assertEquals("3''", text(row(a.findViewById(R.id.rvChat), had + 3), R.id.tv_voice));
    }

    @Test
    public void j30_receivedPictureQuestionAndVoiceOpenTheirViewersAndFailedPicksSendNothing() throws Exception {
        loggedIn();
        ChatClient teacher = teacher("102", "李老师");
        newProcess("1");
        AnswerQuestionActivity a = chatScreen(home("1"));
        // Both files are named by URLs under the school server's base URL.
        String pic = school.baseUrl() + "/upload/q.png", mp3 = school.baseUrl() + "/upload/a.mp3";
        // Type 1 with a URL as content is a picture.
        teacher.send("1", 1, pic);
        ChatBody.Extras card = new ChatBody.Extras();
        card.setQuestionId("502");
        card.setQuestionType("1");
        card.setQuestionNum("SX0502");
        // Type 5 is a question card; its content is empty and the question id, type and number
        // travel in the extras.
        teacher.send(new ChatBody().setTo("1").setMsgType(5).setContent("").setExtras(card));
        ChatBody.Extras length = new ChatBody.Extras();
        length.setaTimeLength(5);
        // Type 2 with a length of 5 in the extras is a voice.
        teacher.send(new ChatBody().setTo("1").setMsgType(2).setContent(mp3).setExtras(length));
        // the conversation list gets the teacher; a tap shows the conversation
        RecyclerView list = a.findViewById(R.id.chat_list_recyclerView);
        // No teacher is picked, so the list gains one row for the sender; its preview turning to
        // the voice label means all three messages arrived.
        waitFor(() -> rows(list).size() == 1 && text(rows(list).get(0), R.id.tv_detail).equals("[语音]"));
        // The row counts three unread messages.
        assertEquals("李老师 3", text(rows(list).get(0), R.id.tv_name) + " " + text(rows(list).get(0), R.id.tv_count));
        rows(list).get(0).performClick();
        // Tapping the row loads the conversation; at least three messages must show, and they must
        // match the server's tail of the same size.
        waitFor(() -> shown(a).size() >= 3 && contents(shown(a)).equals(newest("102", shown(a).size())));
        RecyclerView rv = a.findViewById(R.id.rvChat);
        // The last three rows are the picture, the card and the voice, in that order.
        int n = shown(a).size();

        // Tapping the picture starts the image viewer with a title and the picture's URL.
        Intent picture = tapped(row(rv, n - 3).findViewById(R.id.iv_picture));
        assertEquals("PictureActivity 查看图片 " + pic, name(picture) + " " + picture.getStringExtra("fileName") + " " + picture.getStringExtra("file"));
        View question = row(rv, n - 2);
        // The card shows its question number in brackets.
        assertEquals("编号[SX0502]", text(question, R.id.tv_correct));
        Intent web = tapped(question.findViewById(R.id.ll_content));
        // Tapping the card opens the web view with the card's question id and, as correctState,
        // its question type.
        assertEquals("ImWebActivity 502 1", name(web) + " " + web.getStringExtra("questionId") + " " + web.getStringExtra("correctState"));

        // ShadowMediaPlayer plays only sources it has info for; this one lasts 5000 ms and
        // prepares with no delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(mp3), new ShadowMediaPlayer.MediaInfo(5000, 0));
        View voice = row(rv, n - 1);
        assertEquals("5''", text(voice, R.id.tv_voice));
        voice.findViewById(R.id.ll_voice).performClick();
        // The player is read from the voice icon view's field, since the view owns it.
        MediaPlayer player = ReflectionHelpers.getField(voice.findViewById(R.id.iv_voice), "mediaPlayer");
        assertEquals(DataSource.toDataSource(mp3), shadowOf(player).getDataSource());
        assertTrue(player.isPlaying());
        // played to its end, the player is let go; played again and stopped by a tap, the voice then
        // loses the audio focus to another app
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        // After 6 s of looper time, past the 5 s length, the player has reached END, so it has
        // been released.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
        // A new tap builds a fresh player, read again from the field.
        voice.findViewById(R.id.ll_voice).performClick();
        assertTrue(((MediaPlayer) ReflectionHelpers.getField(voice.findViewById(R.id.iv_voice), "mediaPlayer")).isPlaying());
        // A second tap stops it; then a focus loss is delivered through the listener of the last
        // audio focus request.
        voice.findViewById(R.id.ll_voice).performClick();
        shadowOf((AudioManager) app().getSystemService(Context.AUDIO_SERVICE)).getLastAudioFocusRequest().listener
                .onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS);
        // Runs whatever the focus change posted to the main thread.
        shadowOf(Looper.getMainLooper()).idle();

        // a cancelled picker, a recording whose file is missing and one the server refuses (empty) send nothing
        a.findViewById(R.id.llPhoto).performClick();
        // A cancelled picker returns no data.
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        RecordButton.OnFinishedRecordListener recorded = ReflectionHelpers.getField(a.findViewById(R.id.btnAudio), "finishedListener");
        // This path names no file.
        recorded.onFinishedRecord(new File(app().getCacheDir(), "none.m4a").getPath(), 2);
        File empty = new File(app().getCacheDir(), "empty.m4a");
        // A zero-length recording, which the upload answers with nothing.
        assertTrue(empty.createNewFile());
        recorded.onFinishedRecord(empty.getPath(), 2);
        // About a second of idling and sleeping gives the uploads' answers time to arrive and be
        // handled.
        for (int i = 0; i < 50; i++) { // the upload's answer has time to arrive
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // Nothing reaches the teacher within 200 ms.
        assertEquals(null, teacher.nextChat(200));
        // The pane is unchanged by the three failed sends.
        assertEquals(newest("102", n), contents(shown(a)));
        // a kind of message the chat has no row of its own for (a file) shows its content as text, also in the list
        teacher.send("1", 3, "作业.pdf");
        // The file message adds one row after the n shown before.
        waitFor(() -> shown(a).size() == n + 1);
        // With no row type of its own, the file name shows as plain text in a row.
        assertEquals("作业.pdf", text(row(rv, n), R.id.tv_content));
        // The conversation list's preview shows the same text.
        assertEquals("作业.pdf", text(rows(list).get(0), R.id.tv_detail));
    }

    @Test
    public void j30_conversationsSwitchAndComeBackOnTheNextOpen() throws Exception {
        loggedIn();
        ChatClient wang = teacher("101", "王老师");
        ChatClient li = teacher("102", "李老师");
        newProcess("1");
        HomePageActivity home = home("1");
        // The controller is kept so this screen can be destroyed before the chat is opened again.
        ActivityController<AnswerQuestionActivity> first = open(tapped(home.findViewById(R.id.answer_q)));
        AnswerQuestionActivity a = first.get();
        RecyclerView list = a.findViewById(R.id.chat_list_recyclerView);
        // A message from the second teacher alone puts that teacher into the empty list.
        li.sendText("1", "请看第3题");
        waitFor(() -> rows(list).size() == 1);
        rows(list).get(0).performClick();
        // newest returns the whole history when it holds fewer than ten messages.
        waitFor(() -> contents(shown(a)).equals(newest("102", 10)));
        SwipeRefreshLayout swp = a.findViewById(R.id.swpChat);
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(swp, "mListener")).onRefresh();
        // The history holds no older page, so the wait only needs the spinner to stop.
        waitFor(() -> !swp.isRefreshing());
        // a teacher picked anew shows that teacher's own history, from its newest
        pickTeacher(a, "王老师");
        // Picking anew replaces the pane with that teacher's newest ten.
        waitFor(() -> contents(shown(a)).equals(newest("101", 10)));
        wang.sendText("1", "在吗");
        li.sendText("1", "第3题看了吗");
        // The picked teacher is first in the list; the other row counts 1 unread, since its
        // message came while another conversation was open.
        waitFor(() -> rows(list).size() == 2 && text(rows(list).get(1), R.id.tv_count).equals("1"));
        // The open pane takes in its own teacher's new message and stays on that history.
        waitFor(() -> contents(shown(a)).equals(newest("101", 10)));
        assertEquals("在吗", text(rows(list).get(0), R.id.tv_detail));
        // The open conversation's row shows no unread count.
        assertFalse(rows(list).get(0).findViewById(R.id.tv_count).isShown());
        // a message to 李老师, opened from the list, carries 李老师's class, not the class picked for 王老师
        ChatBody.Extras twelve = new ChatBody.Extras();
        twelve.setClassId("12");
        // This message names class 12 in its extras.
        li.send(new ChatBody().setTo("1").setMsgType(0).setContent("第4题呢").setExtras(twelve));
        // The second row's count rises to 2.
        waitFor(() -> text(rows(list).get(1), R.id.tv_count).equals("2"));
        rows(list).get(1).performClick();
        ((EditText) a.findViewById(R.id.edit)).setText("看了");
        a.findViewById(R.id.tv_send).performClick();
        // A reply in the conversation opened from the list carries class 12, taken from that
        // teacher's messages.
        assertEquals("12", li.nextChat(5000).getExtras().getClassId());
        // the list is kept: the next open shows both, the first selected with its history
        first.pause().stop().destroy();
        // The chat is reopened from the same home.
        AnswerQuestionActivity again = chatScreen(home);
        RecyclerView list2 = again.findViewById(R.id.chat_list_recyclerView);
        // The list keeps both teachers, in the same order.
        assertEquals("王老师 李老师", text(rows(list2).get(0), R.id.tv_name) + " " + text(rows(list2).get(1), R.id.tv_name));
        waitFor(() -> contents(shown(again)).equals(newest("101", 10)));
        // a first load for 李老师 that holds nothing of 李老师 leaves none of 王老师's messages on screen
        rows(list2).get(1).performClick();
        // Posts on the bus, the way the socket layer delivers it, a message response whose friends
        // object is empty, as a first load holding no messages.
        EventBus.getDefault().post(new EventBusImBean("COMMAND_GET_MESSAGE_RESP", "onSocketReadResponse", "{\"data\":{\"friends\":{}}}"));
        // The pane is cleared instead of keeping the other teacher's messages.
        assertEquals(0, shown(again).size());
    }

    private static String name(Intent i) {
        // The greedy pattern removes everything up to the last dot, so a fully qualified
        // LoginActivity class becomes "LoginActivity".
        return i.getComponent().getClassName().replaceAll(".*\\.", "");
    }

    /** The row at that position, scrolled into view. */
    private static View row(RecyclerView rv, int position) {
        // Off-screen rows have no view; scrolling and 50 ms of looper time lay the row out, and
        // findViewByPosition still returns null if it was not bound.
        rv.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        return rv.getLayoutManager().findViewByPosition(position);
    }

    /** The next message the student sent the teacher (uploads take a moment). */
    private ChatBody next(ChatClient teacher) throws Exception {
        // A one-slot array lets the lambda keep what it polled; each poll waits up to 50 ms.
        ChatBody[] got = new ChatBody[1];
        waitFor(() -> (got[0] = teacher.nextChat(50)) != null);
        return got[0];
    }

    /** The file the school server holds at that URL. */
    private static String get(String url) throws Exception {
        // ISO-8859-1 maps every byte to one char, so binary uploads read without decoding errors;
        // the \A delimiter returns the whole stream as one token, and an empty stream throws
        // NoSuchElementException.
        try (Scanner in = new Scanner(new URL(url).openStream(), "ISO-8859-1")) {
            return in.useDelimiter("\\A").next();
        }
    }

    /**
     * The four fixed category rows as text, time and dot visibility, with matching ids per row.
     */
    private static List<String> rows(MessageActivity m) {
        int[][] ids = {{R.id.message_text1, R.id.message_time1, R.id.point1}, {R.id.message_text2, R.id.message_time2, R.id.point2},
                {R.id.message_text3, R.id.message_time3, R.id.point3}, {R.id.message_text4, R.id.message_time4, R.id.point4}};
        List<String> out = new ArrayList<>();
        for (int[] r : ids) {
            // Joined by spaces, so an empty time leaves two spaces in the string.
            out.add(text(m, r[0]) + " " + text(m, r[1]) + " " + m.findViewById(r[2]).isShown());
        }
        return out;
    }
}
