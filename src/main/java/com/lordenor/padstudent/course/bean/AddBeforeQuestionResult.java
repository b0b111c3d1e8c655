/*
 * Result type extending BaseResult whose data payload is one boolean.
 */
package com.lordenor.padstudent.course.bean;

import com.lordenor.padstudent.bean.BaseResult;

public class AddBeforeQuestionResult extends BaseResult {

    public boolean data;

}
