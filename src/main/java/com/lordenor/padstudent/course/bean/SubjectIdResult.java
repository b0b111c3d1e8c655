/*
 * Adds a list of SubjectIdBean id and name pairs, held in data, to the BaseResult fields.
 */
package com.lordenor.padstudent.course.bean;

import com.lordenor.padstudent.bean.BaseResult;

import java.util.List;

public class SubjectIdResult extends BaseResult {
    public List<SubjectIdBean> data;
}
