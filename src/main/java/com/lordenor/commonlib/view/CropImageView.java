/*
 * Displays an image with a movable crop window and extracts the framed pixels. Setting an image,
 * or a layout with a new size, runs resetCropWindow. That method computes where the image lies in
 * view coordinates and insets the shared Edge coordinates from it, and both onDraw and
 * onTouchEvent read those edges. A press picks a Handle and its touch offset, each move updates
 * the edges within the image rectangle, and release clears the handle. getCroppedImage maps the
 * edges back through the inverse of the image matrix into bitmap pixels.
 */
package com.lordenor.commonlib.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.lordenor.commonlib.edge.Edge;
import com.lordenor.commonlib.handle.Handle;

/**
 * 可裁剪的ImageView：在图片上画一个裁剪框，拖动四角/四边改变大小，拖动框内移动位置；
 * getCroppedImage()返回框内的那部分图片。
 * The window is kept in Edge (one crop window at a time) and never leaves the displayed image.
 */
public class CropImageView extends ImageView {

    /**
     * 新图片时裁剪框离图片边缘的比例
     */
    private static final float INITIAL_INSET = 0.1f;

    /**
     * Visible image area in view coordinates; it bounds every drag and the dimmed region, and is
     * refreshed only by resetCropWindow.
     */
    private final RectF mImageRect = new RectF();
    private Paint mBorderPaint;
    private Paint mCornerPaint;
    private Paint mGuidelinePaint;
    private Paint mSurroundingPaint;
    private float mHandleRadius;
    private float mCornerThickness;
    private float mCornerLength;

    /**
     * False until an image with a non-empty visible area is laid out; it gates drawing, touch and
     * cropping, since the edges may be stale.
     */
    private boolean mWindowReady;
    /**
     * View size at the last successful reset, compared in onLayout to detect a resize.
     */
    private int mInitWidth;
    private int mInitHeight;
    /**
     * Non-null only during a drag; onDraw also uses it to show the guidelines.
     */
    private Handle mPressedHandle;
    private PointF mTouchOffset;

    public CropImageView(Context context) {
        super(context);
        init();
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CropImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        float density = getResources().getDisplayMetrics().density;
        // At density 2 the touch radius is 48px, and the corner marks are 8px thick and 40px long.
        mHandleRadius = 24 * density;
        mCornerThickness = 4 * density;
        mCornerLength = 20 * density;

        mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mBorderPaint.setStyle(Paint.Style.STROKE);
        mBorderPaint.setStrokeWidth(2 * density);
        mBorderPaint.setColor(Color.WHITE);

        mCornerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mCornerPaint.setStyle(Paint.Style.STROKE);
        mCornerPaint.setStrokeWidth(mCornerThickness);
        mCornerPaint.setColor(Color.WHITE);

        mGuidelinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mGuidelinePaint.setStyle(Paint.Style.STROKE);
        mGuidelinePaint.setStrokeWidth(1);
        mGuidelinePaint.setColor(0xAAFFFFFF);

        mSurroundingPaint = new Paint();
        mSurroundingPaint.setStyle(Paint.Style.FILL);
        mSurroundingPaint.setColor(0x99000000);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        resetCropWindow();
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        resetCropWindow();
    }

    @Override
    public void setImageURI(Uri uri) {
        super.setImageURI(uri);
        resetCropWindow();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // A new size moves the image, so the window starts again; a mere move keeps it.
        if (!mWindowReady || getWidth() != mInitWidth || getHeight() != mInitHeight) {
            resetCropWindow();
        }
    }

    /**
     * 裁剪框回到图片内缩10%的位置；没有图片或还没有大小时不显示裁剪框
     */
    private void resetCropWindow() {
        // Without an image or a size the flag goes false and the edges are left as they were;
        // nothing is drawn until a later reset succeeds.
        mWindowReady = computeImageRect(mImageRect);
        if (mWindowReady) {
            mInitWidth = getWidth();
            mInitHeight = getHeight();
            // Example: an image shown at 0..500 by 0..300 gives dx 50 and dy 30, so the window
            // starts at 50, 30, 450, 270.
            float dx = mImageRect.width() * INITIAL_INSET;
            float dy = mImageRect.height() * INITIAL_INSET;
            Edge.LEFT.initCoordinate(mImageRect.left + dx);
            Edge.TOP.initCoordinate(mImageRect.top + dy);
            Edge.RIGHT.initCoordinate(mImageRect.right - dx);
            Edge.BOTTOM.initCoordinate(mImageRect.bottom - dy);
        }
        invalidate();
    }

