/*
 * BaseResult subtype whose data is an int rather than a boolean.
 */
package com.lordenor.padstudent.course.bean;

import com.lordenor.padstudent.bean.BaseResult;

public class IsAddResult extends BaseResult {

    public int data;

}
