package com.lordenor.padstudent.course.bean;

/**
 * Same id and name pair as SubjectListBean. Both fields start as null.
 */
public class TagsListBean {
    public String id;
    public String name;
}
