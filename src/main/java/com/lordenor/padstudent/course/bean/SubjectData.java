/*
 * Holds two lists, DataListBean entries and SubjectListBean id and name pairs; either list stays
 * null until it is set.
 */
package com.lordenor.padstudent.course.bean;

import java.util.List;

public class SubjectData {
    public List<DataListBean> dataList;
    public List<SubjectListBean> subjectList;
}
