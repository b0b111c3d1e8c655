package com.lordenor.padstudent.drawingboard;

/**
 * Holds one stored drawing point: its page, integer coordinates and a start flag.
 */
public class PointEntity {
    public int page;
    public int x;
    public int y;
    public boolean startFlag;
}
