/*
 * BaseResult subtype whose data is a CourseDetailBean list, the same as CourseDetailResult.
 */
package com.lordenor.padstudent.course.bean;

import com.lordenor.padstudent.bean.BaseResult;

import java.util.List;

public class PaperListResult extends BaseResult {

    public List<CourseDetailBean> data;

}
