/*
 * Has the same fields as Subject, except that sortNum is a String here, so an unset one stays null
 * rather than 0.
 */
package com.lordenor.padstudent.course.bean;

public class SubjectBean {
    public String createTime;
    public String delete;
    public String id;
    public String modifyTime;
    public String modifyUser;
    public String name;
    public String operator;
    public String sortNum;
    public String status;
}
