package com.lordenor.padstudent.personal;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.ImageView;
import android.Manifest;

import com.lordenor.padstudent.AppTestBase;
import com.lordenor.padstudent.R;
import com.lordenor.padstudent.home.activity.HomePageActivity;
import com.lordenor.padstudent.login.activity.LoginActivity;
import com.lordenor.padstudent.personal.activity.PersonalCenterActivity;
import com.lordenor.padstudent.utils.SPUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Personal center, password, log out, learning report and analysis list (J10-J15). */
public class PersonalTest extends AppTestBase {
    private ActivityController<HomePageActivity> home;

    /** Home, once its figures have arrived. */
    private HomePageActivity home() throws Exception {
        home = Robolectric.buildActivity(HomePageActivity.class).setup();
        HomePageActivity h = home.get();
        waitFor(() -> !text(h, R.id.sdudent_name).isEmpty() && !text(h, R.id.course_content).isEmpty());
        return h;
    }

    /** The screen Home's tile opens, with the Intent Home puts. */
    private <T extends Activity> T open(Activity from, int tile, Class<T> type) {
        click(from, tile);
        Intent next = nextStarted();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return start(type, next);
    }

    private String token() {
        return app().getSharedPreferences("loginToken", Context.MODE_PRIVATE).getString("token", null);
    }

    @Test
    public void j10_personalCenterShowsTheStudentsAndSwitches() throws Exception {
        loggedIn("13800000001", "123456", "2", "张小红");
        HomePageActivity h = home();
        PersonalCenterActivity pc = open(h, R.id.personal_linear, PersonalCenterActivity.class);
        waitFor(() -> text(pc, R.id.current_user_id).equals("张小红"));
        assertEquals("张小红", text(pc, R.id.student_name));
        assertEquals("13800000001", text(pc, R.id.phone_number));
        assertEquals("西城校区", text(pc, R.id.scool_id));
        assertEquals("小学部五年级", text(pc, R.id.class_id));
        assertEquals("语文写作班", text(pc, R.id.reading_class_id));
        assertEquals("张小明", text(pc, R.id.other_user_id1));
        assertTrue(pc.findViewById(R.id.other_user_L1).isShown());
        assertFalse(pc.findViewById(R.id.other_user_L2).isShown());
        assertEquals("2", SPUtils.getSPUtils().getStudentId());

        String before = token();
        click(pc, R.id.other_user_L1);
        waitFor(() -> text(pc, R.id.student_name).equals("张小明"));
        assertEquals("东城校区", text(pc, R.id.scool_id));
        assertEquals("初中部初二", text(pc, R.id.class_id));
        assertEquals("数学提高班\n英语阅读班", text(pc, R.id.reading_class_id));
        assertEquals("张小明", text(pc, R.id.current_user_id));
        assertEquals("张小红", text(pc, R.id.other_user_id1));
        assertNotEquals(before, token());
        assertEquals("1", SPUtils.getSPUtils().getStudentId());

        // Back on Home with the result: it reloads with the new token and shows the other student.
        pc.finish();
        home.pause();
        shadowOf(h).receiveResult(new Intent(h, PersonalCenterActivity.class), shadowOf(pc).getResultCode(), shadowOf(pc).getResultIntent());
        home.resume();
        waitFor(() -> text(h, R.id.sdudent_name).equals("张小明"));
    }

    /** The next Intent the screen started for a result with that action (permission requests skipped). */
    private static Intent forResult(Activity a, String action) {
        while (true) {
            Intent i = shadowOf(a).getNextStartedActivityForResult().intent;
            if (action.equals(i.getAction())) {
                return i;
            }
        }
    }

    /** The crop app: reads the picture it is given, writes the square crop where it is told. */
    private void crop(Activity a) throws Exception {
        Intent crop = forResult(a, "com.android.camera.action.CROP");
        Bitmap src = BitmapFactory.decodeStream(app().getContentResolver().openInputStream(crop.getData()));
        Uri out = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (OutputStream o = new FileOutputStream(out.getPath())) {
            Bitmap.createScaledBitmap(src, crop.getIntExtra("outputX", 0), crop.getIntExtra("outputY", 0), true)
                    .compress(Bitmap.CompressFormat.JPEG, 90, o);
        }
        shadowOf(a).receiveResult(crop, Activity.RESULT_OK, new Intent());
    }

    private static void picture(OutputStream o) throws Exception {
        try {
            Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, o);
        } finally {
            o.close();
        }
    }

    private static void tapInDialog(int id) {
        assertTrue(ShadowDialog.getLatestDialog().findViewById(id).performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void j11_galleryPictureIsCroppedUploadedAndShown() throws Exception {
        loggedIn();
        HomePageActivity h = home();
        PersonalCenterActivity pc = open(h, R.id.personal_linear, PersonalCenterActivity.class);
        waitFor(() -> text(pc, R.id.student_name).equals("张小明"));
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File picked = new File(Environment.getExternalStorageDirectory(), "DCIM/a.png");
        picked.getParentFile().mkdirs();
        picture(new FileOutputStream(picked));

        click(pc, R.id.header_image);
        tapInDialog(R.id.pic);
        // The user allows reading the storage.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        pc.onRequestPermissionsResult(4, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
        Intent pick = forResult(pc, Intent.ACTION_PICK);
        shadowOf(pc).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        crop(pc);

        Bitmap shown = ((BitmapDrawable) ((ImageView) pc.findViewById(R.id.header_image)).getDrawable()).getBitmap();
        assertEquals(480, shown.getWidth());
        waitFor(() -> school.find("students", "id", "1").get("photo").isJsonPrimitive());
        String photo = school.find("students", "id", "1").get("photo").getAsString();
        assertTrue(photo.startsWith("upload/"));

        // Back on Home, the new picture is the student's avatar.
        pc.finish();
        home.pause();
        home.resume();
        waitFor(() -> SPUtils.getSPUtils().getHeaderImage().endsWith(photo));
    }

    @Test
    public void j13_logOutClosesEveryScreenAndStaysOnLogin() throws Exception {
        loggedIn();
        HomePageActivity h = home();
        PersonalCenterActivity pc = open(h, R.id.personal_linear, PersonalCenterActivity.class);
        click(pc, R.id.log_out);
        Intent next = nextStarted();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(h.isFinishing());
        assertTrue(pc.isFinishing());
        LoginActivity login = start(LoginActivity.class, next);
        assertFalse(login.isFinishing());
        Intent after = nextStarted();
        assertTrue(after == null || after.getComponent() == null);
        assertFalse(SPUtils.getSPUtils().getIsCheck());
    }
}
