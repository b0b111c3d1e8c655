/*
 * Robolectric tests of the home screen, run against the school and chat servers that the base
 * class provides. Each test logs in and opens Home through openHome, which returns only once this
 * Home has logged the student in to chat and loaded the student's figures. Tests then act through
 * tap, touch or click and read the Intent that the action started. closeScreensAndChat runs before
 * and after every test, so that screens and the chat connection left over from one test cannot
 * react during the next. When a test opens a screen on top of Home, it drives Home's lifecycle by
 * hand through homeCtl.
 */
package com.lordenor.padstudent.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.reflect.TypeToken;
import com.lordenor.commonlib.util.ActivityCollectorUtil;
import com.lordenor.padstudent.AppTestBase;
import com.lordenor.padstudent.R;
import com.lordenor.padstudent.course.activity.AnswerQuestionActivity;
import com.lordenor.padstudent.course.activity.ErrorBookActivity;
import com.lordenor.padstudent.course.activity.FindBeforeClassVideoActivity;
import com.lordenor.padstudent.course.activity.MessageActivity;
import com.lordenor.padstudent.course.activity.MyCouserActivity;
import com.lordenor.padstudent.course.bean.EventBusImBean;
import com.lordenor.padstudent.home.activity.HomePageActivity;
import com.lordenor.padstudent.live.activity.MoreLiveActivity;
import com.lordenor.padstudent.live.activity.StayLiveActivity;
import com.lordenor.padstudent.login.activity.LoginActivity;
import com.lordenor.padstudent.login.bean.LoginStudentInfoData;
import com.lordenor.padstudent.personal.activity.HtlmLearningConditionActivity;
import com.lordenor.padstudent.personal.activity.PersonalCenterActivity;
import com.lordenor.padstudent.utils.SPUtils;
import com.xuhao.android.libsocket.sdk.ConnectionInfo;
import com.xuhao.android.libsocket.sdk.OkSocket;
import com.xuhao.android.libsocket.sdk.SocketActionAdapter;
import com.xuhao.android.libsocket.sdk.bean.IPulseSendable;
import com.xuhao.android.libsocket.sdk.bean.OriginalData;
import com.xuhao.android.libsocket.sdk.connection.IConnectionManager;
import com.zhangwuji.im.packets.ChatBody;
import com.zhangwuji.im.packets.Command;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import androidx.test.platform.app.InstrumentationRegistry;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Set;

