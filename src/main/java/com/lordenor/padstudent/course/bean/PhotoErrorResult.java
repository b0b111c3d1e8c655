/*
 * BaseResult subtype whose data is a list of PhotoErrorBean.
 */
package com.lordenor.padstudent.course.bean;

import com.lordenor.padstudent.bean.BaseResult;

import java.util.List;

public class PhotoErrorResult extends BaseResult {

    public List<PhotoErrorBean> data;

}
