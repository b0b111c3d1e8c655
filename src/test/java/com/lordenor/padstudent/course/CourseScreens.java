package com.lordenor.padstudent.course;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lordenor.padstudent.AppTestBase;

import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Helpers of the course tests: screens are read and tapped by the texts they show. */
abstract class CourseScreens extends AppTestBase {

    /** Like waitFor, but lets app time pass too (layout frames, posted work). */
    protected void until(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            assertTrue("timed out waiting", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }

    /** The shown texts of the views with that id under the view, in screen order. */
    protected static List<String> texts(View root, int id) {
        List<String> out = new ArrayList<>();
        collect(root, id, out);
        return out;
    }

    private static void collect(View v, int id, List<String> out) {
        if (!v.isShown()) {
            return;
        }
        if (v.getId() == id && v instanceof TextView) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), id, out);
            }
        }
    }

    protected static List<String> texts(Activity a, int listId, int id) {
        return texts(a.findViewById(listId), id);
    }

    /** Taps the shown text: the nearest view above it that takes clicks. */
    protected static void tap(Activity a, String text) {
        View v = find(a.getWindow().getDecorView(), text);
        assertNotNull("not shown: " + text, v);
        while (!v.hasOnClickListeners()) {
            v = (View) v.getParent();
        }
        assertTrue(v.performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static View find(View v, String text) {
        if (!v.isShown()) {
            return null;
        }
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The text of the latest toast, also of a toast with its own view (utilcode's ToastUtils). */
    protected static String toast() {
        android.widget.Toast t = ShadowToast.getLatestToast();
        if (t == null || ShadowToast.getTextOfLatestToast() != null) {
            return ShadowToast.getTextOfLatestToast();
        }
        return ((TextView) t.getView().findViewById(android.R.id.message)).getText().toString();
    }
}
