/*
 * Carries the profile of the logged-in student: ids, name, photo, grade, classes, campuses and
 * counters. classIds is one string while classNames is a list. The fixed serialVersionUID keeps
 * its Java-serialized form stable across rebuilds.
 */
package com.lordenor.padstudent.login.bean;

import java.io.Serializable;
import java.util.List;

public class LoginStudentInfoData implements Serializable {

    private static final long serialVersionUID = -4336859132150381392L;
    public String id;
    public String phone;
    public String student;// 学生ID
    public String name;// 学生名称
    public String photo;//学生头像
    public String gradeDepartId;//年级id
    public String gradeDepartName;

    public String enrollmentGrade;//入学年级

    public List<String> classNames;//班级name

    public String classIds;//多个班级的classId

    public List<String> campusNames;//校区names
    public Integer learningCurrencyCount;
    public String scoreInputStatus;
}
