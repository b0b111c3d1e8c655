/*
 * BaseResult subtype whose data is a plain int, not a CountBean.
 */
package com.lordenor.padstudent.course.bean;

import com.lordenor.padstudent.bean.BaseResult;

public class CountResult extends BaseResult {

    public int data;

}
