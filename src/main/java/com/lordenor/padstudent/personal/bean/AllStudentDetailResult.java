/*
 * Response that adds a list of AllStudentDetailBean entries to BaseResult's fields.
 */
package com.lordenor.padstudent.personal.bean;

import com.lordenor.padstudent.bean.BaseResult;

import java.util.List;

public class AllStudentDetailResult extends BaseResult{
    public List<AllStudentDetailBean> data;
}
