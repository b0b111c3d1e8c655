/*
 * BaseResult subtype whose data is a single PostVideoBean.
 */
package com.lordenor.padstudent.course.bean;

import com.lordenor.padstudent.bean.BaseResult;

public class PostVideoResult extends BaseResult {

    public PostVideoBean data;

}
