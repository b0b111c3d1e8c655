/*
 * Wraps a single int count value, which defaults to 0.
 */
package com.lordenor.padstudent.course.bean;

public class CountBean {

    public int count;

}
