/*
 * Draws one dot per page, centred in the padded content area, with the dot at mCurrentPage in a
 * highlight colour. setPageCount and setCurrentPage keep the current page within 0..count-1 and
 * redraw. Only a count change also requests a new measure, since the wanted width grows with the
 * page count.
 */
package com.lordenor.commonlib.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 分页指示器：每页一个圆点，当前页的圆点高亮；只有一页时不画
 */
public class MyPageIndicator extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mRadius;
    private final float mSpacing;
    private int mPageCount;
    private int mCurrentPage;

    public MyPageIndicator(Context context) {
        this(context, null);
    }

    public MyPageIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyPageIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        mRadius = 4 * density;
        mSpacing = 12 * density;
    }

    public void setPageCount(int pageCount) {
        // A negative count is treated as zero.
        mPageCount = Math.max(0, pageCount);
        if (mCurrentPage >= mPageCount) {
            // Shrinking the count pulls the current page back to the last page, or to 0 when none
            // are left.
            mCurrentPage = Math.max(0, mPageCount - 1);
        }
        requestLayout();
        invalidate();
    }

    public int getPageCount() {
        return mPageCount;
    }

    public void setCurrentPage(int page) {
        // With no pages, min gives -1 and max lifts it to 0.
        mCurrentPage = Math.max(0, Math.min(page, mPageCount - 1));
        invalidate();
    }

    public int getCurrentPage() {
        return mCurrentPage;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Example at density 2: radius 8 and spacing 24, so 3 pages want 48 + 48 = 96px plus
        // padding.
        int wantW = (int) (getPaddingLeft() + getPaddingRight() + mRadius * 2 * mPageCount
                + mSpacing * Math.max(0, mPageCount - 1) + 0.5f);
        int wantH = (int) (getPaddingTop() + getPaddingBottom() + mRadius * 2 + 0.5f);
        setMeasuredDimension(resolveSize(wantW, widthMeasureSpec), resolveSize(wantH, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mPageCount <= 1) {
            return;
        }
        float total = mRadius * 2 * mPageCount + mSpacing * (mPageCount - 1);
        float contentW = getWidth() - getPaddingLeft() - getPaddingRight();
        float contentH = getHeight() - getPaddingTop() - getPaddingBottom();
        // First centre: skip the padding, then half the spare width, then one radius.
        float x = getPaddingLeft() + (contentW - total) / 2 + mRadius;
        float y = getPaddingTop() + contentH / 2;
        for (int i = 0; i < mPageCount; i++) {
            mPaint.setColor(i == mCurrentPage ? Color.parseColor("#48C0A9") : Color.parseColor("#D8D8D8"));
            canvas.drawCircle(x, y, mRadius, mPaint);
            x += mRadius * 2 + mSpacing;
        }
    }
}