    /**
     * 图片在View中显示的区域（View坐标），限制在内容区域内
     */
    private boolean computeImageRect(RectF out) {
        Drawable drawable = getDrawable();
        if (drawable == null || getWidth() == 0 || getHeight() == 0) {
            return false;
        }
        Rect bounds = drawable.getBounds();
        if (bounds.isEmpty()) {
            return false;
        }
        out.set(bounds);
        // Drawable bounds are in image coordinates; the matrix places them where they appear,
        // scaled and offset.
        getImageViewMatrix().mapRect(out);
        // Clipping to the padded content area matters when the image overflows the view, as with a
        // centre-crop scale type; with no overlap intersect returns false.
        boolean visible = out.intersect(getPaddingLeft(), getPaddingTop(),
                getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
        return visible && out.width() > 0 && out.height() > 0;
    }

    /**
     * 图片坐标到View坐标的矩阵（含padding）
     */
    private Matrix getImageViewMatrix() {
        // Copied so that adding the padding does not change the view's own image matrix.
        Matrix matrix = new Matrix(getImageMatrix());
        matrix.postTranslate(getPaddingLeft(), getPaddingTop());
        return matrix;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!mWindowReady) {
            return;
        }
        float left = Edge.LEFT.getCoordinate();
        float top = Edge.TOP.getCoordinate();
        float right = Edge.RIGHT.getCoordinate();
        float bottom = Edge.BOTTOM.getCoordinate();

        // 框外的图片变暗
        canvas.drawRect(mImageRect.left, mImageRect.top, mImageRect.right, top, mSurroundingPaint);
        canvas.drawRect(mImageRect.left, bottom, mImageRect.right, mImageRect.bottom, mSurroundingPaint);
        // The side strips only span from top to bottom, so no area is darkened twice.
        canvas.drawRect(mImageRect.left, top, left, bottom, mSurroundingPaint);
        canvas.drawRect(right, top, mImageRect.right, bottom, mSurroundingPaint);

        // 拖动时显示三等分线
        if (mPressedHandle != null) {
            // Example: left 50 and right 450 give thirdW 133.3, so the vertical lines fall at
            // 183.3 and 316.7.
            float thirdW = (right - left) / 3;
            float thirdH = (bottom - top) / 3;
            canvas.drawLine(left + thirdW, top, left + thirdW, bottom, mGuidelinePaint);
            canvas.drawLine(right - thirdW, top, right - thirdW, bottom, mGuidelinePaint);
            canvas.drawLine(left, top + thirdH, right, top + thirdH, mGuidelinePaint);
            canvas.drawLine(left, bottom - thirdH, right, bottom - thirdH, mGuidelinePaint);
        }

        canvas.drawRect(left, top, right, bottom, mBorderPaint);

        // 四个角
        float o = mCornerThickness / 2;
        // Corner marks are shifted outward by half their thickness so the thick stroke sits
        // outside the thin border; each line reaches mCornerLength past the corner into the
        // window.
        canvas.drawLine(left - o, top - o, left - o, top + mCornerLength, mCornerPaint);
        canvas.drawLine(left - o, top - o, left + mCornerLength, top - o, mCornerPaint);
        canvas.drawLine(right + o, top - o, right + o, top + mCornerLength, mCornerPaint);
        canvas.drawLine(right + o, top - o, right - mCornerLength, top - o, mCornerPaint);
        canvas.drawLine(left - o, bottom + o, left - o, bottom - mCornerLength, mCornerPaint);
        canvas.drawLine(left - o, bottom + o, left + mCornerLength, bottom + o, mCornerPaint);
        canvas.drawLine(right + o, bottom + o, right + o, bottom - mCornerLength, mCornerPaint);
        canvas.drawLine(right + o, bottom + o, right - mCornerLength, bottom + o, mCornerPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false on the down event means this view receives no more events for that
        // gesture.
        if (!isEnabled() || !mWindowReady) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mPressedHandle = Handle.getPressedHandle(x, y, mHandleRadius);
                if (mPressedHandle == null) {
                    // A press outside every handle is left for the parent and other views.
                    return false;
                }
                mTouchOffset = mPressedHandle.getTouchOffset(x, y);
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mPressedHandle == null) {
                    return false;
                }
                // Adding the offset keeps the dragged handle at the same distance from the finger
                // as at the press.
                mPressedHandle.updateCropWindow(x + mTouchOffset.x, y + mTouchOffset.y, mImageRect);
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mPressedHandle == null) {
                    return false;
                }
                mPressedHandle = null;
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                invalidate();
                return true;
            default:
                // Other actions, such as a second pointer, are consumed only while a drag is under
                // way.
                return mPressedHandle != null;
        }
    }

    /**
     * 裁剪框内的图片（原图像素）；没有图片时返回null
     */
    public Bitmap getCroppedImage() {
        Drawable drawable = getDrawable();
        // A false flag means the edges may belong to an earlier image or size.
        if (drawable == null || !mWindowReady) {
            return null;
        }
        // Copied because the bounds are changed for rendering below and must be put back
        // afterwards.
        Rect bounds = new Rect(drawable.getBounds());
        Bitmap source;
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            source = ((BitmapDrawable) drawable).getBitmap();
        } else {
            // A drawable that is not a bitmap is rendered at its intrinsic size, or at its bounds
            // size when it has none.
            int w = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : bounds.width();
            int h = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : bounds.height();
            if (w <= 0 || h <= 0) {
                return null;
            }
            source = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(source);
            drawable.setBounds(0, 0, w, h);
            drawable.draw(canvas);
            drawable.setBounds(bounds);
        }

        // View坐标的裁剪框 -> 图片坐标 -> 位图像素
        Matrix inverse = new Matrix();
        // The inverse of the same matrix used for display maps view coordinates back into
        // drawable-bounds coordinates.
        if (!getImageViewMatrix().invert(inverse)) {
            return null;
        }
        RectF crop = new RectF(Edge.LEFT.getCoordinate(), Edge.TOP.getCoordinate(),
                Edge.RIGHT.getCoordinate(), Edge.BOTTOM.getCoordinate());
        inverse.mapRect(crop);
        // Converts bounds units to bitmap pixels: a 1000px bitmap in 500-wide bounds gives scale
        // 2.
        float scaleX = source.getWidth() / (float) bounds.width();
        float scaleY = source.getHeight() / (float) bounds.height();
        // Example: crop left 100 with bounds.left 0 and scale 2 gives x 200; the clamp keeps x a
        // valid column.
        int x = clamp(Math.round((crop.left - bounds.left) * scaleX), 0, source.getWidth() - 1);
        int y = clamp(Math.round((crop.top - bounds.top) * scaleY), 0, source.getHeight() - 1);
        // Width is at least 1 and stops at the right edge: source 1000, x 200 and a computed 900
        // give 800.
        int width = clamp(Math.round(crop.width() * scaleX), 1, source.getWidth() - x);
        int height = clamp(Math.round(crop.height() * scaleY), 1, source.getHeight() - y);

        Bitmap cropped = Bitmap.createBitmap(source, x, y, width, height);
        // Bitmap.createBitmap may hand back the source itself when the region covers all of an
        // immutable bitmap.
        if (cropped == source) {
            // The whole image: copy it, since the shown bitmap belongs to the image loader.
            cropped = source.copy(source.getConfig() != null ? source.getConfig() : Bitmap.Config.ARGB_8888, false);
        }
        return cropped;
    }

    private static int clamp(int value, int min, int max) {
        return Math.max(min, Math.min(value, max));
    }
}
