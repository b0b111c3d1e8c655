/*
 * BaseResult subtype whose data is a single PhotoCorrectsBean.
 */
package com.lordenor.padstudent.course.bean;

import com.lordenor.padstudent.bean.BaseResult;

public class PhotoCorrectsResult extends BaseResult {

    public PhotoCorrectsBean data;

}
