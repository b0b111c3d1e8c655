package com.lordenor.padstudent;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;


import com.lordenor.padstudent.utils.SPUtils;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.concurrent.Callable;

import standin.chat.ChatServer;
import standin.school.SchoolServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app under Robolectric on a 1280x800 landscape tablet screen against the stand-in servers,
 * started once per sandbox on free ports of 127.0.0.1 with the hosts setting pointed at them; each
 * test starts from the seed data.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public abstract class AppTestBase {
    protected static SchoolServer school;
    protected static ChatServer chat;

    @Before
    public void startStandIns() throws Exception {
        synchronized (AppTestBase.class) {
            if (school == null) {
                school = new SchoolServer(0).start();
                chat = new ChatServer(0);
                chat.start();
                String base = school.baseUrl();
                System.setProperty("padstudent.teahHost", base);
                System.setProperty("padstudent.fileHost", base);
                System.setProperty("padstudent.fileUpHost", base + "/");
                System.setProperty("padstudent.imgHost", base + "/");
                System.setProperty("padstudent.timeHost", base);
                System.setProperty("padstudent.chatHost", "127.0.0.1");
                System.setProperty("padstudent.chatPort", String.valueOf(chat.getPort()));
            } else {
                school.reset();
            }
        }
    }

    protected Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The state LoginActivity leaves after a login: the token, the student and the check flag. */
    protected String loggedIn(String account, String password, String studentId, String studentName) {
        String token = school.newSession(account, studentId);
        app().getSharedPreferences("loginToken", Context.MODE_PRIVATE).edit().putString("token", token).commit();
        SPUtils.getSPUtils().setStudentId(studentId);
        SPUtils.getSPUtils().setUserName(studentName);
        SPUtils.getSPUtils().setPassWord(password);
        SPUtils.getSPUtils().setIsCheck(true);
        return token;
    }

    protected String loggedIn() {
        return loggedIn("13800000001", "123456", "1", "张小明");
    }

    protected <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(type, intent);
        return c.setup().get();
    }

    protected <T extends Activity> T start(Class<T> type) {
        return start(type, new Intent(app(), type));
    }

    /** Lets the main looper run until the condition holds (replies come back on other threads). */
    protected void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            assertTrue("timed out waiting", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }

    /** The next activity the app started (null when none). */
    protected Intent nextStarted() {
        return shadowOf((android.app.Application) app()).getNextStartedActivity();
    }

    protected static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    protected static void click(Activity a, int id) {
        View v = a.findViewById(id);
        assertTrue(v.performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Fails unless every shown text under the view is laid out whole: inside its parents, all its lines within its height. */
    protected static void assertWhole(View v) {
        if (!v.isShown()) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).length() > 0) {
            TextView t = (TextView) v;
            Rect r = new Rect();
            assertTrue("cut: " + t.getText(), t.getGlobalVisibleRect(r) && r.width() == t.getWidth() && r.height() == t.getHeight()
                    && t.getLayout().getHeight() <= t.getHeight() - t.getTotalPaddingTop() - t.getTotalPaddingBottom());
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            assertWhole(((ViewGroup) v).getChildAt(i));
        }
    }
}
