/*
 * An id and name pair, used as the element type of SubjectData.subjectList.
 */
package com.lordenor.padstudent.course.bean;

public class SubjectListBean {
    public String id;
    public String name;
}
