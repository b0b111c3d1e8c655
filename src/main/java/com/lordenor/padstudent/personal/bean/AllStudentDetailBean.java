/*
 * Holds a student's id, name and present value, each as a String.
 */
package com.lordenor.padstudent.personal.bean;

public class AllStudentDetailBean {

    public String studentId;
    public String studentName;
    public String present; //出勤率
}
