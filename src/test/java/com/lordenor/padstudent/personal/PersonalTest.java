/*
 * Checks the personal center, avatar upload, password change, log out, learning report page and
 * analysis list against the school server's tables. Tests log in and build Home with home, which
 * keeps its controller so Home can be paused and resumed later. They open screens by tapping tiles
 * with open and stand in for the gallery, camera and crop apps by writing image files and
 * answering through receiveResult. The texts and tap helpers walk the view tree to read and press
 * list rows, and until and waitFor let main-looper time pass until a condition holds.
 */
package com.lordenor.padstudent.personal;

import android.Manifest;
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
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.viewpager.widget.ViewPager;

import com.lordenor.padstudent.AppTestBase;
import com.lordenor.padstudent.R;
import com.lordenor.padstudent.home.activity.HomePageActivity;
import com.lordenor.padstudent.login.activity.LoginActivity;
import com.lordenor.padstudent.personal.activity.BannerActivity;
import com.lordenor.padstudent.personal.activity.ChangePasswordActivity;
import com.lordenor.padstudent.personal.activity.HtlmLearningConditionActivity;
import com.lordenor.padstudent.personal.activity.PersonCompareActivity;
import com.lordenor.padstudent.personal.activity.PersonalCenterActivity;
import com.lordenor.padstudent.utils.SPUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Personal center, password, log out, learning report and analysis list (J10-J15). */
public class PersonalTest extends AppTestBase {
    /**
     * Kept so a test can pause Home, hand it a result and resume it, as when coming back from the
     * personal center.
     */
    private ActivityController<HomePageActivity> home;

    /** Home, once its figures have arrived. */
    private HomePageActivity home() throws Exception {
        // setup takes Home through create, start and resume, so its requests go out at once.
        home = Robolectric.buildActivity(HomePageActivity.class).setup();
        HomePageActivity h = home.get();
        // A filled student name and filled course content show that both server replies have
        // arrived.
        waitFor(() -> !text(h, R.id.sdudent_name).isEmpty() && !text(h, R.id.course_content).isEmpty());
        return h;
    }

    /** The screen Home's tile opens, with the Intent Home puts. */
    private <T extends Activity> T open(Activity from, int tile, Class<T> type) {
        click(from, tile);
        Intent next = nextStarted();
        assertEquals(type.getName(), next.getComponent().getClassName());
        // The target screen is started from the exact Intent Home built, extras included.
        return start(type, next);
    }

    private String token() {
        // The default is null, so a missing token reads as null rather than as an empty string.
        return app().getSharedPreferences("loginToken", Context.MODE_PRIVATE).getString("token", null);
    }

    /** The next Intent the screen started for a result with that action (permission requests skipped). */
    private static Intent forResult(Activity a, String action) {
        // Permission requests and any other actions are skipped; the loop has no exit except a
        // match, so an Intent with that action must already have been started.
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
        // The source picture is decoded from the input Uri the screen put in the crop Intent.
        Bitmap src = BitmapFactory.decodeStream(app().getContentResolver().openInputStream(crop.getData()));
        Uri out = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (OutputStream o = new FileOutputStream(out.getPath())) {
            // The picture is scaled to outputX by outputY, the size the screen asked for; j11
            // relies on this when it expects a width of 480.
            Bitmap.createScaledBitmap(src, crop.getIntExtra("outputX", 0), crop.getIntExtra("outputY", 0), true)
                    .compress(Bitmap.CompressFormat.JPEG, 90, o);
        }
        // The result carries no data, so the screen has to use the file it named as output.
        shadowOf(a).receiveResult(crop, Activity.RESULT_OK, new Intent());
    }

