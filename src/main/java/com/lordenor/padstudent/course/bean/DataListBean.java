/*
 * Scheduled class entry with lesson, class, course, subject and teacher ids and names, a start and
 * end date, class date and time, and an int sortNo.
 */
package com.lordenor.padstudent.course.bean;

public class DataListBean {

    public String week;
    public String lessonId;
    public String startDate;
    public String className;
    public String endDate;
    public String classDate;
    public String classId;
    public String teacherId;
    public String teacherName;
    public int sortNo;
    public String classTime;
    public String courseId;
    public String content;
    public String subjectId;
    public String courseName;

}
