/*
 * Flat set of String parameters naming a lesson, correction, page, room, course unit, class,
 * teacher, student and question, with week, class time, begin time and live time fields.
 */
package com.lordenor.padstudent.course.bean;

public class ParamsBean {

    public String lessonId;
    public String lessonName;
    public String correctId;//批改id
    public String pageId;
    public String content;
    public String beginTime;//页课开始时间
    public String teacherCode;
    public String studentId;
    public String courseUnitId;
    public String roomId;//房间id
    public String className;//课程名称
    public String studentName;
    public String questionId;
    public String studentCode;
    public String week;
    public String classId;
    public String teacherId;
    /**
     * type is a String here, while JiGuangBean holds type as an int, so moving values between them
     * needs a conversion.
     */
    public String type;
    public String classTime;//上课时间
    public String courseName;
    public String sortNum;
    public String detailId;
    public String liveTime;

}
