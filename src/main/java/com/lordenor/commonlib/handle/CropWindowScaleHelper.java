/*
 * Resizes the crop window by passing the touch point and image margins to up to two edges, one
 * horizontal and one vertical. A null edge is skipped, so the same helper can move one edge or
 * two.
 */
package com.lordenor.commonlib.handle;

import android.graphics.RectF;

import com.lordenor.commonlib.edge.Edge;

/**
 * 缩放裁剪框
 */
class CropWindowScaleHelper {
    /**
     * 水平方向的边
     */
    private Edge mHorizontalEdge;
    /**
     * 垂直方向的边
     */
    private Edge mVerticalEdge;

    /**
     * Creates new instance with the given edges.
     */
    CropWindowScaleHelper(Edge horizontalEdge, Edge verticalEdge) {
        mHorizontalEdge = horizontalEdge;
        mVerticalEdge = verticalEdge;
    }


    void updateCropWindow(float x, float y, RectF margins) {
        if (mHorizontalEdge != null) {
            mHorizontalEdge.updateCoordinate(x, y, margins);
        }
        if (mVerticalEdge != null) {
            mVerticalEdge.updateCoordinate(x, y, margins);
        }
    }
}