import standin.chat.ChatClient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HomeTest extends AppTestBase {
    /**
     * Controller of the Home opened by openHome. Tests keep it so they can stop and restart Home
     * around the screens it opens, and j07 uses it to destroy Home.
     */
    private ActivityController<HomePageActivity> homeCtl;

    /**
     * Robolectric never destroys the screens of earlier tests; a Home left open would still take the
     * chat socket's callbacks (it is shared for the JVM's life), so close them all as Android would.
     */
    @Before
    @After
    public void closeScreensAndChat() throws Exception {
        // The collector's list of open screens is private and static (hence get(null)), so it is
        // read by reflection.
        Field f = ActivityCollectorUtil.class.getDeclaredField("activities");
        f.setAccessible(true);
        // The loop runs over a copy, so it does not depend on the collector's list staying
        // unchanged while screens are destroyed.
        for (Activity a : new ArrayList<>((List<Activity>) f.get(null))) {
            try {
                InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(a);
            } catch (RuntimeException alreadyGone) {
                // a screen torn down halfway by its own test
            }
        }
        // chatManager addresses the same local chat port that the app uses. Disconnecting it lets
        // the next openHome see the student go offline before Home logs in again.
        chatManager().disconnect();
        // Without this, a sticky EventBusImBean from an earlier offline batch would still be
        // present, and j09's wait for a fresh one could pass at once.
        EventBus.getDefault().removeAllStickyEvents();
    }

    /**
     * OkSocket is keyed here by the local chat address, so tests reach the connection the app
     * uses: to register probes, check isConnect and disconnect.
     */
    private IConnectionManager chatManager() {
        return OkSocket.open(new ConnectionInfo("127.0.0.1", chat.getPort()));
    }

    /** Home as Login / Splash open it (no extras), once it is logged in to the chat server. */
    private HomePageActivity openHome(String studentId) throws Exception {
        // Waiting for offline first makes the later isOnline check prove this Home's own login,
        // not one left from before.
        waitFor(() -> !chat.isOnline(studentId));
        // An Intent with no extras; setup() carries the screen through create, start and resume.
        homeCtl = Robolectric.buildActivity(HomePageActivity.class, new Intent(app(), HomePageActivity.class)).setup();
        // A count_money other than "0" shows that the student's figures have reached the screen.
        waitFor(() -> chat.isOnline(studentId) && !text(homeCtl.get(), R.id.count_money).equals("0"));
        return homeCtl.get();
    }

    /**
     * nextStarted may return null when the click starts nothing, as j08 checks after the shuati
     * tile.
     */
    private Intent tap(Activity a, int id) {
        click(a, id);
        return nextStarted();
    }

    /** A finger's tap on the middle of the view, delivered to the screen as a touch is. */
    private Intent touch(Activity a, int id) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // a layout pass for the latest texts
        View v = a.findViewById(id);
        int[] xy = new int[2];
        v.getLocationInWindow(xy);
        // The centre of the view in window coordinates; a view at (40, 200) sized 100×30 gives x =
        // 90, y = 215.
        float x = xy[0] + v.getWidth() / 2f, y = xy[1] + v.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // Down, then up 50 ms later at the same point, so the decor view routes the touch to the
        // view under the finger as it would a real tap.
        a.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        a.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Android posts the click that follows ACTION_UP, so the looper must run before the
        // started Intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        return nextStarted();
    }

    /**
     * The last conversations are stored as JSON in SPUtils; a TypeToken is needed because Gson
     * cannot learn the element type of a generic List otherwise.
     */
    private static List<ChatBody> conversations() {
        return new Gson().fromJson(SPUtils.getSPUtils().getLastConversation(), new TypeToken<List<ChatBody>>() {
        }.getType());
    }

    @Test
    public void j07_homeShowsNextLessonCountsStudentAndClock() throws Exception {
        // Seeds a relative photo path; the assertion below expects the stored header image to be
        // the server's base URL, a slash, then this path.
        school.find("students", "id", "1").addProperty("photo", "photo/seed-content.png");
        loggedIn();
        // A snapshot of live threads, so the TimeThread started by this Home can be told apart
        // from any left by earlier screens.
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        HomePageActivity home = openHome("1");
        // Each figure arrives some time after the screen opens, so the test waits for all of them
        // before asserting.
        waitFor(() -> text(home, R.id.count_list).equals("3") && text(home, R.id.message_count).equals("5")
                && text(home, R.id.red_wrong_question).equals("6") && !text(home, R.id.course_content).isEmpty());
        assertEquals("第2讲 Unit 2 School Life", text(home, R.id.course_content));
        assertEquals("英语阅读班\n主讲: 李老师", text(home, R.id.course_classname));
        assertEquals(Arrays.asList("2024-09-15", "周日", "14:00-16:00"), Arrays.asList(text(home, R.id.cource_date),
                text(home, R.id.cource_weekday), text(home, R.id.cource_timestage)));
        assertEquals("共有6道错题", text(home, R.id.wrong_question));
        assertEquals(View.VISIBLE, home.findViewById(R.id.red_bg).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.message_lin).getVisibility());
        assertEquals(Arrays.asList("张小明", "13800000001", "120"), Arrays.asList(text(home, R.id.sdudent_name),
                text(home, R.id.sdudent_phone_number), text(home, R.id.count_money)));
        assertEquals(school.baseUrl() + "/photo/seed-content.png", SPUtils.getSPUtils().getHeaderImage());
        // 1202 is the next lesson's id; j08 expects the same value in the pre-class video's "less"
        // extra.
        assertEquals("1202", SPUtils.getSPUtils().getlessonId());
        // the clock: the school server's Date header, as 2024年09月15日 14:00:00 周日
        waitFor(() -> !text(home, R.id.system_time).isEmpty());
        String clock = text(home, R.id.system_time);
        Calendar c = Calendar.getInstance();
        c.setTime(new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss").parse(clock));
        // The clock must be within 10 s of the real time.
        assertTrue(clock, Math.abs(c.getTimeInMillis() - System.currentTimeMillis()) < 10000);
        // DAY_OF_WEEK runs from 1 for Sunday, so Sunday picks index 0, "日", giving 周日; a Wednesday
        // (4) picks index 3, "三".
        assertTrue(clock, clock.endsWith("周" + "日一二三四五六".charAt(c.get(Calendar.DAY_OF_WEEK) - 1)));
        // the clock's thread ends with the screen
        Thread ticks = Thread.getAllStackTraces().keySet().stream()
                .filter(t -> t instanceof HomePageActivity.TimeThread && !before.contains(t)).findFirst().get();
        // Destroying the screen must stop the clock thread; join waits up to 5 s before the check.
        homeCtl.pause().stop().destroy();
        ticks.join(5000);
        assertFalse(ticks.isAlive());
    }

    @Test
    public void j07_switchingStudentRefreshesLessonCountsAndBadges() throws Exception {
        // 王强 (no classes, no wrong questions, no unread messages, no lives) shares the account with 张小明
        school.find("accounts", "account", "13800000001").getAsJsonArray("studentIds").add("4");
        school.find("students", "id", "4").add("classIds", new JsonArray());
        loggedIn("13800000001", "123456", "4", "王强");
        HomePageActivity home = openHome("4");
        waitFor(() -> text(home, R.id.course_content).equals("没有待上课程!") && text(home, R.id.wrong_question).equals("暂无错题"));
        assertEquals(Arrays.asList("王强", "200", "0"), Arrays.asList(text(home, R.id.sdudent_name),
                text(home, R.id.count_money), text(home, R.id.count_list)));
        assertEquals(View.GONE, home.findViewById(R.id.red_bg).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.message_lin).getVisibility());
        // the personal center switches the student (a new token) and returns RESULT_OK
        for (String[] s : new String[][]{{"1", "张小明"}, {"4", "王强"}}) {
            Intent personal = tap(home, R.id.personal_linear);
            // Home is stopped, as it would be while the personal center covers it.
            homeCtl.pause().stop();
            // Logs in as the chosen student, as the personal center does before it returns.
            loggedIn("13800000001", "123456", s[0], s[1]);
            // Delivers RESULT_OK for the request the tap started, reusing that Intent as the
            // result data.
            shadowOf(home).receiveResult(personal, Activity.RESULT_OK, personal);
            // Back to resumed; the refreshed figures must appear after this.
            homeCtl.restart().start().resume();
            // Student 1 has 3 booked lives and student 4 has none.
            waitFor(() -> text(home, R.id.sdudent_name).equals(s[1]) && text(home, R.id.count_list).equals(s[0].equals("1") ? "3" : "0"));
            if (s[0].equals("1")) {
                waitFor(() -> text(home, R.id.message_count).equals("5") && text(home, R.id.course_content).equals("第2讲 Unit 2 School Life")
                        && text(home, R.id.red_wrong_question).equals("6"));
                assertEquals(View.VISIBLE, home.findViewById(R.id.red_wrong_question).getVisibility());
            } else {
                waitFor(() -> home.findViewById(R.id.message_lin).getVisibility() == View.GONE);
                waitFor(() -> text(home, R.id.course_content).equals("没有待上课程!") && text(home, R.id.cource_date).isEmpty());
            }
        }
    }

    @Test
    public void j08_tilesOpenTheirScreensWithTheirExtras() throws Exception {
        loggedIn();
        HomePageActivity home = openHome("1");
        waitFor(() -> !text(home, R.id.course_content).isEmpty());
        // plain and ids are parallel arrays: tile ids[i] must open screen plain[i] with no extras
        // checked.
        Class<?>[] plain = {MessageActivity.class, AnswerQuestionActivity.class, MoreLiveActivity.class, MyCouserActivity.class, ErrorBookActivity.class};
        int[] ids = {R.id.to_message, R.id.answer_q, R.id.live_message, R.id.load_more_course, R.id.error_book_id};
        for (int i = 0; i < ids.length; i++) {
            assertEquals(plain[i].getName(), tap(home, ids[i]).getComponent().getClassName());
        }
        // the booked-lives count opens the booked lives; the next lesson opens its pre-class video
        assertEquals(StayLiveActivity.class.getName(), touch(home, R.id.count_list).getComponent().getClassName());
        Intent video = touch(home, R.id.course_content);
        assertEquals(FindBeforeClassVideoActivity.class.getName(), video.getComponent().getClassName());
        assertEquals(Arrays.asList("1202", "12", "第2讲 Unit 2 School Life"),
                Arrays.asList(video.getStringExtra("less"), video.getStringExtra("classId"), video.getStringExtra("className")));
        Intent personal = tap(home, R.id.personal_linear);
        // 1001 is the request code under which Home receives the personal center's result, as in
        // j07.
        assertEquals(1001, shadowOf(home).getNextStartedActivityForResult().requestCode);
        assertEquals(PersonalCenterActivity.class.getName(), personal.getComponent().getClassName());
        LoginStudentInfoData user = (LoginStudentInfoData) personal.getSerializableExtra("currentuser");
        assertEquals(Arrays.asList("张小明", "13800000001"), Arrays.asList(user.name, user.phone));
        Intent report = tap(home, R.id.my_person_html);
        assertEquals(HtlmLearningConditionActivity.class.getName(), report.getComponent().getClassName());
        assertEquals(Arrays.asList("12", "1"), Arrays.asList(report.getStringExtra("classId"), report.getStringExtra("isNum")));
        // click rather than tap, because this tile only shows a toast and starts nothing.
        click(home, R.id.shuati);
        assertEquals("开发中敬请期待", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted());
    }

    @Test
    public void j08_expiredTokenOpensLoginOnceWithEveryScreenClosed() throws Exception {
        loggedIn();
        HomePageActivity home = openHome("1");
        // A second open screen, so the test can check that the expired token closes every screen,
        // not just Home.
        Activity report = start(HtlmLearningConditionActivity.class, tap(home, R.id.my_person_html));
        school.reset(); // the server forgets every session: the token has expired
        // the network drops and comes back: Home reloads its figures with the expired token
        ConnectivityManager cm = (ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The network first drops, then returns, each change announced by broadcast, so Home
        // reloads with the now-unknown token.
        shadowOf(cm).setActiveNetworkInfo(null);
        app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Home finishing shows that the refusal was handled.
        waitFor(home::isFinishing);
        long end = System.currentTimeMillis() + 1000; // every other refused request comes back
        waitFor(() -> System.currentTimeMillis() > end);
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertNull(nextStarted()); // once, though every request was refused
        assertTrue(report.isFinishing());
        // The stored check flag must be cleared along with the session.
        assertEquals(false, SPUtils.getSPUtils().getIsCheck());
        assertEquals("登录已过期，请重新登录", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void j08_everyOpenScreenHearsTheNetworkDrop() throws Exception {
        loggedIn();
        HomePageActivity home = openHome("1");
        start(MyCouserActivity.class, tap(home, R.id.load_more_course));
        ConnectivityManager cm = (ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A connected state is set and announced first, and the looper idles, so the toasts it
        // causes are counted before the drop.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        // The baseline: only toasts from the drop onward are counted.
        int shown = ShadowToast.shownToastCount();
        shadowOf(cm).setActiveNetworkInfo(null);
        app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(shown + 2, ShadowToast.shownToastCount()); // Home and My courses each tell the user
        assertEquals("您的网络已断开，请检查网络", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void j09_homeLogsInToChatTakesOfflineKeepsPulseAndCountsMessages() throws Exception {
        loggedIn();
        // pulses[0] counts heartbeats sent; pulses[1] counts replies whose head byte at index 2
        // equals the heartbeat request command number. An array is used because the anonymous
        // class can only change its elements.
        int[] pulses = new int[2];
        SocketActionAdapter probe = new SocketActionAdapter() {
            @Override
            public void onPulseSend(Context c, ConnectionInfo i, IPulseSendable d) {
                pulses[0]++;
            }

            @Override
            public void onSocketReadResponse(Context c, ConnectionInfo i, String a, OriginalData d) {
                pulses[1] += d.getHeadBytes()[2] == Command.COMMAND_HEARTBEAT_REQ.getNumber() ? 1 : 0;
            }
        };
        // Registered on the app's own connection, so the probe sees the heartbeats Home sends.
        chatManager().registerReceiver(probe);
        // Two teacher clients log in as 101 and 102.
        try (ChatClient t1 = ChatClient.connect("127.0.0.1", chat.getPort());
             ChatClient t2 = ChatClient.connect("127.0.0.1", chat.getPort())) {
            t1.login("101");
            t2.login("102");
            // With the student offline, the first text is held by the server as an offline
            // message.
            waitFor(() -> !chat.isOnline("1"));
            t1.sendText("1", "你好"); // while the student is offline
            HomePageActivity home = openHome("1");
            // the offline batch is taken (handed on to the chat screen) and deleted on the server
            waitFor(() -> {
                EventBusImBean e = EventBus.getDefault().getStickyEvent(EventBusImBean.class);
                // The batch is handed on as a sticky event with status offlineMsg, and the
                // server's offline store for student 1 must be empty.
                return e != null && e.getImStatus().equals("offlineMsg") && chat.getOffline("1").isEmpty();
            });
            assertTrue(EventBus.getDefault().getStickyEvent(EventBusImBean.class).getContent().contains("你好"));
            waitFor(() -> pulses[0] >= 1 && pulses[1] >= 1); // the heartbeat is sent and answered
            assertTrue(chatManager().isConnect());
            // Two texts come from 101 and one from 102: 3 unread in all, in 2 conversations (101
            // with 2 unread, latest 明天见; 102 with 1).
            t1.sendText("1", "第3题看懂了吗");
            t2.sendText("1", "记得交作业");
            t1.sendText("1", "明天见");
            waitFor(() -> SPUtils.getSPUtils().getUnReadCount() == 3);
            assertEquals(View.VISIBLE, home.findViewById(R.id.answer_count).getVisibility());
            assertEquals("3", text(home, R.id.answer_count_text));
            List<ChatBody> list = conversations();
            assertEquals(2, list.size());
            assertEquals(Arrays.asList("101", "明天见", 2), Arrays.asList(list.get(0).getFrom(), list.get(0).getContent(), list.get(0).getUnReadCount()));
            assertEquals(Arrays.asList("102", "记得交作业", 1), Arrays.asList(list.get(1).getFrom(), list.get(1).getContent(), list.get(1).getUnReadCount()));
        } finally {
            // The probe is unregistered here, since the connection outlives the test.
            chatManager().unRegisterReceiver(probe);
        }
    }

    @Test
    public void j09_messagesOnOtherScreensAreCountedAndSaved() throws Exception {
        loggedIn();
        HomePageActivity home = openHome("1");
        AnswerQuestionActivity.teacherId = null; // no chat picked yet (a static of the chat screen)
        // The chat screen is built from the Intent that the answer_q tile started.
        ActivityController<AnswerQuestionActivity> answer = Robolectric.buildActivity(
                AnswerQuestionActivity.class, tap(home, R.id.answer_q)).setup();
        // Home is stopped, as it would be behind the chat screen.
        homeCtl.pause().stop();
        try (ChatClient t1 = ChatClient.connect("127.0.0.1", chat.getPort());
             ChatClient t2 = ChatClient.connect("127.0.0.1", chat.getPort())) {
            t1.login("101");
            t2.login("102");
            t1.sendText("1", "看第3题"); // on the chat screen, from a teacher whose chat is not open
            // The message is counted even though the chat screen, not Home, is in front.
            waitFor(() -> SPUtils.getSPUtils().getUnReadCount() == 1);
            answer.get().finish();
            answer.pause().stop().destroy();
            homeCtl.restart().start().resume();
            // Asserted without waiting, so Home must show the count by the time it has resumed.
            assertEquals("1", text(home, R.id.answer_count_text));
            ActivityController<HtlmLearningConditionActivity> report = Robolectric.buildActivity(
                    HtlmLearningConditionActivity.class, tap(home, R.id.my_person_html)).setup();
            homeCtl.pause().stop();
            t2.sendText("1", "在吗"); // on the learning report
            // The count rises to 2 while the learning report is in front.
            waitFor(() -> SPUtils.getSPUtils().getUnReadCount() == 2);
            List<ChatBody> list = conversations();
            // Both senders are saved, 101's conversation before 102's.
            assertEquals(Arrays.asList("101", "102"), Arrays.asList(list.get(0).getFrom(), list.get(1).getFrom()));
            report.get().finish();
            report.pause().stop().destroy();
        }
        // Home resumes after both clients have closed; the saved count of 2 must still show.
        homeCtl.restart().start().resume();
        assertEquals("2", text(home, R.id.answer_count_text));
    }
}
