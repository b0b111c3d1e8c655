/*
 * Adds a boolean data to the BaseResult fields; getVideoBean returns this type, and data stays
 * false when it is not set.
 */
package com.lordenor.padstudent.course.bean;

import com.lordenor.padstudent.bean.BaseResult;

public class VideoBeanResult extends BaseResult {
    public boolean data;
}
