/*
 * Wraps a single String value in data and, unlike TeacherAccountResult, does not extend
 * BaseResult.
 */
package com.lordenor.padstudent.course.bean;

public class TeacherAccountBean {
    public String data;
}