    private static void picture(OutputStream o) throws Exception {
        try {
            // An 800 by 600 PNG, so the crop's scaling shows in the result.
            Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, o);
        } finally {
            // The stream is closed even when compress throws; callers pass a freshly opened
            // stream.
            o.close();
        }
    }

    /**
     * A device with its storage mounted. Each test has its own storage folder, while FileProvider keeps
     * the folder it first saw (statically, for good on a device): it is made to look again.
     */
    private static void mounted() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // FileProvider's static sCache is cleared through reflection, so the next getUriForFile
        // reads this test's storage folder again.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    private static void tapInDialog(int id) {
        // The assertion fails when the view has no click listener; idling the main looper then
        // runs the work the click posted.
        assertTrue(ShadowDialog.getLatestDialog().findViewById(id).performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets app time pass (layout frames, replies) until the condition holds. */
    private static void until(Callable<Boolean> condition) throws Exception {
        // The wall-clock limit is 10 s; each round advances 50 ms of looper time and sleeps 20 ms
        // so replies from other threads can arrive.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            assertTrue("timed out waiting", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }

    /** The shown texts of the views with that id under the view, in screen order. */
    private static List<String> texts(View v, int id) {
        List<String> out = new ArrayList<>();
        // Hidden views and everything below them are skipped, so rows that a filter hides don't
        // count; a depth-first walk gives screen order for these lists.
        if (v.isShown() && v.getId() == id) {
            out.add(((TextView) v).getText().toString());
        }
        for (int i = 0; v.isShown() && v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            out.addAll(texts(((ViewGroup) v).getChildAt(i), id));
        }
        return out;
    }

    /** Taps the shown text of a list row: the nearest view above it that takes clicks. */
    private static void tap(View root, int id, String text) {
        // Only direct children of root are taken as rows, and the first row showing the text is
        // used.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View row = ((ViewGroup) root).getChildAt(i);
            if (texts(row, id).contains(text)) {
                View v = row.findViewById(id);
                // The view itself may have no listener, so parents are climbed until one takes
                // clicks.
                while (!v.hasOnClickListeners()) {
                    v = (View) v.getParent();
                }
                assertTrue(v.performClick());
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("not shown: " + text);
    }

    private static void type(Activity a, String original, String changed, String confirm) {
        ((EditText) a.findViewById(R.id.original_passwd)).setText(original);
        ((EditText) a.findViewById(R.id.new_passwd)).setText(changed);
        ((EditText) a.findViewById(R.id.new_confirm_passwd)).setText(confirm);
        // Fills all three fields, even when empty, before committing, so each call checks one case
        // on its own.
        click(a, R.id.commit_passwd);
    }

    /** The school server's answer to checkStudent, as the login screen sends it. */
    private String checkStudent(String password) throws Exception {
        // Posts the form straight to the server's checkStudent path from outside the app, showing
        // which password the server now accepts.
        return new OkHttpClient().newCall(new Request.Builder().url(school.baseUrl() + "/privilege/plogin/checkStudent")
                .post(new FormBody.Builder().add("account", "13800000001").add("password", password).build()).build())
                .execute().body().string();
    }

    /** The report page as it is loaded, then finished loading: what the page is told. */
    private static String pageCall(HtlmLearningConditionActivity a) {
        WebView web = a.findViewById(R.id.Learning_Condition);
        assertEquals("http://www.study-portal.example:8778/hybrid/html/personCompre.html", shadowOf(web).getLastLoadedUrl());
        // The activity itself is registered as the JavaScript interface named android.
        assertEquals(a, shadowOf(web).getJavascriptInterface("android"));
        // onPageFinished is called by hand as the WebView would; after it the loading circle must
        // be hidden, and the JavaScript sent to the page is returned.
        shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
        assertFalse(a.findViewById(R.id.view_main_circle).isShown());
        return shadowOf(web).getLastEvaluatedJavascript();
    }

    @Test
    public void j10_personalCenterShowsTheStudentsAndSwitches() throws Exception {
        // Logged in with student id 2 of an account that has two students.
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
        // The account has one other student, so only the first other-user row shows.
        assertTrue(pc.findViewById(R.id.other_user_L1).isShown());
        assertFalse(pc.findViewById(R.id.other_user_L2).isShown());
        assertEquals("2", SPUtils.getSPUtils().getStudentId());

        String before = token();
        // Switching student gets a new token from the server and stores student id 1.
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
        // Pausing, delivering the personal center's result and resuming repeats the return to
        // Home, which then reloads with the new token.
        home.pause();
        shadowOf(h).receiveResult(new Intent(h, PersonalCenterActivity.class), shadowOf(pc).getResultCode(), shadowOf(pc).getResultIntent());
        home.resume();
        waitFor(() -> text(h, R.id.sdudent_name).equals("张小明"));
    }

    @Test
    public void j11_galleryPictureIsCroppedUploadedAndShown() throws Exception {
        loggedIn();
        HomePageActivity h = home();
        PersonalCenterActivity pc = open(h, R.id.personal_linear, PersonalCenterActivity.class);
        waitFor(() -> text(pc, R.id.student_name).equals("张小明"));
        // Storage is mounted and FileProvider reset before the picture is written.
        mounted();
        File picked = new File(Environment.getExternalStorageDirectory(), "DCIM/a.png");
        picked.getParentFile().mkdirs();
        picture(new FileOutputStream(picked));

        click(pc, R.id.header_image);
        tapInDialog(R.id.pic);
        // The user allows reading the storage.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // Request code 4 is the code the gallery path uses; the permission is granted first, then
        // the callback is called with a grant, as the system would.
        pc.onRequestPermissionsResult(4, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
        // forResult skips the permission Intent and returns the gallery pick.
        Intent pick = forResult(pc, Intent.ACTION_PICK);
        shadowOf(pc).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        crop(pc);

        // The crop was written at outputX, so the header image is 480 wide, not the picture's 800.
        Bitmap shown = ((BitmapDrawable) ((ImageView) pc.findViewById(R.id.header_image)).getDrawable()).getBitmap();
        assertEquals(480, shown.getWidth());
        // The upload has finished once the student's photo field on the server is a JSON string.
        waitFor(() -> school.find("students", "id", "1").get("photo").isJsonPrimitive());
        String photo = school.find("students", "id", "1").get("photo").getAsString();
        assertTrue(photo.startsWith("upload/"));

        // Back on Home, the new picture is the student's avatar.
        pc.finish();
        home.pause();
        home.resume();
        // After Home resumes, its stored header image URL ends with the uploaded path.
        waitFor(() -> SPUtils.getSPUtils().getHeaderImage().endsWith(photo));
    }

    @Test
    public void j11_cameraAsksForPermissionThenItsPictureIsUploaded() throws Exception {
        loggedIn("13800000001", "123456", "2", "张小红");
        mounted();
        PersonalCenterActivity pc = open(home(), R.id.personal_linear, PersonalCenterActivity.class);
        waitFor(() -> text(pc, R.id.other_user_id1).equals("张小明"));
        click(pc, R.id.other_user_L1); // the picture is then 张小明's
        waitFor(() -> text(pc, R.id.student_name).equals("张小明"));
        click(pc, R.id.header_image);
        tapInDialog(R.id.camera);
        String[] asked = {Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE};
        // Request code 3 with both permissions denied gives the camera toast and no camera Intent.
        pc.onRequestPermissionsResult(3, asked, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertEquals("请允许打开摄像头！", ShadowToast.getTextOfLatestToast());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
        tapInDialog(R.id.camera);
        Intent camera = forResult(pc, MediaStore.ACTION_IMAGE_CAPTURE);
        File shot = new File(Environment.getExternalStorageDirectory(), "photo.jpg");
        // The camera is told to write photo.jpg on external storage through this FileProvider
        // authority.
        assertEquals(FileProvider.getUriForFile(app(), "com.rain.takephotodemo.FileProvider", shot), camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        picture(new FileOutputStream(shot));
        // The camera returns no data, so the screen reads the file it named in EXTRA_OUTPUT.
        shadowOf(pc).receiveResult(camera, Activity.RESULT_OK, null);
        crop(pc);
        waitFor(() -> school.find("students", "id", "1").get("photo").isJsonPrimitive());
        assertTrue(school.find("students", "id", "1").get("photo").getAsString().endsWith(".jpg"));
    }

    @Test
    public void j12_changePasswordChecksThenChangesItOnTheServer() throws Exception {
        loggedIn();
        PersonalCenterActivity pc = open(home(), R.id.personal_linear, PersonalCenterActivity.class);
        ChangePasswordActivity cp = open(pc, R.id.change_linear, ChangePasswordActivity.class);
        // The four cases before the server is asked are each caught on the device: empty old
        // password, empty new one, mismatch, then a new password equal to the old.
        type(cp, "", "", "");
        assertEquals("原密码不能为空!", ShadowToast.getTextOfLatestToast());
        type(cp, "123456", "", "");
        assertEquals("新密码不能为空!", ShadowToast.getTextOfLatestToast());
        type(cp, "123456", "abc123", "abc124");
        assertEquals("两次新密码不一致!", ShadowToast.getTextOfLatestToast());
        type(cp, "123456", "123456", "123456");
        assertEquals("新密码不能与原密码相同!", ShadowToast.getTextOfLatestToast());
        // A wrong old password reaches the server, so the toast is awaited and the screen stays
        // open.
        type(cp, "111111", "abc123", "abc123");
        waitFor(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(cp.isFinishing());

        type(cp, "123456", "abc123", "abc123");
        waitFor(cp::isFinishing);
        assertEquals("修改成功!", ShadowToast.getTextOfLatestToast());
        // The server now accepts the new password and rejects the old one.
        assertTrue(checkStudent("abc123").contains("\"code\":\"0\""));
        assertTrue(checkStudent("123456").contains("密码错误"));
    }

    @Test
    public void j13_logOutClosesEveryScreenAndStaysOnLogin() throws Exception {
        loggedIn();
        HomePageActivity h = home();
        PersonalCenterActivity pc = open(h, R.id.personal_linear, PersonalCenterActivity.class);
        click(pc, R.id.log_out);
        Intent next = nextStarted();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // Log out finishes Home and the personal center as well as starting login.
        assertTrue(h.isFinishing());
        assertTrue(pc.isFinishing());
        LoginActivity login = start(LoginActivity.class, next);
        assertFalse(login.isFinishing());
        // The fresh login screen starts no further screen: nothing, or only an Intent without a
        // component.
        Intent after = nextStarted();
        assertTrue(after == null || after.getComponent() == null);
        // The remember flag is cleared, so the next splash does not go to Home.
        assertFalse(SPUtils.getSPUtils().getIsCheck());
    }

    @Test
    public void j14_reportPageGetsClassStudentAndOpensItsScreens() throws Exception {
        loggedIn("13800000001", "123456", "2", "张小红");
        HtlmLearningConditionActivity page = open(home(), R.id.my_person_html, HtlmLearningConditionActivity.class);
        // Three values taken from the logged-in student's data are passed to the page; j15 shows a
        // row passing different ones.
        assertEquals("javascript:iOSCallBack(\"13\",\"2\",\"1\")", pageCall(page));

        // A comma-separated list of two URLs gives a banner with two pages.
        page.ShowImage(school.baseUrl() + "/a.png," + school.baseUrl() + "/b.png");
        BannerActivity banner = start(BannerActivity.class, nextStarted());
        ViewGroup pager = banner.findViewById(R.id.banner_ac);
        // Child 1 of the banner layout is the counter, showing the first of two; child 0 is the
        // pager.
        assertEquals("1/2", ((TextView) pager.getChildAt(1)).getText().toString());
        assertEquals(2, ((ViewPager) pager.getChildAt(0)).getAdapter().getCount());

        // ToActivity opens the analysis list and closes the report page.
        page.ToActivity();
        assertEquals(PersonCompareActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(page.isFinishing());
    }

    @Test
    public void j15_seasonsAndYearsFilterTheAnalysisListAndARowOpensItsReport() throws Exception {
        loggedIn();
        PersonCompareActivity pc = start(PersonCompareActivity.class);
        View seasons = pc.findViewById(R.id.nowSeason_data);
        View list = pc.findViewById(R.id.course_list_class);
        // Five seasons and three report rows show that both lists have arrived.
        until(() -> texts(seasons, R.id.season_data_list).size() == 5 && texts(list, R.id.more_lean).size() == 3);
        assertEquals(Arrays.asList("所有", "春季", "暑期", "秋季", "寒假"), texts(seasons, R.id.season_data_list));
        assertEquals(Arrays.asList("张小明 数学提高班 学情报告", "张小明 英语阅读班 学情报告", "张小明 物理先修班 学情报告"),
                texts(list, R.id.more_lean));

        // Choosing this year leaves one row; adding a season with no report for that year empties
        // the list.
        click(pc, R.id.no_year_limit4);
        until(() -> texts(list, R.id.more_lean).equals(Arrays.asList("张小明 物理先修班 学情报告")));
        tap(seasons, R.id.season_data_list, "秋季");
        until(() -> texts(list, R.id.more_lean).isEmpty());
        click(pc, R.id.no_year_limit); // the year goes, the season still marked stays
        // Only the two rows of the still-marked season remain.
        until(() -> texts(list, R.id.more_lean).equals(Arrays.asList("张小明 数学提高班 学情报告", "张小明 英语阅读班 学情报告")));
        tap(seasons, R.id.season_data_list, "所有");
        // Choosing the all-seasons entry with no year brings back all three rows.
        until(() -> texts(list, R.id.more_lean).size() == 3);

        tap(list, R.id.more_lean, "张小明 英语阅读班 学情报告");
        HtlmLearningConditionActivity page = start(HtlmLearningConditionActivity.class, nextStarted());
        // The row's report page gets its own values, unlike the Home tile in j14.
        assertEquals("javascript:iOSCallBack(\"12\",\"1\",\"0\")", pageCall(page));
    }

    @Test
    public void j15_expiredTokenGoesBackToLogin() throws Exception {
        loggedIn();
        // The token is replaced in preferences, so the screen's first request is sent with a token
        // the server rejects.
        app().getSharedPreferences("loginToken", Context.MODE_PRIVATE).edit().putString("token", "expired").commit();
        PersonCompareActivity pc = start(PersonCompareActivity.class);
        waitFor(pc::isFinishing);
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        // The rejection also clears the remember flag, so the next splash does not go to Home.
        assertFalse(SPUtils.getSPUtils().getIsCheck());
    }
}
