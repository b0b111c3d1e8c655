/*
 * BaseResult subtype whose data is a list of CourseDetailBean.
 */
package com.lordenor.padstudent.course.bean;

import com.lordenor.padstudent.bean.BaseResult;

import java.util.List;

public class CourseDetailResult extends BaseResult {

    public List<CourseDetailBean> data;

}
