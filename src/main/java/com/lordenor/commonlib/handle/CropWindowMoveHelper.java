/*
 * Moves the whole crop window so that its centre lands on the touch point, then pushes it back
 * inside the image margins without changing its size. It reuses the scale helper's update
 * signature with no edges and overrides it, so all four shared Edge coordinates shift together
 * instead of one or two edges.
 */
package com.lordenor.commonlib.handle;

import android.graphics.RectF;

import com.lordenor.commonlib.edge.Edge;

class CropWindowMoveHelper extends CropWindowScaleHelper {

    CropWindowMoveHelper() {
        // No edges are passed because the override below never calls the parent's update.
        super(null, null);
    }

    /**
     * 裁剪框移动时的代码
     *
     * @param x       裁剪框新的中心x坐标，与当前中心的差值添加给线的left和right，表示整体移动
     * @param y       裁剪框新的中心y坐标，与当前中心的差值添加给线的top和bottom，表示整体移动
     * @param margins 是根据图片的位置计算出来的
     */
    @Override
    void updateCropWindow(float x, float y, RectF margins) {
        float left = Edge.LEFT.getCoordinate();
        float top = Edge.TOP.getCoordinate();
        float right = Edge.RIGHT.getCoordinate();
        float bottom = Edge.BOTTOM.getCoordinate();
        // The window's centre, e.g. left 10 and right 50 give 30.
        float centerX = (right + left) / 2;
        float centerY = (bottom + top) / 2;
        // The shift goes to both sides of each axis, so the size is kept; e.g. a centre of 30 and
        // a touch at 45 give dx 15.
        float dx = x - centerX;
        float dy = y - centerY;

        Edge.LEFT.offset(dx);
        Edge.TOP.offset(dy);
        Edge.RIGHT.offset(dx);
        Edge.BOTTOM.offset(dy);

        // 校正
        if (Edge.LEFT.isOutsideMargin(margins)) {
            float offset = Edge.LEFT.getCoordinate();
            // Re-reading the coordinate after initCoordinate gives the distance left actually
            // moved, and right gets the same shift to keep the width; e.g. left -5 snapped to 0
            // moves right by 5.
            Edge.LEFT.initCoordinate(margins.left);

            offset = Edge.LEFT.getCoordinate() - offset;
            Edge.RIGHT.offset(offset);
        } else if (Edge.RIGHT.isOutsideMargin(margins)) {
            float offset = Edge.RIGHT.getCoordinate();
            Edge.RIGHT.initCoordinate(margins.right);

            offset = Edge.RIGHT.getCoordinate() - offset;
            Edge.LEFT.offset(offset);
        }
        // Each axis is corrected on its own, and only one side per axis is snapped.
        if (Edge.TOP.isOutsideMargin(margins)) {
            float offset = Edge.TOP.getCoordinate();
            Edge.TOP.initCoordinate(margins.top);

            offset = Edge.TOP.getCoordinate() - offset;
            Edge.BOTTOM.offset(offset);
        } else if (Edge.BOTTOM.isOutsideMargin(margins)) {
            float offset = Edge.BOTTOM.getCoordinate();
            Edge.BOTTOM.initCoordinate(margins.bottom);
            offset = Edge.BOTTOM.getCoordinate() - offset;
            Edge.TOP.offset(offset);
        }
    }

}
