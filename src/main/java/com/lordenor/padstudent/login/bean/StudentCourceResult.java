/*
 * Wraps a lesson reply whose data is one StudentCourseData object.
 */
package com.lordenor.padstudent.login.bean;

import com.lordenor.padstudent.bean.BaseResult;

public class StudentCourceResult extends BaseResult {
    public StudentCourseData data;
}
