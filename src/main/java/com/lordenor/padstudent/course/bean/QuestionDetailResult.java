/*
 * BaseResult subtype whose data is a list of QuestionDetailBean.
 */
package com.lordenor.padstudent.course.bean;

import com.lordenor.padstudent.bean.BaseResult;

import java.util.List;

public class QuestionDetailResult extends BaseResult {

    public List<QuestionDetailBean> data;

}
