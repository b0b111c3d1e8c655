/*
 * Adds a single String payload in data to the BaseResult fields; getTeacherAccount returns this
 * type.
 */
package com.lordenor.padstudent.course.bean;

import com.lordenor.padstudent.bean.BaseResult;

public class TeacherAccountResult extends BaseResult {
    public String data;
}
