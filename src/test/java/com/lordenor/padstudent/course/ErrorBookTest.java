/*
 * Robolectric tests drive the error-book screens against the test server held in `school` and
 * check both the views and the rows the server ends up storing. The screens covered are the
 * subject list with its hybrid page, screen-recorded corrections merged from segments and
 * uploaded, the review of correction attempts, the question detail, and photo questions built from
 * camera shots and crops. Every screen goes through the `start` override, so `cleanUp` can close
 * screens and destroy services, wait out open requests, and empty the storage folders. Recording
 * tests must call `openRecord` before `recordSegment`: it takes the Movies lock and installs the
 * `Board` surface that `pixel` reads. Photo tests must call `cameraReady` before `takePhoto`.
 */
package com.lordenor.padstudent.course;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.coremedia.iso.boxes.SampleDescriptionBox;
import com.coremedia.iso.boxes.sampleentry.VisualSampleEntry;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.googlecode.mp4parser.authoring.AbstractTrack;
import com.googlecode.mp4parser.authoring.Movie;
import com.googlecode.mp4parser.authoring.Sample;
import com.googlecode.mp4parser.authoring.SampleImpl;
import com.googlecode.mp4parser.authoring.TrackMetaData;
import com.googlecode.mp4parser.authoring.builder.DefaultMp4Builder;
import com.googlecode.mp4parser.authoring.container.mp4.MovieCreator;
import com.lordenor.commonlib.view.CropImageView;
import com.lordenor.padstudent.AppTestBase;
import com.lordenor.padstudent.R;
import com.lordenor.padstudent.course.activity.ErrorBookActivity;
import com.lordenor.padstudent.course.activity.ErrorBookRecordActivity;
import com.lordenor.padstudent.course.activity.ErrorBookRecordReviewActivity;
import com.lordenor.padstudent.course.activity.ErrorVideoActivity;
import com.lordenor.padstudent.course.activity.ErrotBookDetailActivity;
import com.lordenor.padstudent.course.activity.PhotoErrorActivity;
import com.lordenor.padstudent.course.activity.PhotoErrorShowActivity;
import com.lordenor.padstudent.login.activity.LoginActivity;
import com.lordenor.padstudent.retrofit.RetrofitProvider;
import com.lordenor.padstudent.utils.SPUtils;
import com.lordenor.padstudent.utils.ScreenRecordService;
import com.lordenor.padstudent.widget.AudioPlayerView;

import io.reactivex.plugins.RxJavaPlugins;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.file.StandardOpenOption;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The error book (J23-J28): subjects and the error-note page, corrections, the question detail, photo questions. */
public class ErrorBookTest extends AppTestBase {
    /**
     * Device-style folder where each segment is written as "HD" plus its name and where the merged
     * final.mp4 is looked for; `cleanUp` empties it only when a test took the Movies lock.
     */
    static final String MOVIES = "/storage/emulated/0/Movies/";

    /** Row i of a list, once the list has laid it out. */
    static View row(RecyclerView list, int i) {
        // The holder stays null until the RecyclerView has bound and laid out that position, so
        // callers poll `row(...) != null` inside waitFor rather than reading it once.
        RecyclerView.ViewHolder h = list.findViewHolderForAdapterPosition(i);
        return h == null ? null : h.itemView;
    }

    /**
     * Casts to TextView, so an id naming a different kind of view throws ClassCastException, and a
     * missing id throws NullPointerException before getText.
     */
    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Returns one of View.VISIBLE, INVISIBLE or GONE, which the tests compare with those
     * constants.
     */
    static int shown(View row, int id) {
        return row.findViewById(id).getVisibility();
    }

    static RecyclerView list(Activity a, int id) {
        return (RecyclerView) a.findViewById(id);
    }

    /** The screen the app started next, checked to be the given one. */
    private Intent started(Class<?> screen) {
        // A null from nextStarted makes getComponent throw, so a screen that never started fails
        // the test as surely as a wrong one.
        Intent next = nextStarted();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return next;
    }

    @Test
    public void j23_subjectsLoadTheNotePageAndItsLinksOpenTheirScreens() throws Exception {
        // The token is kept because the page must receive it as the first argument of the
        // JavaScript call checked below.
        String token = loggedIn();
        ErrorBookActivity book = start(ErrorBookActivity.class);
        RecyclerView subjects = list(book, R.id.error_book_recycler_view);
        // Waiting for row 2 rather than the adapter alone makes sure all three subjects are bound
        // before the count and texts are read.
        waitFor(() -> subjects.getAdapter() != null && row(subjects, 2) != null);
        assertEquals(3, subjects.getAdapter().getItemCount());
        assertEquals("数学", text(row(subjects, 0), R.id.subject_text));
        assertEquals("物理", text(row(subjects, 2), R.id.subject_text));

        WebView web = book.findViewById(R.id.error_web);
        ShadowWebView page = shadowOf(web);
        assertTrue(page.getLastLoadedUrl().endsWith("/hybridAPP/html/errorNote.html"));
        // Robolectric does not run the page, so onPageFinished is invoked by hand; that is the
        // point where the screen evaluates getList(token, subjectId, "") and the first subject
        // yields "2".
        page.getWebViewClient().onPageFinished(web, page.getLastLoadedUrl());
        assertEquals("getList(\"" + token + "\",\"2\",\"\")", page.getLastEvaluatedJavascript());
        // the English tab loads the page again for subject 3
        assertTrue(row(subjects, 1).findViewById(R.id.subject_ll).performClick());
        page.getWebViewClient().onPageFinished(web, page.getLastLoadedUrl());
        assertEquals("getList(\"" + token + "\",\"3\",\"\")", page.getLastEvaluatedJavascript());

        // The object registered under "android" is the activity itself, so calling its methods
        // stands in for the page calling the bridge.
        ErrorBookActivity android = (ErrorBookActivity) page.getJavascriptInterface("android");
        android.toPhoto();
        started(PhotoErrorActivity.class);
        android.toRecord("502", "301", "2");
        Intent review = started(ErrorBookRecordReviewActivity.class);
        assertEquals("301", review.getStringExtra("correctId"));
        assertEquals("502", review.getStringExtra("id"));
        android.toRecord("503", "302", "");
        Intent record = started(ErrorBookRecordActivity.class);
        assertEquals("302", record.getStringExtra("correctId"));
        assertEquals("503", record.getStringExtra("id"));
        // The video screen gets a fixed title string in its "count" extra.
        android.toVideo(school.baseUrl() + "/video/question-502.mp4");
        Intent video = started(ErrorVideoActivity.class);
        assertEquals("错题讲解视频", video.getStringExtra("count"));
        android.toPhotoError("305");
        Intent photo = started(PhotoErrorShowActivity.class);
        assertEquals("305", photo.getStringExtra("correctId"));
    }

    @Test
    public void j23_expiredTokenGoesBackToLogin() throws Exception {
        // Logging in first and only then calling reset leaves the screen's first request with a
        // token the reset server state no longer holds, which sends it to login.
        loggedIn();
        school.reset();
        ErrorBookActivity book = start(ErrorBookActivity.class);
        waitFor(book::isFinishing);
        started(LoginActivity.class);
    }

