/*
 * Response that adds a list of StuAnalysisClassListBean, the element type StuAnalysAdapter
 * renders.
 */
package com.lordenor.padstudent.personal.bean;

import com.lordenor.padstudent.bean.BaseResult;

import java.util.List;

public class StuAnalysisClassListResult extends BaseResult {

    public List<StuAnalysisClassListBean> data;

}
