/*
 * BaseResult subtype whose data is a list of HistoryListBean.
 */
package com.lordenor.padstudent.course.bean;

import com.lordenor.padstudent.bean.BaseResult;

import java.util.List;

public class HistoryListResult extends BaseResult {

    public List<HistoryListBean> data;

}
