/*
 * Flat message payload with lesson, course, room, correction, class and student identifiers. Only
 * type and correctState are ints, and the rest, sortNum included, are Strings.
 */
package com.lordenor.padstudent.course.bean;

public class JiGuangBean {

    public String name;
    public String msg;
    public String pageId;
    public String lessonId;
    public String courseName;
    public String courseUnitId;
    public String roomId;
    public String correctId;
    public String content;
    public String knowledgeIds;
    public String className;
    public String classId;
    public int type;
    public int correctState;
    public String sortNum;
    public String studentCode;

}
