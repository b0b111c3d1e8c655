/*
 * BaseResult subtype whose data is a list of FindPageIdBean.
 */
package com.lordenor.padstudent.course.bean;

import com.lordenor.padstudent.bean.BaseResult;

import java.util.List;

public class FindPageIdResult extends BaseResult {

    public List<FindPageIdBean> data;

}
