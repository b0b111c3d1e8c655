/*
 * A subject's id and name; SubjectIdResult and getSubjectId return a list of these.
 */
package com.lordenor.padstudent.course.bean;

public class SubjectIdBean {
    public String id;
    public String name;
}