    @Test
    public void j23_aStudentWithoutSubjectsGetsAnEmptyBook() throws Exception {
        // Logs in as the student whose server id is "3".
        loggedIn("13800000002", "123456", "3", "李华");
        // Without classIds the subject request has nothing to list, which is the empty case under
        // test.
        school.find("students", "id", "3").remove("classIds"); // no class and no wrong question yet
        List<Throwable> crashes = new ArrayList<>(); // what would end the app on a tablet
        // RxJava routes undeliverable errors to this handler; collecting them in a list, instead
        // of letting the default handler throw them, lets the test assert that none occurred.
        RxJavaPlugins.setErrorHandler(crashes::add);
        try {
            ErrorBookActivity book = start(ErrorBookActivity.class);
            // runningCallsCount reaching zero means the request has returned, but its result is
            // still posted to the main looper, hence the idling loop that follows.
            waitFor(() -> idle(RetrofitProvider.getInstance()));
            // Twenty-five rounds of idling the main looper with a 20 ms sleep give about 500 ms
            // for any answer posted back from a background thread to be handled.
            for (int i = 0; i < 25; i++) { // the answer has time to arrive
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            // Comparing the list's toString with "[]" rather than checking isEmpty makes a failure
            // print the collected throwables.
            assertEquals("[]", crashes.toString());
            assertFalse(book.isFinishing());
        } finally {
            // The handler is restored in finally so a failed assertion cannot leave the collector
            // installed for later tests.
            RxJavaPlugins.setErrorHandler(null);
        }
    }

    // ---- J24 -------------------------------------------------------------------------------------

    /** The whiteboard's surface: after the first frame, the render thread draws one each time the test asks. */
    static class Board extends ShadowSurfaceView.FakeSurfaceHolder {
        /**
         * One 400×300 bitmap backs every canvas, so drawing accumulates across frames, and `pixel`
         * reads whatever the latest frame left.
         */
        final Bitmap frame = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        /**
         * Starting with one permit lets the render thread's first lockCanvas pass without a
         * request, giving the first frame that `openRecord` waits on; later frames need one
         * `pixel` call each.
         */
        final Semaphore asked = new Semaphore(1);
        /**
         * Counts posted frames; `pixel` takes one permit per frame it asked for.
         */
        final Semaphore drawn = new Semaphore(0);
        /**
         * Written by the test thread in `cleanUp` and read by the render thread in lockCanvas,
         * hence volatile.
         */
        volatile boolean gone;

        @Override
        public Canvas lockCanvas() {
            try {
                // Polling in 100 ms steps instead of blocking means a render thread waiting for a
                // request notices `gone` within about 100 ms and gets null back.
                while (!asked.tryAcquire(100, TimeUnit.MILLISECONDS)) {
                    if (gone) {
                        return null;
                    }
                }
                // Wrapping the shared bitmap each time keeps earlier strokes in place.
                return new Canvas(frame);
            } catch (InterruptedException e) {
                return null;
            }
        }

        @Override
        public void unlockCanvasAndPost(Canvas canvas) {
            // Each post releases exactly one permit, matched by the single tryAcquire in `pixel`.
            drawn.release();
        }

        int pixel(int x, int y) throws InterruptedException {
            // Releasing one permit allows exactly one frame. Waiting up to 10 s for its post means
            // the read sees a frame drawn after every touch sent so far, and the semaphore handoff
            // makes the render thread's writes visible here.
            asked.release();
            assertTrue(drawn.tryAcquire(10, TimeUnit.SECONDS));
            return frame.getPixel(x, y);
        }
    }

    /**
     * A horizontal stroke from x=50 to x=350 at height y, sent as down, move and up; the tests
     * read pixels at x=200, which lies on the line.
     */
    static void stroke(View board, float y) {
        board.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 50, y, 0));
        board.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 350, y, 0));
        board.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 350, y, 0));
    }

    /** A small MP4 with one video track of one-second samples, as a recorded segment. */
    static void segment(File file, int seconds) throws IOException {
        // A single avc1 sample entry of 320×240 is enough for the builder to write a video track
        // the merge code can read back.
        final SampleDescriptionBox stsd = new SampleDescriptionBox();
        VisualSampleEntry avc1 = new VisualSampleEntry("avc1");
        avc1.setWidth(320);
        avc1.setHeight(240);
        stsd.addBox(avc1);
        final TrackMetaData meta = new TrackMetaData();
        // With a timescale of 1000 and every duration set to 1000, each sample lasts one second;
        // seconds=3 gives three samples totalling 3000 units, which is 3 s.
        meta.setTimescale(1000);
        final List<Sample> samples = new ArrayList<>();
        final long[] durations = new long[seconds];
        for (int i = 0; i < seconds; i++) {
            // Each sample is a tiny payload that differs only in its last byte, so samples are
            // distinct and their count is all that is later checked.
            samples.add(new SampleImpl(ByteBuffer.wrap(new byte[]{0, 0, 0, 1, (byte) i})));
            durations[i] = 1000;
        }
        Movie movie = new Movie();
        // An anonymous AbstractTrack returns the fixed description, durations, metadata and
        // samples built above; close has nothing to release.
        movie.addTrack(new AbstractTrack("segment") {
            public SampleDescriptionBox getSampleDescriptionBox() { return stsd; }
            public long[] getSampleDurations() { return durations; }
            public TrackMetaData getTrackMetaData() { return meta; }
            public String getHandler() { return "vide"; }
            public List<Sample> getSamples() { return samples; }
            public void close() { }
        });
        // The parent is created because MOVIES may not exist yet when a segment is the first file
        // written there.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The builder lays out the whole MP4 container and writes it through the stream's
            // channel; try-with-resources closes the stream afterwards.
            new DefaultMp4Builder().build(movie).writeContainer(out.getChannel());
        }
    }

    /**
     * Since every sample lasts one second, the sample count of the first track equals the length
     * in seconds; for example, segments of 2 s and 3 s merge to 5.
     */
    static int samples(File mp4) throws IOException {
        return MovieCreator.build(mp4.getPath()).getTracks().get(0).getSamples().size();
    }

    /**
     * One segment: the capture permission answered as Android would, the service run (it has no
     * projection under Robolectric and stops itself), and the file it would have written.
     */
    private void recordSegment(ErrorBookRecordActivity a, String name, int seconds) throws Exception {
        // Start asks for screen-capture permission through an activity for result, which is
        // answered on the next line.
        click(a, R.id.record_start);
        ShadowActivity screen = shadowOf(a);
        // RESULT_OK with an empty Intent is what lets the screen go on to start the recording
        // service.
        screen.receiveResult(screen.getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent());
        // The service is built from the Intent the activity actually started and given one start
        // command; it is kept in `services` so `cleanUp` destroys it.
        ServiceController<ScreenRecordService> service = Robolectric.buildService(ScreenRecordService.class,
                shadowOf(a).getNextStartedService()).create().startCommand(0, 1);
        services.add(service);
        // The asserted self-stop confirms the service ran its start path to the end without a
        // projection.
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        // The name is stored where the app reads the current segment name, and the file is written
        // at MOVIES + "HD" + name, so the merge finds a real MP4 of the given length.
        SPUtils.getSPUtils().setVideoName(name);
        segment(new File(MOVIES + "HD" + name), seconds);
        // Advancing the main looper clock by the segment length drives the screen's timer; takes
        // of 2 s and then 3 s show "00:02" after pause and "00:05" after stop.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /**
     * Set by `openRecord` and read by the whiteboard test and by `cleanUp`, which flags it gone
     * before screens close.
     */
    private Board board;

    /** The record screen as the error book opens it, with its whiteboard surface created. */
    private ErrorBookRecordActivity openRecord(String correctId, String questionId) throws Exception {
        // The folder is created before the lock file is opened next to it, in MOVIES' parent
        // directory.
        new File(MOVIES).mkdirs();
        // Opening with CREATE and WRITE makes the lock file exist, and lock() then blocks until no
        // other process holds it, so test runs sharing this path take turns; `cleanUp` releases it
        // by closing the channel.
        movies = FileChannel.open(new File(MOVIES).getParentFile().toPath().resolve("Movies.lock"), StandardOpenOption.CREATE, StandardOpenOption.WRITE);
        movies.lock();
        // The extras match those the error book passes: "correctId" for the correction and "id"
        // for the question.
        ErrorBookRecordActivity a = start(ErrorBookRecordActivity.class, new Intent(app(), ErrorBookRecordActivity.class)
                .putExtra("correctId", correctId).putExtra("id", questionId));
        board = new Board();
        // Handing the fake holder to surfaceCreated starts the whiteboard's rendering onto
        // `board`.
        a.surfaceCreated(board);
        // Consuming the first frame here keeps frames and `pixel` requests one-to-one from then
        // on; without it, the first `pixel` could read the initial frame instead of the one after
        // the stroke.
        assertTrue(board.drawn.tryAcquire(10, TimeUnit.SECONDS));
        return a;
    }

    private static void answerDialog(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        // Idling runs whatever the button click posted before the test checks its effects.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Every controller from `start`, closed newest first in `cleanUp`.
     */
    private final List<ActivityController<?>> screens = new ArrayList<>();
    private final List<ServiceController<?>> services = new ArrayList<>();
    /** The recordings folder is the device path itself, shared by every build on this machine: one test at a time. */
    private FileChannel movies;

    @Override
    protected <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(type, intent);
        screens.add(c);
        return c.setup().get();
    }

    /** Closes what the test opened and lets its requests end, so nothing answers into the next test. */
    @After
    public void cleanUp() throws Exception {
        // The render thread is released first, so it stops waiting in lockCanvas before the record
        // screen is torn down.
        if (board != null) {
            board.gone = true;
        }
        // Closing from the end shuts later-opened screens before the ones that opened them.
        for (int i = screens.size() - 1; i >= 0; i--) {
            screens.get(i).close();
        }
        for (ServiceController<?> s : services) {
            s.destroy();
        }
        // Both Retrofit clients must have no running call, so no answer from this test reaches the
        // next one.
        waitFor(() -> idle(RetrofitProvider.getInstance()) && idle(RetrofitProvider.getInstanceFile()));
        // `sdcard` stays null until a photo test calls `cameraReady`, and listFiles returns null
        // when the folder is missing, so both null cases fall back to an empty array.
        File[] files = sdcard == null ? null : sdcard.toFile().listFiles();
        for (File f : files == null ? new File[0] : files) {
            f.delete();
        }
        // MOVIES is emptied only by a test that holds the lock, and only then is the lock released
        // by closing the channel.
        if (movies != null) {
            files = new File(MOVIES).listFiles();
            for (File f : files == null ? new File[0] : files) {
                f.delete();
            }
            movies.close();
        }
    }

    private static boolean idle(Retrofit r) {
        // Counts calls that are executing, not ones still queued in the dispatcher.
        return ((OkHttpClient) r.callFactory()).dispatcher().runningCallsCount() == 0;
    }

    @Test
    public void j24_twoSegmentsAreMergedUploadedAndSubmitted() throws Exception {
        String token = loggedIn();
        ErrorBookRecordActivity a = openRecord("302", "503");
        WebView web = a.findViewById(R.id.original_subject_content);
        ShadowWebView page = shadowOf(web);
        assertTrue(page.getLastLoadedUrl().endsWith("/hybrid/html/draw_android.html"));
        page.getWebViewClient().onPageFinished(web, page.getLastLoadedUrl());
        // The record page gets getQues with the token and the question id from the "id" extra,
        // here "503".
        assertEquals("javascript:getQues(\"" + token + "\",\"503\",\"\")", page.getLastEvaluatedJavascript());

        // Two segments of 2 and 3 seconds with a pause between make one take; the timer shows
        // their sum on stop.
        recordSegment(a, "20240910100000.mp4", 2);
        click(a, R.id.record_pause);
        assertEquals("00:02", text(a, R.id.hour_tv));
        recordSegment(a, "20240910100105.mp4", 3);
        click(a, R.id.record_stop);
        assertEquals("00:05", text(a, R.id.hour_tv));
        click(a, R.id.save_rec_btn);
        // The positive button submits; the screen finishes once the upload and the submit have
        // both answered.
        answerDialog(DialogInterface.BUTTON_POSITIVE);
        waitFor(a::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        // The saved state "2" is the value the detail screen reads when returning from a recording
        // (see the j26 test).
        assertEquals("2", SPUtils.getSPUtils().getState());
        JsonArray attempts = school.filter("corrections", "correctId", "302");
        assertEquals(1, attempts.size());
        JsonObject attempt = attempts.get(0).getAsJsonObject();
        assertEquals("2", attempt.get("correctState").getAsString());
        // The uploaded file holds 5 samples, so it is the merge of both segments (2 + 3), not the
        // last one alone.
        assertEquals(5, samples(new File(school.files, attempt.get("correctVideo").getAsString())));
        // After a successful submit the merged file is gone from MOVIES.
        assertFalse(new File(MOVIES + "final.mp4").exists());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void j24_whiteboardPenEraserColoursWidthsPagesAndClear() throws Exception {
        loggedIn();
        ErrorBookRecordActivity a = openRecord("302", "503");
        View view = a.findViewById(R.id.video_view);
        stroke(view, 50);
        // The default pen is black and thin: y=50 is on the stroke, while 7 px below it is still
        // white.
        assertEquals(Color.BLACK, board.pixel(200, 50));
        assertEquals(Color.WHITE, board.pixel(200, 57));
        click(a, R.id.set_img);
        View pop = shadowOf((android.app.Application) app()).getLatestPopupWindow().getContentView();
        assertTrue(pop.findViewById(R.id.pop_red).performClick());
        // After red and the big width are chosen, the stroke reaches 6 px off its centre line,
        // which the thin default pen did not.
        assertTrue(pop.findViewById(R.id.paint_big).performClick());
        stroke(view, 100);
        assertEquals(Color.RED, board.pixel(200, 106));
        // The eraser clears both the centre line and the wide red edge of the earlier stroke.
        click(a, R.id.erase_img);
        stroke(view, 100);
        assertEquals(Color.WHITE, board.pixel(200, 100));
        assertEquals(Color.WHITE, board.pixel(200, 106));
        // Switching back to the pen keeps the red colour picked earlier.
        click(a, R.id.paint_img);
        stroke(view, 200);
        assertEquals(Color.RED, board.pixel(200, 200));

        // A new page starts blank, going back shows the first page's black stroke again, and going
        // back once more only shows a toast.
        click(a, R.id.next_page_id);
        assertEquals(Color.WHITE, board.pixel(200, 50));
        click(a, R.id.later_page_id);
        assertEquals(Color.BLACK, board.pixel(200, 50));
        click(a, R.id.later_page_id);
        assertEquals("已是第一页", ShadowToast.getTextOfLatestToast());
        // Clear wipes every stroke on the current page, both the black one and the red one.
        click(a, R.id.clear_img);
        assertEquals(Color.WHITE, board.pixel(200, 50));
        assertEquals(Color.WHITE, board.pixel(200, 200));
    }

    @Test
    public void j24_reRecordDropsTheTakeAndAFailedSubmitKeepsItForRetry() throws Exception {
        loggedIn();
        ErrorBookRecordActivity a = openRecord("301", "502");
        recordSegment(a, "20240910110000.mp4", 1);
        click(a, R.id.record_stop);
        click(a, R.id.save_rec_btn);
        // The negative button throws the take away: start is offered again and the timer returns
        // to "00:00".
        answerDialog(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(View.VISIBLE, a.findViewById(R.id.record_start).getVisibility());
        assertEquals("00:00", text(a, R.id.hour_tv));
        recordSegment(a, "20240910110200.mp4", 4);
        click(a, R.id.record_stop);
        // The previous 1-second take must not be part of this one, which the 4-sample upload below
        // confirms.
        assertEquals(View.VISIBLE, a.findViewById(R.id.save_rec_btn).getVisibility()); // the new take alone, ready
        click(a, R.id.save_rec_btn);
        answerDialog(DialogInterface.BUTTON_POSITIVE);
        // the server refuses a second attempt while the last one waits for review
        waitFor(() -> "上传失败，请重试".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.VISIBLE, a.findViewById(R.id.save_rec_btn).getVisibility());
        // The count for "301" stays at 2, the same two attempts the review lists in j25, so the
        // refused submit added no row.
        assertEquals(2, school.filter("corrections", "correctId", "301").size());
        File newest = null;
        // The newest upload is the one with the latest modified time; the >= makes a tie go to the
        // file listed later.
        for (File f : new File(school.files, "upload").listFiles()) {
            newest = newest == null || f.lastModified() >= newest.lastModified() ? f : newest;
        }
        // Four samples means the upload held only the 4-second take, not the discarded 1-second
        // one.
        assertEquals(4, samples(newest));
        // a retry once the login has expired: the upload's answer has no data and goes back to login
        school.reset();
        // The retry reuses the saved take without recording again.
        click(a, R.id.save_rec_btn);
        answerDialog(DialogInterface.BUTTON_POSITIVE);
        waitFor(a::isFinishing);
        started(LoginActivity.class);
    }

    @Test
    public void j24_aDeniedCaptureALeftPausedTakeAndAFailedMergeLeaveRecordingPossible() throws Exception {
        loggedIn();
        ErrorBookRecordActivity a = openRecord("302", "503");
        click(a, R.id.record_start);
        // A cancelled result with no data is the user refusing capture; the screen shows its toast
        // and returns to the idle controls, with back available.
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertEquals("拒绝录屏", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, a.findViewById(R.id.record_start).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.record_pause).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.arrow_back).getVisibility());
        // a paused take is still whole after the user switched apps
        recordSegment(a, "20240910120000.mp4", 2);
        click(a, R.id.record_pause);
        // Driving the controller through pause, stop, restart, start and resume imitates leaving
        // and re-entering the app between two segments.
        screens.get(screens.size() - 1).pause().stop().restart().start().resume();
        recordSegment(a, "20240910120100.mp4", 3);
        click(a, R.id.record_stop);
        assertEquals(View.VISIBLE, a.findViewById(R.id.save_rec_btn).getVisibility());
        // The merged final.mp4 holds all 5 seconds, so the take survived the app switch.
        assertEquals(5, samples(new File(MOVIES + "final.mp4")));
        click(a, R.id.save_rec_btn);
        answerDialog(DialogInterface.BUTTON_NEGATIVE);
        // a take whose segments cannot be merged is said to be lost and can be recorded again
        recordSegment(a, "20240910120200.mp4", 1);
        click(a, R.id.record_pause);
        recordSegment(a, "20240910120300.mp4", 1);
        // Deleting the first segment file before stop makes the merge fail, which the toast and
        // the restored start button show.
        assertTrue(new File(MOVIES + "HD20240910120200.mp4").delete());
        click(a, R.id.record_stop);
        assertEquals("合并失败，请重新录制", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, a.findViewById(R.id.record_start).getVisibility());
        // A fresh 2-second take records and reaches the save button after the failed merge.
        recordSegment(a, "20240910120400.mp4", 2);
        click(a, R.id.record_stop);
        assertEquals(View.VISIBLE, a.findViewById(R.id.save_rec_btn).getVisibility());
    }

    // ---- J25 -------------------------------------------------------------------------------------

    private ErrorBookRecordReviewActivity openReview(String correctId, String questionId, int rows) throws Exception {
        // The screen needs both "correctId" and "id" to list a question's attempts.
        ErrorBookRecordReviewActivity a = start(ErrorBookRecordReviewActivity.class,
                new Intent(app(), ErrorBookRecordReviewActivity.class).putExtra("correctId", correctId).putExtra("id", questionId));
        RecyclerView list = list(a, R.id.video_record_recycler_view);
        // Waiting for the last expected row checks that the list loaded and laid out all of them
        // before its count is compared.
        waitFor(() -> list.getAdapter() != null && row(list, rows - 1) != null);
        assertEquals(rows, list.getAdapter().getItemCount());
        return a;
    }

    /** The voice player shows the length and is set up with the teacher's recording. */
    private void assertVoice(View row, String length, String url) {
        // The voice view's second child holds the length text; its media player must have been
        // given the teacher's recording URL.
        AudioPlayerView voice = row.findViewById(R.id.teacher_voice);
        assertEquals(View.VISIBLE, voice.getVisibility());
        assertEquals(length, ((TextView) voice.getChildAt(1)).getText().toString());
        assertEquals(DataSource.toDataSource(url), shadowOf(voice.getMediaPlayer()).getDataSource());
    }

    @Test
    public void j25_attemptsShowStateStarsTagsCommentAndVoiceAndPlay() throws Exception {
        loggedIn();
        String voice = school.baseUrl() + "/voice/evaluate-401.mp3";
        // Registering a duration of 8000 ms for this URL lets the shadow player prepare it; the
        // view shows 8000 ms as "8''".
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(voice), new ShadowMediaPlayer.MediaInfo(8000, 0));
        ErrorBookRecordReviewActivity a = openReview("301", "502", 2);
        RecyclerView list = list(a, R.id.video_record_recycler_view);
        // Row 0 carries attempt number 2 and row 1 attempt number 1, so the latest attempt comes
        // first.
        View latest = row(list, 0);
        assertEquals("第2次订正视频", text(latest, R.id.review_video_tx));
        assertEquals("待审核", text(latest, R.id.subject_type_title));
        // The latest attempt awaits review, so it shows neither the medal nor the re-record
        // button.
        assertEquals(View.GONE, shown(latest, R.id.xunzhang));
        assertEquals(View.GONE, shown(latest, R.id.add_back));
        View first = row(list, 1);
        assertEquals("第1次订正视频", text(first, R.id.review_video_tx));
        assertEquals("审核未通过", text(first, R.id.subject_type_title));
        assertEquals("判断依据没有讲清楚，请重新订正。", text(first, R.id.correctState_no));
        // star2 shown and star3 hidden means this attempt got two stars.
        assertEquals(View.VISIBLE, shown(first, R.id.star2));
        assertEquals(View.GONE, shown(first, R.id.star3));
        RecyclerView tags = first.findViewById(R.id.tag_rv);
        // Tag texts are padded with a space on each side.
        assertEquals(" 书写待提高 ", text(row(tags, 0), R.id.tags_tv));
        assertEquals(" 答案不正确 ", text(row(tags, 1), R.id.tags_tv));
        assertVoice(first, "8''", voice);

        // Playing opens the video screen with the attempt's recording and its ordinal label as the
        // title.
        assertTrue(first.findViewById(R.id.ijk1_but).performClick());
        Intent play = started(ErrorVideoActivity.class);
        assertEquals(school.baseUrl() + "/video/correct-401.mp4", play.getStringExtra("video_url"));
        assertEquals("第1次订正视频", play.getStringExtra("count"));
    }

    @Test
    public void j25_rejectedLatestAttemptIsReRecordedAndAPassedOneIsPraised() throws Exception {
        loggedIn();
        // Question "304" has one attempt, which was rejected without a voice or stars.
        View rejected = row(list(openReview("304", "512", 1), R.id.video_record_recycler_view), 0);
        assertEquals("主语是复数，be动词用错了。", text(rejected, R.id.correctState_no));
        assertEquals(View.GONE, shown(rejected, R.id.teacher_voice));
        assertEquals(View.GONE, shown(rejected, R.id.star2));
        // Only a rejected latest attempt offers re-recording, which opens the recorder with the
        // same correctId and id.
        assertTrue(rejected.findViewById(R.id.add_back).performClick());
        Intent again = started(ErrorBookRecordActivity.class);
        assertEquals("304", again.getStringExtra("correctId"));
        assertEquals("512", again.getStringExtra("id"));

        String voice = school.baseUrl() + "/voice/evaluate-403.mp3";
        // A 12000 ms recording shows as "12''".
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(voice), new ShadowMediaPlayer.MediaInfo(12000, 0));
        View passed = row(list(openReview("303", "511", 1), R.id.video_record_recycler_view), 0);
        assertEquals("已通过", text(passed, R.id.subject_type_title));
        assertEquals("讲解清楚，思路正确，非常棒！", text(passed, R.id.correctState_no));
        // star5 shown means the full five stars; a passed attempt has no re-record button.
        assertEquals(View.VISIBLE, shown(passed, R.id.star5));
        assertEquals(View.GONE, shown(passed, R.id.add_back));
        assertVoice(passed, "12''", voice);
    }

    // ---- J26 -------------------------------------------------------------------------------------

    /** The text of a rich-text view. */
    static String rich(Activity a, int id) {
        // The rich-text view holds its text in its first child, a TextView.
        return ((TextView) ((ViewGroup) a.findViewById(id)).getChildAt(0)).getText().toString();
    }

    /** Nothing starts the detail screen: it is opened as its host would, with the extras it reads. */
    private ErrotBookDetailActivity openDetail(String correctId, String questionId, int state, String beforeState) throws Exception {
        // The questionNo extra, "Q" plus the question id, reappears in the content as the question
        // number, e.g. "Q503".
        Intent intent = new Intent(app(), ErrotBookDetailActivity.class).putExtra("correctId", correctId)
                .putExtra("questionId", questionId).putExtra("state", state).putExtra("correctType", "1")
                .putExtra("teacherId", "101").putExtra("questionNo", "Q" + questionId);
        // beforeState is added only when given, since its presence is what the j26 list test
        // varies.
        ErrotBookDetailActivity a = start(ErrotBookDetailActivity.class, beforeState == null ? intent : intent.putExtra("beforeState", beforeState));
        // The title starts with its prefix only after the question's answer has been shown, which
        // makes it the readiness signal.
        waitFor(() -> text(a, R.id.subject_type_title).startsWith("题型"));
        return a;
    }

    private Intent clickFor(Activity a, int id, Class<?> screen) {
        click(a, id);
        return started(screen);
    }

    @Test
    public void j26_questionShowsAndOpensTheRecordAndReviewScreens() throws Exception {
        loggedIn();
        // State 0 means the question has no submitted correction yet, so the record button opens
        // the recorder.
        ErrotBookDetailActivity a = openDetail("302", "503", 0, null);
        assertEquals("题型 : 填空题", text(a, R.id.subject_type_title));
        assertEquals("难易 : 一般", text(a, R.id.subject_difficulty));
        assertEquals("(编号 : Q503)    化简：3a-(a-2b)=____", rich(a, R.id.subject_content_detail_id));
        assertEquals("2a+2b", rich(a, R.id.rightAnswer));
        assertEquals("#整式      #去括号", text(a, R.id.title1));
        // The solution section stays hidden until showDetail is tapped.
        click(a, R.id.showDetail);
        assertEquals(View.VISIBLE, a.findViewById(R.id.subject_solution_l2).getVisibility());
        assertEquals(school.baseUrl() + "/video/question-503.mp4",
                clickFor(a, R.id.toJiangjie, ErrorVideoActivity.class).getStringExtra("video_url"));

        Intent record = clickFor(a, R.id.toRecord, ErrorBookRecordActivity.class);
        assertEquals("503", record.getStringExtra("id"));
        assertEquals("302", record.getStringExtra("correctId"));
        // The knowledge ids are passed on as a comma-terminated list, "K31,".
        assertEquals("K31,", record.getStringExtra("knowledgeIds"));
        // back from a submitted recording the review opens once
        SPUtils.getSPUtils().setState("2");
        // With state "2" saved, one tap opens the review; the next tap opens the recorder again,
        // so the saved state is used only once.
        assertEquals("503", clickFor(a, R.id.toRecord, ErrorBookRecordReviewActivity.class).getStringExtra("id"));
        clickFor(a, R.id.toRecord, ErrorBookRecordActivity.class);

        // a question already corrected opens its review
        ErrotBookDetailActivity b = openDetail("301", "502", 2, null);
        assertEquals("题型 : 判断题", text(b, R.id.subject_type_title));
        assertEquals("正确", rich(b, R.id.rightAnswer));
        Intent review = clickFor(b, R.id.toRecord, ErrorBookRecordReviewActivity.class);
        assertEquals("301", review.getStringExtra("correctId"));
        assertEquals("502", review.getStringExtra("id"));
    }

    @Test
    public void j26_inTheListQuestionIsMarkedMasteredAndDeleted() throws Exception {
        loggedIn();
        // Passing beforeState "0" hides the record button and shows the mastered checkbox and
        // delete instead.
        ErrotBookDetailActivity a = openDetail("302", "503", 0, "0");
        assertEquals(View.GONE, a.findViewById(R.id.toRecord).getVisibility());
        CheckBox mastered = a.findViewById(R.id.before_deal);
        click(a, R.id.before_deal);
        // The server flag is awaited first, then the checkbox locking itself, and it must end up
        // checked.
        waitFor(() -> school.find("errors", "id", "302").get("mastered").getAsBoolean());
        waitFor(() -> !mastered.isClickable());
        assertTrue(mastered.isChecked());

        click(a, R.id.delete_question);
        answerDialog(DialogInterface.BUTTON_POSITIVE);
        waitFor(a::isFinishing);
        assertEquals("删除成功！", ShadowToast.getTextOfLatestToast());
        // A null lookup means the server row for "302" was removed.
        assertEquals(null, school.find("errors", "id", "302"));
    }

    @Test
    public void j26_tapsBeforeTheQuestionHasComeOpenNothing() throws Exception {
        loggedIn();
        // Clearing the saved state keeps a leftover "2" from an earlier test from changing where
        // record leads.
        SPUtils.getSPUtils().setState("");
        ActivityController<ErrotBookDetailActivity> c = Robolectric.buildActivity(ErrotBookDetailActivity.class, new Intent(app(),
                ErrotBookDetailActivity.class).putExtra("correctId", "302").putExtra("questionId", "503").putExtra("teacherId", "101"));
        screens.add(c);
        ErrotBookDetailActivity a = c.create().start().resume().get(); // the main looper has not run: no answer yet
        // Taps on detail, video and record before the answer arrives must neither throw nor start
        // any screen.
        for (int id : new int[]{R.id.showDetail, R.id.toJiangjie, R.id.toRecord}) {
            assertTrue(a.findViewById(id).performClick());
        }
        assertEquals(null, nextStarted());
        // Only now is the activity made visible, and waitFor lets the looper deliver the question
        // before showDetail works.
        c.visible();
        waitFor(() -> text(a, R.id.subject_type_title).startsWith("题型"));
        click(a, R.id.showDetail);
        assertEquals(View.VISIBLE, a.findViewById(R.id.subject_solution_l2).getVisibility());
    }

    // ---- J27 -------------------------------------------------------------------------------------

    private static java.nio.file.Path sdcard;

    /**
     * A tablet whose storage is mounted and whose user has let the app use the camera. The storage
     * stays the same folder from test to test, as the FileProvider keeps its roots.
     */
    private void cameraReady() throws IOException {
        if (sdcard == null) {
            sdcard = java.nio.file.Files.createTempDirectory("sdcard");
        }
        ShadowEnvironment.setExternalStorageDirectory(sdcard);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Camera and storage-read permissions are granted, so the screens go straight to the
        // camera without asking.
        shadowOf((android.app.Application) app()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /**
     * The camera answered as Android would: it writes a photo of the given size where the app asked
     * and returns RESULT_OK; the photo is then cropped (its shape tells the pictures apart). Crops
     * are files named by the second, so each crop waits for the next second.
     */
    private void takePhoto(Activity a, int button, int width, int height) throws Exception {
        click(a, button);
        ShadowActivity.IntentForResult camera = shadowOf(a).getNextStartedActivityForResult();
        // The app must have asked for an image capture that writes to a uri it supplied.
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        Bitmap photo = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // the file behind the app's FileProvider uri (path "external" = the external storage)
        Uri uri = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("com.rain.takephotodemo.FileProvider", uri.getAuthority());
        // The uri path after "/external/" is resolved against external storage; for example,
        // "/external/a.jpg" becomes sdcard/a.jpg.
        try (OutputStream out = new FileOutputStream(new File(Environment.getExternalStorageDirectory(), uri.getPath().substring("/external/".length())))) {
            photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Data is null because the photo is already at the supplied uri, as a camera returns it.
        shadowOf(a).receiveResult(camera.intent, Activity.RESULT_OK, null);
        CropImageView crop = a.findViewById(R.id.crop);
        // The crop view has an image only once the photo has been loaded into it.
        waitFor(() -> crop.getCroppedImage() != null);
        // This sleeps until 5 ms past the next whole second; at 300 ms into a second it sleeps 705
        // ms, so two crops never share a file name.
        Thread.sleep(1005 - System.currentTimeMillis() % 1000);
        click(a, R.id.submit_image);
    }

    /** Types a note into the text popup and confirms it. */
    private void note(Activity a, int button, String text) {
        click(a, button);
        // The note popup is the latest one the application shadow recorded.
        View pop = shadowOf((android.app.Application) app()).getLatestPopupWindow().getContentView();
        ((EditText) pop.findViewById(R.id.text_message)).setText(text);
        assertTrue(pop.findViewById(R.id.text_submit).performClick());
    }

    /** The shape (width / height) of a stored picture. */
    private double shapeOf(JsonArray paths, int i) {
        // inJustDecodeBounds reads only the stored size, which is all the shape needs.
        BitmapFactory.Options size = new BitmapFactory.Options();
        size.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(new File(school.files, paths.get(i).getAsString()).getPath(), size);
        // Rounding to one decimal tells the test pictures apart: 200×150 gives 1.333, which
        // becomes 1.3, and 100×200 gives 0.5.
        return Math.round(10.0 * size.outWidth / size.outHeight) / 10.0;
    }

    private PhotoErrorActivity openPhoto(Intent intent) throws Exception {
        PhotoErrorActivity a = start(PhotoErrorActivity.class, intent);
        RecyclerView sources = list(a, R.id.recycler_camera);
        // Waiting for the last source row ensures the source list is loaded before a test picks
        // from it.
        waitFor(() -> sources.getAdapter() != null && row(sources, sources.getAdapter().getItemCount() - 1) != null);
        return a;
    }

    @Test
    public void j27_photosInSectionsWithNotesSubjectAndSourceAreSubmitted() throws Exception {
        loggedIn();
        cameraReady();
        PhotoErrorActivity a = openPhoto(new Intent(app(), PhotoErrorActivity.class));
        RecyclerView subjects = list(a, R.id.recycler_cource);
        RecyclerView sources = list(a, R.id.recycler_camera);
        // Five subjects and three sources come from the server for this student.
        assertEquals(5, subjects.getAdapter().getItemCount());
        assertEquals("练习册", text(row(sources, 1), R.id.list_scoure));
        assertEquals(3, sources.getAdapter().getItemCount());

        // taken in any order: each photo stays in its section
        takePhoto(a, R.id.add_photo2, 200, 100);
        takePhoto(a, R.id.add_photo, 150, 150);
        takePhoto(a, R.id.add_photo1, 200, 150);
        takePhoto(a, R.id.add_photo1, 100, 200);
        RecyclerView corrections = list(a, R.id.image_recycler2);
        waitFor(() -> row(corrections, 1) != null);
        // Deleting row 0 of the correction section removes the 200×150 shot, leaving the 100×200
        // one whose shape 0.5 is checked after submit.
        assertTrue(row(corrections, 0).findViewById(R.id.delete_image).performClick());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, corrections.getAdapter().getItemCount());
        note(a, R.id.add_text, "练习册第5页第2题");
        note(a, R.id.add_text1, "先通分再相加");
        note(a, R.id.add_text3, "5/6");
        assertEquals("先通分再相加", text(a, R.id.add_message1));
        // Subject row 1 submits subjectId "2" and source row 1 submits photoSourceId "62".
        assertTrue(row(subjects, 1).findViewById(R.id.list_scoure).performClick());
        assertTrue(row(sources, 1).findViewById(R.id.list_scoure).performClick());
        ((EditText) a.findViewById(R.id.edit_text)).setText("分数加法");

        click(a, R.id.next_all_submit);
        waitFor(a::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        // The remark typed above identifies the newly stored question.
        JsonArray rows = school.filter("errors", "remarks", "分数加法");
        assertEquals(1, rows.size());
        JsonObject q = rows.get(0).getAsJsonObject();
        assertEquals("2", q.get("subjectId").getAsString());
        assertEquals("62", q.get("photoSourceId").getAsString());
        assertEquals("先通分再相加", q.get("photoCorrectText").getAsString());
        // Shapes 1.0, 0.5 and 2.0 match the 150×150, 100×200 and 200×100 shots in their sections.
        assertEquals(1.0, shapeOf(q.getAsJsonArray("photoContent"), 0), 0);
        assertEquals(1, q.getAsJsonArray("photoCorrect").size());
        assertEquals(0.5, shapeOf(q.getAsJsonArray("photoCorrect"), 0), 0);
        assertEquals(2.0, shapeOf(q.getAsJsonArray("photoAnswer"), 0), 0);
    }

    @Test
    public void j27_aSixthPhotoIsRefusedAndARefusedSubmitIsSentAgain() throws Exception {
        loggedIn();
        cameraReady();
        // The screen is built directly here, so the test keeps its controller for the pause and
        // resume below.
        ActivityController<PhotoErrorActivity> c = Robolectric.buildActivity(PhotoErrorActivity.class).setup();
        PhotoErrorActivity a = c.get();
        RecyclerView sources = list(a, R.id.recycler_camera);
        waitFor(() -> sources.getAdapter() != null && row(sources, 2) != null);
        takePhoto(a, R.id.add_photo, 150, 150);
        // back in the app after a confirmed crop: the crop panel stays closed
        c.pause().resume();
        assertEquals(View.GONE, a.findViewById(R.id.crop_layout).getVisibility());
        // One photo plus five more makes six attempts in one section; only the sixth is refused
        // with a toast, so five are stored.
        for (int i = 0; i < 5; i++) {
            takePhoto(a, R.id.add_photo, 150, 150);
        }
        assertEquals("最多五张", ShadowToast.getTextOfLatestToast());
        takePhoto(a, R.id.add_photo1, 200, 150);
        takePhoto(a, R.id.add_photo2, 200, 100);
        assertTrue(row(list(a, R.id.recycler_cource), 1).findViewById(R.id.list_scoure).performClick());
        assertTrue(row(sources, 1).findViewById(R.id.list_scoure).performClick());
        // the source is gone from the server meanwhile: the refusal ends the upload dialog
        school.table("sources").remove(school.find("sources", "photoSourceId", "62"));
        click(a, R.id.next_all_submit);
        waitFor(() -> "请选择来源".equals(ShadowToast.getTextOfLatestToast()));
        // The refusal must also close the progress dialog, not only show the toast.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Picking source row 0 and submitting again succeeds with photoSourceId "61".
        assertTrue(row(sources, 0).findViewById(R.id.list_scoure).performClick());
        click(a, R.id.next_all_submit);
        waitFor(a::isFinishing);
        JsonArray all = school.table("errors");
        JsonObject q = all.get(all.size() - 1).getAsJsonObject();
        assertEquals("61", q.get("photoSourceId").getAsString());
        assertEquals(5, q.getAsJsonArray("photoContent").size());
        // The 200×150 correction photo has a stored shape of 1.3.
        assertEquals(1.3, shapeOf(q.getAsJsonArray("photoCorrect"), 0), 0);
        assertEquals(1, q.getAsJsonArray("photoAnswer").size());
        assertEquals(2.0, shapeOf(q.getAsJsonArray("photoAnswer"), 0), 0);
    }

    @Test
    public void j27_sourcesAreAddedAndAnUnusedOneDeleted() throws Exception {
        loggedIn();
        PhotoErrorActivity a = openPhoto(new Intent(app(), PhotoErrorActivity.class));
        // Submitting with no photo is refused with a toast and does not leave the screen.
        click(a, R.id.next_all_submit);
        assertEquals("内容不能空", ShadowToast.getTextOfLatestToast());
        // a new source: the screen opens itself again to show it
        note(a, R.id.add_error_flag, "错题集");
        assertTrue(a.isFinishing());
        Intent again = nextStarted();
        waitFor(() -> school.find("sources", "sourceName", "错题集") != null);
        PhotoErrorActivity b = openPhoto(again);
        RecyclerView sources = list(b, R.id.recycler_camera);
        assertEquals(4, sources.getAdapter().getItemCount());
        assertEquals("错题集", text(row(sources, 3), R.id.list_scoure));

        // Delete mode shows a remove control on each source row.
        click(b, R.id.delete_error);
        // 课本 holds a question
        assertTrue(row(sources, 0).findViewById(R.id.title_delete).performClick());
        waitFor(() -> "已被使用无法删除".equals(ShadowToast.getTextOfLatestToast()));
        // Row 2 has no question using it, so it is removed on the server and the added source
        // moves up to row 2.
        assertTrue(row(sources, 2).findViewById(R.id.title_delete).performClick());
        waitFor(() -> sources.getAdapter().getItemCount() == 3 && row(sources, 2) != null);
        assertEquals("错题集", text(row(sources, 2), R.id.list_scoure));
        assertEquals(null, school.find("sources", "sourceName", "单元测试卷"));
        // Three sources remain for student "1" after one was added and one deleted.
        assertEquals(3, school.filter("sources", "studentId", "1").size());
    }

    @Test
    public void j27_expiredTokenGoesBackToLogin() throws Exception {
        loggedIn();
        school.reset();
        PhotoErrorActivity a = start(PhotoErrorActivity.class);
        waitFor(a::isFinishing);
        started(LoginActivity.class);
    }

    // ---- J28 -------------------------------------------------------------------------------------

    private JsonArray pictures(String list) {
        // Reads the stored picture list of photo question "305" from the server.
        return school.find("errors", "id", "305").getAsJsonArray(list);
    }

    /** Opens the photo question's edit dialog, sized as the window manager would, once its lists show. */
    private Dialog editDialog(PhotoErrorShowActivity a) throws Exception {
        click(a, R.id.add_error_flag);
        Dialog edit = ShadowDialog.getLatestDialog();
        View window = edit.getWindow().getDecorView();
        // The dialog window is measured at exactly 1000 px wide and at most 800 px high, then laid
        // out by hand, so its lists get a size and bind rows.
        window.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.AT_MOST));
        window.layout(0, 0, window.getMeasuredWidth(), window.getMeasuredHeight());
        // Both the subject and source lists must show at least two rows before a test picks row 1.
        waitFor(() -> row(edit.findViewById(R.id.recycler_cource), 1) != null && row(edit.findViewById(R.id.recycler_camera), 1) != null);
        return edit;
    }

    @Test
    public void j28_newPhotosKeepToTheirGroupsAndOneIsDroppedBeforeTheSave() throws Exception {
        loggedIn();
        cameraReady();
        ActivityController<PhotoErrorShowActivity> c;
        // The edit tap is made inside the block holding school's monitor, right after setup, so it
        // comes before the question is shown; it must not fail or open an empty edit.
        synchronized (school) { // a slow server: the edit button is tapped before the question loads
            c = Robolectric.buildActivity(PhotoErrorShowActivity.class,
                    new Intent(app(), PhotoErrorShowActivity.class).putExtra("correctId", "305")).setup();
            click(c.get(), R.id.add_error_flag);
        }
        PhotoErrorShowActivity a = c.get();
        RecyclerView content = list(a, R.id.image_recycler1);
        // The screen is ready once the subject text is shown and the stored content pictures fill
        // two rows.
        waitFor(() -> "物理".equals(text(a, R.id.error_class)) && row(content, 1) != null);
        takePhoto(a, R.id.add_photo2, 200, 100);
        // As on the new-question screen, pausing and resuming after a crop leaves the crop panel
        // closed.
        c.pause().resume();
        assertEquals(View.GONE, a.findViewById(R.id.crop_layout).getVisibility());
        takePhoto(a, R.id.add_photo, 100, 200);
        takePhoto(a, R.id.add_photo, 150, 150);
        waitFor(() -> row(content, 3) != null);
        // Row 3 is the fourth content picture, the 150×150 shot, so the save keeps the two stored
        // pictures plus the 100×200 one.
        assertTrue(row(content, 3).findViewById(R.id.delete_image).performClick());
        // The save reloads the question into a new adapter; keeping the old one lets the test wait
        // for that swap.
        RecyclerView.Adapter<?> shown = content.getAdapter();
        click(a, R.id.next_all_save);
        waitFor(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(3, pictures("photoContent").size());
        assertEquals(0.5, shapeOf(pictures("photoContent"), 2), 0);
        // photoAnswer gains the 200×100 shot as its second entry, with shape 2.0.
        assertEquals(2, pictures("photoAnswer").size());
        assertEquals(2.0, shapeOf(pictures("photoAnswer"), 1), 0);

        // two stored pictures deleted, then a photo taken: the one kept and the new one are saved
        waitFor(() -> content.getAdapter() != shown && row(content, 2) != null);
        assertTrue(row(content, 0).findViewById(R.id.delete_image).performClick());
        waitFor(() -> content.getAdapter().getItemCount() == 2 && row(content, 1) != null);
        assertTrue(row(content, 0).findViewById(R.id.delete_image).performClick());
        takePhoto(a, R.id.add_photo, 100, 100);
        RecyclerView.Adapter<?> twice = content.getAdapter();
        click(a, R.id.next_all_save);
        waitFor(() -> content.getAdapter() != twice && row(content, 1) != null);
        // Only the kept 100×200 picture (0.5) and the new square one (1.0) remain in photoContent.
        assertEquals(2, pictures("photoContent").size());
        assertEquals(0.5, shapeOf(pictures("photoContent"), 0), 0);
        assertEquals(1.0, shapeOf(pictures("photoContent"), 1), 0);

        // a refused save ends its progress dialog too
        school.table("sources").remove(school.find("sources", "photoSourceId", "61"));
        click(a, R.id.next_all_save);
        waitFor(() -> "保存失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void j28_photoQuestionIsEditedSavedMasteredAndDeleted() throws Exception {
        loggedIn();
        cameraReady();
        PhotoErrorShowActivity a = start(PhotoErrorShowActivity.class,
                new Intent(app(), PhotoErrorShowActivity.class).putExtra("correctId", "305"));
        RecyclerView content = list(a, R.id.image_recycler1);
        waitFor(() -> "物理".equals(text(a, R.id.error_class)) && row(content, 1) != null);
        assertEquals("课本", text(a, R.id.error_title));
        assertEquals("压强计算总是出错", text(a, R.id.error_remarks));
        assertEquals("题目：求水对容器底的压强", text(a, R.id.add_message));
        // The submit button on this screen is the one that marks the question mastered.
        assertEquals("掌握", text(a, R.id.next_all_submit));

        // only the subject is picked again: the source stays as loaded
        Dialog edit = editDialog(a);
        // Only the subject row is picked again, and the source text must stay as loaded.
        assertTrue(row(edit.findViewById(R.id.recycler_cource), 1).findViewById(R.id.list_scoure).performClick());
        ((EditText) edit.findViewById(R.id.edit_text)).setText("去括号要变号");
        assertTrue(edit.findViewById(R.id.submit_data).performClick());
        assertEquals("数学", text(a, R.id.error_class));
        assertEquals("课本", text(a, R.id.error_title));
        assertEquals("去括号要变号", text(a, R.id.error_remarks));

        // a section keeps one picture at least
        assertTrue(row(list(a, R.id.image_recycler2), 0).findViewById(R.id.delete_image).performClick());
        assertEquals("至少保留一张", ShadowToast.getTextOfLatestToast());
        // Content row 1 is deleted and replaced by a 100×200 shot, so the stored first picture
        // stays at index 0.
        assertTrue(row(content, 1).findViewById(R.id.delete_image).performClick());
        takePhoto(a, R.id.add_photo, 100, 200);
        note(a, R.id.add_text1, "h是深度");
        click(a, R.id.next_all_save);
        waitFor(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
        JsonObject q = school.find("errors", "id", "305");
        assertEquals("2", q.get("subjectId").getAsString());
        // The source stays "61" because only the subject was picked again.
        assertEquals("61", q.get("photoSourceId").getAsString());
        assertEquals("去括号要变号", q.get("remarks").getAsString());
        assertEquals("h是深度", q.get("photoCorrectText").getAsString());
        assertEquals(2, pictures("photoContent").size());
        assertEquals("photo/seed-content.png", pictures("photoContent").get(0).getAsString());
        assertEquals(0.5, shapeOf(pictures("photoContent"), 1), 0);

        // The next edit waits until the screen has reloaded with the saved subject and remark.
        waitFor(() -> "数学".equals(text(a, R.id.error_class)) && "去括号要变号".equals(text(a, R.id.error_remarks)));
        edit = editDialog(a);
        // Picking source row 1 changes only the source: the server gets "62" and keeps subjectId
        // "2".
        assertTrue(row(edit.findViewById(R.id.recycler_camera), 1).findViewById(R.id.list_scoure).performClick());
        assertTrue(edit.findViewById(R.id.submit_data).performClick());
        assertEquals("练习册", text(a, R.id.error_title));
        click(a, R.id.next_all_save);
        waitFor(() -> "62".equals(school.find("errors", "id", "305").get("photoSourceId").getAsString()));
        assertEquals("2", school.find("errors", "id", "305").get("subjectId").getAsString());

        // Marking mastered locks editing: the flag text changes and save is hidden, while the
        // stored pictures stay as they were.
        click(a, R.id.next_all_submit);
        waitFor(() -> "不可编辑".equals(text(a, R.id.add_error_flag)));
        assertEquals(View.GONE, a.findViewById(R.id.next_all_save).getVisibility());
        assertTrue(school.find("errors", "id", "305").get("mastered").getAsBoolean());
        assertEquals(2, pictures("photoContent").size());
        assertEquals(1, pictures("photoAnswer").size());

        // Deleting the question after confirmation removes its server row.
        click(a, R.id.delete_error);
        answerDialog(DialogInterface.BUTTON_POSITIVE);
        waitFor(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(null, school.find("errors", "id", "305"));
    }
}
