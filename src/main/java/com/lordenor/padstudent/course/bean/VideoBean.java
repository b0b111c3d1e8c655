/*
 * Holds a single boolean flag, which is false unless it is set.
 */
package com.lordenor.padstudent.course.bean;

public class VideoBean {
    public boolean flag;
}
