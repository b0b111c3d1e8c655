/*
 * Links a student and a class by id and name; StuAnalysAdapter labels rows from studentName and
 * className.
 */
package com.lordenor.padstudent.personal.bean;

public class StuAnalysisClassListBean {

    public String studentId;
    public String studentName;
    public String classId;
    public String className;
    public String id;

}
