package com.lordenor.padstudent.course.bean;

import com.lordenor.padstudent.bean.BaseResult;

import java.util.List;

/**
 * data is a list of JiGuangMessageBean, not JiGuangBean.
 */
public class JiGuangResult extends BaseResult {

    public List<JiGuangMessageBean> data;

}
