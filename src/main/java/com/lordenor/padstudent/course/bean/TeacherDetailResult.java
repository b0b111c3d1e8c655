/*
 * Adds a list of TeacherDetailBean, held in data, to the BaseResult fields; getTeacherDetail
 * returns this type.
 */
package com.lordenor.padstudent.course.bean;

import com.lordenor.padstudent.bean.BaseResult;

import java.util.List;

public class TeacherDetailResult extends BaseResult {
    public List<TeacherDetailBean> data;
}
