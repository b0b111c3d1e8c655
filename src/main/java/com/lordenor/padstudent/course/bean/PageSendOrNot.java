/*
 * BaseResult subtype with boxed Integer data, so data can be null.
 */
package com.lordenor.padstudent.course.bean;

import com.lordenor.padstudent.bean.BaseResult;

public class PageSendOrNot extends BaseResult {

    public Integer data;

}
