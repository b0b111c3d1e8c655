/*
 * Holds a student's id and name, plus an int named present.
 */
package com.lordenor.padstudent.login.bean;

public class StudentData {
    private   String studentId;
    private   String studentName;
    private   int   present;
}
