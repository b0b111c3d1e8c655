/*
 * Maps a touch point to one of nine drag targets of the crop window and forwards drags to the
 * helper held by each constant. The crop view calls getPressedHandle on press and getTouchOffset
 * once, so the window does not jump. It then calls updateCropWindow on each move with the finger
 * position plus that offset. All three read the shared Edge coordinates, so the edges must be
 * initialised before a touch.
 */
package com.lordenor.commonlib.handle;

import android.graphics.PointF;
import android.graphics.RectF;

import com.lordenor.commonlib.edge.Edge;

/**
 * 裁剪框的拖动点：四个角、四条边和中间（整体移动）。The helpers of this package are package-private;
 * this public enum lets the crop view find the pressed handle and drive its helper.
 */
public enum Handle {
    /**
     * Corner helpers get the vertical-moving edge first and the horizontal one second; side
     * helpers pass null for the axis they leave alone.
     */
    TOP_LEFT(new CropWindowScaleHelper(Edge.TOP, Edge.LEFT)),
    TOP_RIGHT(new CropWindowScaleHelper(Edge.TOP, Edge.RIGHT)),
    BOTTOM_LEFT(new CropWindowScaleHelper(Edge.BOTTOM, Edge.LEFT)),
    BOTTOM_RIGHT(new CropWindowScaleHelper(Edge.BOTTOM, Edge.RIGHT)),
    LEFT(new CropWindowScaleHelper(null, Edge.LEFT)),
    TOP(new CropWindowScaleHelper(Edge.TOP, null)),
    RIGHT(new CropWindowScaleHelper(null, Edge.RIGHT)),
    BOTTOM(new CropWindowScaleHelper(Edge.BOTTOM, null)),
    /**
     * CENTER's helper is stored in a CropWindowScaleHelper field, so its type must be assignable
     * to that class.
     */
    CENTER(new CropWindowMoveHelper());

    private final CropWindowScaleHelper mHelper;

    Handle(CropWindowScaleHelper helper) {
        mHelper = helper;
    }

    /**
     * 把这个拖动点移到(x, y)，裁剪框不超出imageRect
     */
    public void updateCropWindow(float x, float y, RectF imageRect) {
        mHelper.updateCropWindow(x, y, imageRect);
    }

    /**
     * 按下点(x, y)落在哪个拖动点上：先角，再边，再框内；都不是时返回null
     *
     * @param targetRadius 角和边的触摸范围（像素）
     */
    public static Handle getPressedHandle(float x, float y, float targetRadius) {
        float left = Edge.LEFT.getCoordinate();
        float top = Edge.TOP.getCoordinate();
        float right = Edge.RIGHT.getCoordinate();
        float bottom = Edge.BOTTOM.getCoordinate();
        boolean nearLeft = Math.abs(x - left) <= targetRadius;
        boolean nearRight = Math.abs(x - right) <= targetRadius;
        boolean nearTop = Math.abs(y - top) <= targetRadius;
        boolean nearBottom = Math.abs(y - bottom) <= targetRadius;
        boolean betweenX = x > left && x < right;
        boolean betweenY = y > top && y < bottom;
        // Order decides ties: corners are checked before sides, and left before right. In a
        // 30px-wide window with radius 24 (left 100, right 130), a press at x 115 near the top is
        // within both corners and yields TOP_LEFT.
        if (nearLeft && nearTop) {
            return TOP_LEFT;
        } else if (nearRight && nearTop) {
            return TOP_RIGHT;
        } else if (nearLeft && nearBottom) {
            return BOTTOM_LEFT;
        } else if (nearRight && nearBottom) {
            return BOTTOM_RIGHT;
        } else if (nearLeft && betweenY) {
            return LEFT;
        } else if (nearTop && betweenX) {
            return TOP;
        } else if (nearRight && betweenY) {
            return RIGHT;
        } else if (nearBottom && betweenX) {
            return BOTTOM;
        } else if (betweenX && betweenY) {
            return CENTER;
        }
        // Points outside the window and beyond the radius of every edge give null, and the crop
        // view then leaves the press unhandled.
        return null;
    }

    /**
     * 按下点到这个拖动点的偏移，拖动时加到触摸点上，这样按下时裁剪框不会跳动
     * (e.g. for CENTER, the distance from the finger to the window centre)
     */
    public PointF getTouchOffset(float x, float y) {
        float left = Edge.LEFT.getCoordinate();
        float top = Edge.TOP.getCoordinate();
        float right = Edge.RIGHT.getCoordinate();
        float bottom = Edge.BOTTOM.getCoordinate();
        // Starting from the finger itself gives a zero offset on any axis the handle does not pin,
        // such as y for LEFT.
        float refX = x;
        float refY = y;
        switch (this) {
            case TOP_LEFT:
                refX = left;
                refY = top;
                break;
            case TOP_RIGHT:
                refX = right;
                refY = top;
                break;
            case BOTTOM_LEFT:
                refX = left;
                refY = bottom;
                break;
            case BOTTOM_RIGHT:
                refX = right;
                refY = bottom;
                break;
            case LEFT:
                refX = left;
                break;
            case TOP:
                refY = top;
                break;
            case RIGHT:
                refX = right;
                break;
            case BOTTOM:
                refY = bottom;
                break;
            case CENTER:
                refX = (left + right) / 2;
                refY = (top + bottom) / 2;
                break;
        }
        // Example: LEFT at 100 pressed at x 110 gives offset -10; moving the finger to 150 then
        // drags the edge to 140.
        return new PointF(refX - x, refY - y);
    }
}
