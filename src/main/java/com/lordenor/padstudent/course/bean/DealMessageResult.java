/*
 * BaseResult subtype whose data is one boolean, like DealBeforeQuestionResult.
 */
package com.lordenor.padstudent.course.bean;

import com.lordenor.padstudent.bean.BaseResult;

public class DealMessageResult extends BaseResult {

    public boolean data;

}
