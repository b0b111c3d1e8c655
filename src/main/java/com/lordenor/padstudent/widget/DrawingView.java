package com.lordenor.padstudent.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.Toast;

import com.lordenor.padstudent.drawingboard.DaoService;
import com.lordenor.padstudent.drawingboard.PointEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Surface view whose background thread repaints all finished strokes plus the stroke in progress.
 * Strokes are kept per page as points through DaoService.
 */
public class DrawingView extends SurfaceView implements SurfaceHolder.Callback {
    private SurfaceHolder holder;
    private Canvas canvas;
    /**
     * Finished strokes, each a map holding its Path under the key "path" (and, when drawn on this
     * board, its colour under "color"). A copy-on-write list lets the render thread iterate while
     * the UI thread adds.
     */
    private List<Map<String, Object>> strokes = new CopyOnWriteArrayList<>();
    /**
     * Raw points of the current page in touch order. A point with startFlag set begins a new
     * stroke.
     */
    private List<PointEntity> pointes = new ArrayList<>();
    private Path path;
    private int page = 1;
    private boolean rendering = true;
    private int isPaint = 1;

    private Thread renderThread = new Thread() {
        @Override
        public void run() {
            super.run();
            // Repaints about every 50 ms until onDestroy clears rendering.
            while (rendering) {
                try {
                    sleep(50);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                canvas = holder.lockCanvas();
                // No surface (the app is in the background): skip this frame.
                if (canvas == null) {
                    continue;
                }
                // 背景色
                canvas.drawColor(Color.WHITE);
                // Finished strokes are drawn with a copy, so the colour ACTION_DOWN picked for the
                // stroke in progress stays in paint.
                Paint strokePaint = new Paint(paint);
                for (Map<String, Object> pathMap : strokes) {
                    Path strokePath = (Path) pathMap.get("path");
                    // A stroke keeps its colour; strokes read back from stored points are black.
                    strokePaint.setColor(pathMap.containsKey("color") ? (Integer) pathMap.get("color") : Color.BLACK);
                    canvas.drawPath(strokePath, strokePaint);
                }

                // The stroke still being drawn is painted last, on top of the finished ones.
                canvas.drawPath(path, paint);
                holder.unlockCanvasAndPost(canvas);
            }
        }
    };
    private Paint paint;

    public DrawingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // 风格
        paint.setStyle(Paint.Style.STROKE);
        // 线宽
        paint.setStrokeWidth(7);
        // 画笔笔触类型
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setDither(true);
        // 设置两条线连接处的样式为圆弧连接
        paint.setStrokeJoin(Paint.Join.ROUND);
        // 路径
        path = new Path();
        // 获取SurfaceHolder
        holder = getHolder();
        // 添加回调，在surfaceCreated()中实现
        holder.addCallback(this);
    }

    /**
     * Black ink, applied from the next ACTION_DOWN.
     */
    public void paint() {
        isPaint = 1;
        invalidate();
    }

    /**
     * Draws white over the white background, so it acts as an eraser from the next ACTION_DOWN.
     */
    public void earaser() {
        isPaint = 0;
        invalidate();
    }

    public void nextPage(){
        // Points are saved before page changes, so they are stored under the page they were drawn
        // on.
        savePoint();
        clearCanvas();
        page++;
        resumePoint();
    }

    public void lastPage(){
        savePoint();
        // Page never goes below 1. On page 1 the points are still saved and the canvas is left as
        // it is.
        page--;
        if(page<1) {
            page = 1;
            Toast.makeText(getContext(), "已经是第一页了", Toast.LENGTH_SHORT).show();
            return;
        }
        clearCanvas();
        resumePoint();
    }

    private void savePoint(){
        // The page's old rows are deleted before adding, so saving the same page twice does not
        // duplicate points.
        DaoService.getInstance(getContext()).deletePage(page);
        DaoService.getInstance(getContext()).addPoints(pointes);
    }

    /**
     * Rebuilds paths from stored points. A startFlag point closes the previous path and opens a
     * new one, and other points extend it. Flags T,F,F,T,F give two paths, of three and two
     * points.
     */
    private void resumePoint(){
        clearCanvas();
        List<PointEntity> list = DaoService.getInstance(getContext()).selPointes(page);
        if(list!=null) {
            pointes.addAll(list);
            for (int i = 0; i < pointes.size(); i++) {
                PointEntity point = pointes.get(i);
                Log.d("SHX", "resumePoint:  " + point.x + "  resumePoint:  " + point.y);
                page = point.page;
                if (i == 0 && point.startFlag) {
                    Log.d("SHX", "起点");
                    path = new Path();
                    path.moveTo(point.x, point.y);
                }
                if (i != 0 && point.startFlag) {
                    Map<String, Object> pathMap = new HashMap<>();
                    pathMap.put("path", path);
                    strokes.add(pathMap);
                    path = new Path();
                    path.moveTo(point.x, point.y);
                } else {
                    path.lineTo(point.x, point.y);
                }
            }
            // The last stroke has no later start point to close it, so it is added here; it is not
            // the stroke in progress, which the next ACTION_DOWN starts.
            Map<String, Object> pathMap = new HashMap<>();
            pathMap.put("path", path);
            strokes.add(pathMap);
            path = new Path();
        }
    }

    // 清除画布
    public void clearCanvas() {
        // Clears memory only; points already stored stay in DaoService.
        pointes.clear();
        strokes.clear();
        path.reset();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // DOWN picks the colour and opens a stroke, MOVE extends it, and UP hands it to the render
        // list. Stored points are truncated to int, while the path keeps float coordinates.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if(isPaint==1){
                paint.setColor(Color.BLACK);
            }else{
                paint.setColor(Color.WHITE);
            }
            Log.d("SHX", "onTouchEvent() -> ACTION_DOWN");
            PointEntity entity = new PointEntity();
            entity.startFlag = true;
            entity.page = page;
            entity.x = (int) event.getX();
            entity.y = (int) event.getY();
            pointes.add(entity);
            path = new Path();
            path.moveTo(entity.x, entity.y);

        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            Log.d("SHX", "onTouchEvent() -> ACTION_MOVE");
            PointEntity entity = new PointEntity();
            entity.startFlag = false;
            entity.page = page;
            entity.x = (int) event.getX();
            entity.y = (int) event.getY();
            pointes.add(entity);
            path.lineTo(event.getX(), event.getY());
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            Log.d("SHX", "onTouchEvent() -> ACTION_UP");
            Map<String, Object> pathMap = new ConcurrentHashMap<>();
            pathMap.put("path", path);
            pathMap.put("color", paint.getColor());
            strokes.add(pathMap);
        }

        return true;
    }

    /**
     * Ends the render loop and stores the current page.
     */
    public void onDestroy(){
        Log.d("SHX", "View  -> onDestroy()");
        rendering = false;
        savePoint();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // A Thread can be started only once: a surface created again (back from the background)
        // finds the render loop still running.
        if (renderThread.getState() == Thread.State.NEW) {
            renderThread.start();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {

    }
}
