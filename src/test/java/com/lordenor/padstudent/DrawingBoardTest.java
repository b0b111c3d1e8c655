/*
 * Drives DrawingView inside a plain host activity with touch strokes built by draw, and reads each
 * page's stored points back through DaoService with page. It also checks two activities' layouts
 * with the text search in shows. The second test swaps the board's private holder and reads its
 * renderThread through reflection, so it depends on those field names.
 */
package com.lordenor.padstudent;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.lordenor.padstudent.course.activity.CreateErrorActivity;
import com.lordenor.padstudent.drawingboard.DaoService;
import com.lordenor.padstudent.drawingboard.PointEntity;
import com.lordenor.padstudent.home.activity.HomePageActivity2;
import com.lordenor.padstudent.widget.DrawingView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLegacyCanvas;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Proxy;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class DrawingBoardTest extends AppTestBase {

    @Test
    public void j34_drawingBoardStoresEachPageAndReadsItBack() {
        // Nothing in the app creates the board: a host activity shows it and the user draws on it.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Built directly with null attributes and set as the whole content view.
        DrawingView board = new DrawingView(host, null);
        host.setContentView(board);
        shadowOf(Looper.getMainLooper()).idle();

        draw(board, 10, 10, 20, 20, 30, 25);
        draw(board, 100, 100, 110, 120);
        // Moving to page 2 stores page 1's two strokes, which page(1) then shows split by the bar.
        board.nextPage();
        assertEquals("10,10 20,20 30,25 | 100,100 110,120", page(1));
        draw(board, 50, 50, 60, 70);
        // Going back stores page 2's single stroke and reloads page 1's strokes into the board.
        board.lastPage();
        assertEquals("50,50 60,70", page(2));

        // Back on page 1, its strokes were read back: a new stroke is stored after them.
        draw(board, 200, 200, 210, 220);
        board.nextPage();
        assertEquals("10,10 20,20 30,25 | 100,100 110,120 | 200,200 210,220", page(1));
        board.lastPage();
        assertEquals("50,50 60,70", page(2));
        // Already on page 1, lastPage only shows the first-page toast and leaves the stored points
        // as they were.
        board.lastPage();
        assertEquals("已经是第一页了", ShadowToast.getTextOfLatestToast());
        assertEquals("10,10 20,20 30,25 | 100,100 110,120 | 200,200 210,220", page(1));
    }

    @Test
    public void j34_boardOutlivesItsSurfaceAndItsEraserDrawsWhite() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        DrawingView board = new DrawingView(host, null);
        host.setContentView(board);
        // The thread is read before the surface callbacks, so the isAlive check below is on that
        // same thread and not a new one.
        Thread render = ReflectionHelpers.getField(board, "renderThread");
        // The app goes to the background (the surface is gone: lockCanvas gives null) and comes back.
        board.surfaceCreated(board.getHolder());
        board.surfaceDestroyed(board.getHolder());
        // Gives the render thread time to loop while the surface is gone.
        Thread.sleep(200);
        board.surfaceCreated(board.getHolder());
        assertTrue(render.isAlive());

        // On a surface that keeps what is drawn: a black stroke, then the eraser over it.
        Canvas canvas = new Canvas(Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888));
        // The proxy's lockCanvas returns the bitmap canvas and every other SurfaceHolder method
        // returns null, so each frame lands on a canvas whose draw history can be read.
        ReflectionHelpers.setField(board, "holder", Proxy.newProxyInstance(SurfaceHolder.class.getClassLoader(),
                new Class<?>[]{SurfaceHolder.class}, (p, m, a) -> m.getName().equals("lockCanvas") ? canvas : null));
        draw(board, 10, 10, 50, 50);
        board.earaser();
        draw(board, 10, 10, 50, 50);
        Thread.sleep(200);
        // onDestroy ends the render thread. Joining it for up to 5 s makes the canvas history
        // final before it is read.
        board.onDestroy();
        render.join(5000);
        // the last frame: the black stroke, the eraser's stroke, the eraser's stroke as the one in progress
        ShadowLegacyCanvas drawn = Shadow.extract(canvas);
        // The three paints are counted back from the end of the history, so earlier frames do not
        // affect the check.
        int n = drawn.getPathPaintHistoryCount();
        assertEquals(Arrays.asList(Color.BLACK, Color.WHITE, Color.WHITE), Arrays.asList(drawn.getDrawnPathPaint(n - 3).getColor(),
                drawn.getDrawnPathPaint(n - 2).getColor(), drawn.getDrawnPathPaint(n - 1).getColor()));
    }

    @Test
    public void j35_homePage2AndCreateErrorOpenWithTheirLayouts() {
        HomePageActivity2 home = start(HomePageActivity2.class);
        assertTrue(shows(home.getWindow().getDecorView(), "首页"));
        CreateErrorActivity create = start(CreateErrorActivity.class);
        assertTrue(shows(create.getWindow().getDecorView(), "添加错题"));
        assertTrue(shows(create.getWindow().getDecorView(), "暂无内容"));
        // The create-error window must carry FLAG_SECURE.
        assertNotEquals(0, create.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SECURE);
    }

    /** One stroke as a finger draws it: down at the first point, moves through the rest, up. */
    private static void draw(View v, int... xy) {
        // All events share one downTime, and event times grow with the index. For example, draw(v,
        // 10, 10, 20, 20) sends DOWN at 10,10 at time t, MOVE at 20,20 at t+2, and UP at 20,20 at
        // t+4.
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < xy.length; i += 2) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i, action, xy[i], xy[i + 1], 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + xy.length, MotionEvent.ACTION_UP,
                xy[xy.length - 2], xy[xy.length - 1], 0));
    }

    /** A page's stored points, strokes split by "|". */
    private String page(int page) {
        StringBuilder sb = new StringBuilder();
        for (PointEntity p : DaoService.getInstance(app()).selPointes(page)) {
            // No separator goes before the first point, " | " before a point whose startFlag is
            // set, and one space otherwise. Stored points 10,10 (start), 20,20 and 100,100 (start)
            // give "10,10 20,20 | 100,100".
            sb.append(sb.length() == 0 ? "" : p.startFlag ? " | " : " ").append(p.x).append(',').append(p.y);
        }
        return sb.toString();
    }

    /**
     * Depth-first search that matches only a shown TextView whose whole text equals the given one.
     */
    private static boolean shows(View v, String text) {
        if (v instanceof TextView && v.isShown() && text.equals(((TextView) v).getText().toString())) {
            return true;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (shows(((ViewGroup) v).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
