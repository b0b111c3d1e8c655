/*
 * Holds the crop window as four enum constants whose coordinates are process-wide state. The crop
 * view sets them with initCoordinate and reads them to draw and hit-test, while drags move them
 * with updateCoordinate or offset. Each edge clamps against its opposite edge, so both edges must
 * be initialised before any drag.
 */
package com.lordenor.commonlib.edge;

import android.graphics.RectF;

/**
 * 裁剪框的四条边。每条边保存自己的坐标（LEFT/RIGHT为x，TOP/BOTTOM为y，单位为View的像素），
 * so there is one crop window at a time.
 */
public enum Edge {
    LEFT,
    TOP,
    RIGHT,
    BOTTOM;

    /**
     * 裁剪框的最小边长（像素）
     */
    public static final float MIN_CROP_LENGTH_PX = 40f;

    private float mCoordinate;

    public float getCoordinate() {
        return mCoordinate;
    }

    public void initCoordinate(float coordinate) {
        mCoordinate = coordinate;
    }

    public void offset(float distance) {
        mCoordinate += distance;
    }

    /**
     * 这条边是否超出了图片区域，例如LEFT在rect.left的左边
     */
    public boolean isOutsideMargin(RectF rect) {
        switch (this) {
            case LEFT:
                return mCoordinate < rect.left;
            case TOP:
                return mCoordinate < rect.top;
            case RIGHT:
                return mCoordinate > rect.right;
            default:
                return mCoordinate > rect.bottom;
        }
    }

    /**
     * 拖动这条边到触摸点(x, y)：只取自己方向的坐标，限制在图片区域imageRect内，
     * 并和对边保持至少MIN_CROP_LENGTH_PX的距离
     */
    public void updateCoordinate(float x, float y, RectF imageRect) {
        switch (this) {
            case LEFT:
                // Example: image left 10, RIGHT at 100 and finger x 80 give min(80, 60) = 60, so
                // the window keeps 40px; finger x 5 gives max(10, 5) = 10. The image bound is
                // applied last, so it wins over the minimum length.
                mCoordinate = Math.max(imageRect.left, Math.min(x, RIGHT.getCoordinate() - MIN_CROP_LENGTH_PX));
                break;
            case TOP:
                mCoordinate = Math.max(imageRect.top, Math.min(y, BOTTOM.getCoordinate() - MIN_CROP_LENGTH_PX));
                break;
            case RIGHT:
                mCoordinate = Math.min(imageRect.right, Math.max(x, LEFT.getCoordinate() + MIN_CROP_LENGTH_PX));
                break;
            case BOTTOM:
                mCoordinate = Math.min(imageRect.bottom, Math.max(y, TOP.getCoordinate() + MIN_CROP_LENGTH_PX));
                break;
        }
    }
}
