package com.lordenor.padstudent.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * Loading animation shown while a page loads: a dot flies to and fro along a parabola (from the
 * bottom left, up to the top centre, down to the bottom right). startAnim starts it, stopAnim
 * stops it; callers hide the view themselves.
 */
public class ParabolicView extends View {

    private static final long DURATION = 900;
    /**
     * Number of fading dots drawn behind the leading one.
     */
    private static final int TRAIL = 4;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ValueAnimator animator;
    /**
     * Position of the dot along the curve, 0 = left end, 1 = right end.
     */
    private float progress;
    /**
     * Direction of the last frame, so the trail is drawn behind the dot.
     */
    private boolean forward = true;

    public ParabolicView(Context context) {
        this(context, null);
    }

    public ParabolicView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ParabolicView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.parseColor("#4C9DEC"));
    }

    public void startAnim() {
        if (animator != null && animator.isRunning()) {
            return;
        }
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(DURATION);
        animator.setInterpolator(new LinearInterpolator());
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.REVERSE);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                if (value != progress) {
                    forward = value > progress;
                }
                progress = value;
                invalidate();
            }
        });
        animator.start();
    }

    public void stopAnim() {
        if (animator != null) {
            animator.removeAllUpdateListeners();
            animator.cancel();
            animator = null;
        }
        progress = 0f;
        forward = true;
        invalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopAnim();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        int width = resolveSize((int) (80 * density), widthMeasureSpec);
        int height = resolveSize((int) (50 * density), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (animator == null) {
            return;
        }
        float left = getPaddingLeft();
        float top = getPaddingTop();
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        float radius = Math.max(1f, Math.min(width, height) / 10f);
        for (int i = TRAIL; i >= 0; i--) {
            float t = forward ? progress - i * 0.04f : progress + i * 0.04f;
            if (t < 0f || t > 1f) {
                continue;
            }
            // y = 4h * t * (1 - t) peaks at the middle of the width.
            float x = left + radius + t * (width - 2 * radius);
            float y = top + height - radius - 4f * (height - 2 * radius) * t * (1f - t);
            paint.setAlpha(255 * (TRAIL + 1 - i) / (TRAIL + 1));
            canvas.drawCircle(x, y, radius * (TRAIL + 2 - i) / (TRAIL + 2), paint);
        }
    }
}
