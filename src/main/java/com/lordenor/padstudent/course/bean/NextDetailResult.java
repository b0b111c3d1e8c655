/*
 * BaseResult subtype whose data is a single NextDetailBean.
 */
package com.lordenor.padstudent.course.bean;

import com.lordenor.padstudent.bean.BaseResult;

public class NextDetailResult extends BaseResult {

    public NextDetailBean data;

}
