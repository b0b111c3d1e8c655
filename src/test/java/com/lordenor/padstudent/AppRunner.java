package com.lordenor.padstudent;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.lordenor.padstudent.login.activity.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start (not a test of a job; the test command leaves it out): runs the app as Android does, MyApplication
 * then the launcher SplashActivity, against the stand-in servers on 127.0.0.1, follows the screens it opens for a
 * few seconds of app time, prints each activity's name and saves a PNG of each to target/screens/.
 * Run: mvn -B test -Dtest=AppRunner -Dsurefire.failIfNoSpecifiedTests=false
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppRunner extends AppTestBase {
    @Test
    public void run() throws Exception {
        File dir = new File(System.getProperty("screens.dir", "target/screens"));
        dir.mkdirs();
        System.out.println("school server stand-in: " + school.baseUrl() + ", chat server stand-in: 127.0.0.1:" + chat.getPort());
        Activity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        for (int step = 1; activity != null && step <= 10; step++) {
            for (int i = 0; i < 20; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Thread.sleep(20);
            }
            String name = activity.getClass().getSimpleName();
            System.out.println("screen " + step + ": " + activity.getClass().getName());
            save(activity, new File(dir, step + "-" + name + ".png"));
            Intent next = nextStarted();
            while (next != null && next.getComponent() == null) {
                next = nextStarted(); // a request to another app, such as the permission dialog
            }
            activity = next == null ? null
                    : Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        }
    }

    private static void save(Activity activity, File file) throws Exception {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
