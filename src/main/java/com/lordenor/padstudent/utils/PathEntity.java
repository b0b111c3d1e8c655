/*
 * Pairs a drawing Path with the Paint that strokes it, and sets that Paint up in the constructor
 * as an anti-aliased stroke of the given color and width.
 */
package com.lordenor.padstudent.utils;

import android.graphics.Paint;
import android.graphics.Path;

public class PathEntity {
    private Path path;
    private int color;
    private int width;
    private Paint paint;

    public Path getPath() {
        return path;
    }

    public Paint getPaint() {
        return paint;
    }

    public PathEntity(Path path, int color, Paint paint,int width) {
        this.path = path;
        this.color = color;
        this.paint = paint;
        this.width = width;
        initPaint();
    }

    /**
     * Leaves width at 0, so the Paint gets stroke width 0, which Android draws as a one-pixel
     * hairline.
     */
    public PathEntity(Path path, int color, Paint paint) {
        this.path = path;
        this.color = color;
        this.paint = paint;
        initPaint();
    }

    /**
     * Changes the caller's Paint in place, so anything else holding the same Paint object sees
     * these settings too.
     */
    private void initPaint(){
        this.paint.setStyle(Paint.Style.STROKE);
        this.paint.setStrokeWidth(this.width);
        this.paint.setAntiAlias(true);
        this.paint.setColor(this.color);
    }
}
