/*
 * BaseResult subtype whose data is a single boolean.
 */
package com.lordenor.padstudent.course.bean;

import com.lordenor.padstudent.bean.BaseResult;

public class PhotoCorrectResult extends BaseResult {

    public boolean data;

}
