/*
 * Robolectric tests of the live screens: the more-lives list, a live's particulars page and the
 * booked-lives list, run against the test school server. Entry into a live room or a playback is
 * observed through the lastEntry strings recorded by LiveSDKWithUI, InteractiveClassUI and
 * PBRoomUI. Helpers collect shown views by id in screen order, tap a card by climbing from its
 * title to the first parent with a click listener, and poll with until, which advances the main
 * looper in 50 ms steps for up to 10 s.
 */
package com.lordenor.padstudent.live;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baijiayun.groupclassui.InteractiveClassUI;
import com.baijiayun.live.ui.LiveSDKWithUI;
import com.baijiayun.videoplayer.ui.playback.PBRoomUI;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lordenor.padstudent.AppTestBase;
import com.lordenor.padstudent.R;
import com.lordenor.padstudent.home.activity.HomePageActivity;
import com.lordenor.padstudent.live.activity.LiveParticularsActivity;
import com.lordenor.padstudent.live.activity.MoreLiveActivity;
import com.lordenor.padstudent.live.activity.StayLiveActivity;
import com.lordenor.padstudent.login.activity.LoginActivity;
import com.lordenor.padstudent.utils.SPUtils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LiveTest extends AppTestBase {

    /**
     * The lastEntry fields are static, so entries from an earlier test would otherwise satisfy
     * this test's checks.
     */
    @Before
    public void noEntryYet() {
        LiveSDKWithUI.lastEntry = null;
        InteractiveClassUI.lastEntry = null;
        PBRoomUI.lastEntry = null;
    }

    /** Logged in as student 1, with the name Home keeps once its student reply is in. */
    private void student1() {
        loggedIn();
        // The entry strings below carry name=张小明; it is set here directly because these tests open
        // no Home.
        HomePageActivity.StudentName = "张小明";
    }

    @Test
    public void j31_moreLivesListsAllLivesAndACardOpensParticulars() throws Exception {
        student1();
        // Home's "more lives" tile: a plain Intent (HomePageActivity.gotoMoreLive).
        MoreLiveActivity a = start(MoreLiveActivity.class);
        until(() -> texts(a, R.id.class_txt).size() == 5);
        assertEquals(Arrays.asList("作文写作直播", "期中复习直播", "数学互动小班课", "英语阅读公开课", "物理实验公开课"),
                texts(a, R.id.class_txt));
        assertEquals(Arrays.asList("已结束", "已结束", "进行中", "未开始", "未开始"), texts(a, R.id.live_state));
        assertEquals(Arrays.asList("班级直播", "班级直播", "班级直播", "公开直播", "公开直播"), texts(a, R.id.live_class));
        assertEquals("主讲：王老师", texts(a, R.id.live_teacher).get(2));
        assertEquals("2024-11-05 周二", texts(a, R.id.live_data).get(2));

        // A class live carries type "1"; the public live checked below carries "0".
        Intent in = tapCard(a, "数学互动小班课");
        assertEquals(LiveParticularsActivity.class.getName(), in.getComponent().getClassName());
        assertEquals("21010003", in.getStringExtra("roomId"));
        assertEquals("1", in.getStringExtra("type"));
        assertEquals("2024-11-05 周二 19:00:00~20:00:00", in.getStringExtra("data"));
        Intent pub = tapCard(a, "英语阅读公开课");
        assertEquals("21010002", pub.getStringExtra("roomId"));
        assertEquals("0", pub.getStringExtra("type"));
    }

    @Test
    public void j31_expiredTokenGoesBackToLogin() throws Exception {
        student1();
        // Replaces the stored token with one the server does not know.
        app().getSharedPreferences("loginToken", 0).edit().putString("token", "gone").commit();
        MoreLiveActivity a = start(MoreLiveActivity.class);
        until(a::isFinishing);
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertFalse(SPUtils.getSPUtils().getIsCheck());
    }

    @Test
    public void j32_particularsEnterBySignOrJoinCode() throws Exception {
        student1();
        LiveParticularsActivity sign = particulars("数学互动小班课");
        assertEquals("主讲 ：王老师", text(sign, R.id.particulars_teacher));
        assertEquals("2024-11-05 周二 19:00:00~20:00:00", text(sign, R.id.live_particulars_time));
        // The frame shows when the live has no playbacks.
        assertTrue(sign.findViewById(R.id.live_particulars_frame).isShown()); // no playbacks
        click(sign, R.id.goto_live_particulars);
        waitFor(() -> InteractiveClassUI.lastEntry != null);
        // A class live enters through InteractiveClassUI with a 32-digit hex sign fetched from the
        // server; LiveSDKWithUI stays unused.
        assertTrue(InteractiveClassUI.lastEntry, InteractiveClassUI.lastEntry.matches(
                "roomId=21010003 name=张小明 number=1 avatar= groupId=0 userType=Student sign=[0-9a-f]{32}"));
        assertNull(LiveSDKWithUI.lastEntry);
        // a sign request that fails (the server's handler throws: HTTP 500) is told
        InteractiveClassUI.lastEntry = null;
        school.find("accounts", "account", "13800000001").getAsJsonArray("studentIds").add(new JsonObject());
        click(sign, R.id.goto_live_particulars);
        until(() -> "网络异常！".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(InteractiveClassUI.lastEntry);

        LiveParticularsActivity code = particulars("英语阅读公开课");
        assertEquals("主讲 ：李老师", text(code, R.id.particulars_teacher));
        click(code, R.id.goto_live_particulars);
        // A public live enters by join code, here "st" followed by its room id, 21010002.
        assertEquals("joinCode=st21010002 name=张小明 avatar= userType=Student", LiveSDKWithUI.lastEntry);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // real text widths for assertWhole
    public void j32_endedLiveToastsAndPlaybackRecordsAttendance() throws Exception {
        student1();
        LiveParticularsActivity a = particulars("期中复习直播");
        click(a, R.id.goto_live_particulars);
        assertEquals("直播已结束", ShadowToast.getTextOfLatestToast());
        assertNull(LiveSDKWithUI.lastEntry);
        // The two playbacks are listed newest first.
        until(() -> texts(a, R.id.class_title).size() == 2);
        assertEquals(Arrays.asList("期中复习（下） 2024-10-21", "期中复习（上） 2024-10-20"), texts(a, R.id.class_title));
        assertWhole(a.findViewById(R.id.live_particulars_recycler));
        // Index 1 in screen order is the lower card, the earlier (上) session.
        assertTrue(views(a.getWindow().getDecorView(), R.id.goto_live_back).get(1).performClick()); // "观看回放" of the earlier one
        assertEquals("roomId=21010001 token=pb-21010001-1 sessionId=1", PBRoomUI.lastEntry);
        // Watching the playback must replace the seeded attendance time for student 1 in room
        // 21010001.
        until(() -> !"2024-10-20 19:02:00".equals(attendTime("1", "21010001")));
        // an attendance update that fails (the server's handler throws: HTTP 500) is told
        school.find("accounts", "account", "13800000001").getAsJsonArray("studentIds").add(new JsonObject());
        // Index 0 is the later (下) session.
        assertTrue(views(a.getWindow().getDecorView(), R.id.goto_live_back).get(0).performClick());
        until(() -> "网络异常！".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void j33_upcomingLivesListsAttendedLivesAndEntersByJoinCode() throws Exception {
        student1();
        // Home's booked-lives count: a plain Intent (HomePageActivity.gotoLive).
        StayLiveActivity a = start(StayLiveActivity.class);
        until(() -> texts(a, R.id.class_txt).size() == 3);
        assertEquals(Arrays.asList("期中复习直播", "数学互动小班课", "英语阅读公开课"), texts(a, R.id.class_txt));
        assertEquals(Arrays.asList("已结束", "进行中", "未开始"), texts(a, R.id.live_state_my));
        assertEquals(Arrays.asList("数学提高班", "数学提高班", ""), texts(a, R.id.live_class_title));
        assertEquals(Arrays.asList("班级直播", "班级直播", "公开直播"), texts(a, R.id.live_class));
        assertEquals("2035-03-02 周五", texts(a, R.id.live_data_my).get(2));
        assertEquals("19:00:00~21:00:00", texts(a, R.id.live_time_my).get(2));
        tapCard(a, "英语阅读公开课");
        assertEquals("joinCode=st21010002 name=张小明 avatar= userType=Student", LiveSDKWithUI.lastEntry);
    }

    @Test
    public void j33_noAttendedLivesShowsTheEmptyText() throws Exception {
        // Another account's student 4 has no attended lives.
        loggedIn("13800000003", "654321", "4", "王强");
        StayLiveActivity a = start(StayLiveActivity.class);
        until(() -> a.findViewById(R.id.live_null).isShown());
        assertTrue(texts(a, R.id.class_txt).isEmpty());
    }

    // --- helpers ---

    /** Opens the particulars of a live from the more-lives screen, with the extras its card puts. */
    private LiveParticularsActivity particulars(String title) throws Exception {
        // The card's Intent is opened as a real screen, so the particulars receive exactly the
        // extras that the list put.
        MoreLiveActivity more = start(MoreLiveActivity.class);
        until(() -> texts(more, R.id.class_txt).size() == 5);
        LiveParticularsActivity a = start(LiveParticularsActivity.class, tapCard(more, title));
        until(() -> title.equals(text(a, R.id.live_particulars_title)));
        return a;
    }

    /**
     * Finds the shown title text, then climbs to the first ancestor with a click listener, as a
     * card's root holds it. Fails if no shown card has that title.
     */
    private Intent tapCard(Activity a, String title) {
        View v = views(a.getWindow().getDecorView(), R.id.class_txt).stream()
                .filter(t -> title.equals(((TextView) t).getText().toString())).findFirst().get();
        while (!v.hasOnClickListeners()) {
            v = (View) v.getParent();
        }
        assertTrue(v.performClick());
        // Runs what the click posted before the started Intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        return nextStarted();
    }

    /**
     * Returns the first liveAttend record's attendTime for that student and room, or null if there
     * is none.
     */
    private String attendTime(String studentId, String roomId) {
        for (JsonElement e : school.filter("liveAttend", "studentId", studentId)) {
            if (roomId.equals(e.getAsJsonObject().get("roomId").getAsString())) {
                return e.getAsJsonObject().get("attendTime").getAsString();
            }
        }
        return null;
    }

    /**
     * Each round runs the main looper over 50 ms of its clock, fails once 10 s of real time have
     * passed, then sleeps 20 ms so that network threads can progress.
     */
    private void until(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            assertTrue("timed out waiting", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }

    /**
     * Every view with the id must be a TextView, or the cast fails.
     */
    private static List<String> texts(Activity a, int id) {
        List<String> out = new ArrayList<>();
        for (View v : views(a.getWindow().getDecorView(), id)) {
            out.add(((TextView) v).getText().toString());
        }
        return out;
    }

    /** The shown views with that id, in screen order (by rows, then left to right). */
    private static List<View> views(View root, int id) {
        List<View> out = new ArrayList<>();
        collect(root, id, out);
        // Sorted by y, then x: a view at (200, 100) comes before one at (0, 300).
        out.sort(Comparator.comparingInt((View v) -> at(v)[1]).thenComparingInt(v -> at(v)[0]));
        return out;
    }

    private static int[] at(View v) {
        int[] xy = new int[2];
        v.getLocationOnScreen(xy);
        return xy;
    }

    private static void collect(View v, int id, List<View> out) {
        // isShown excludes views that are hidden themselves or under a hidden parent.
        if (v.isShown() && v.getId() == id) {
            out.add(v);
        }
        // Hidden groups are not entered, since nothing below them is shown.
        if (v.isShown() && v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), id, out);
            }
        }
    }
}
