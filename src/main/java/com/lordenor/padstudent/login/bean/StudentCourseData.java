/*
 * Describes one scheduled lesson: class, date and time, teacher, course, lesson, content, week,
 * subject, and the period number sortNo.
 */
package com.lordenor.padstudent.login.bean;

public class StudentCourseData {
    public String classId;
    public String classDate;
    public String classTime;
    public String teacherId;
    public String teacherName;
    public String courseId;
    public String courseName;
    public String lessonId;
    public String className;
    public String content;
    public String week;
    public int sortNo;//节
    public String subjectId;
}
