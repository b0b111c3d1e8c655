/*
 * One subject record with audit fields; sortNum is an int, so a value that is never set stays 0.
 */
package com.lordenor.padstudent.course.bean;

public class Subject {
    public String createTime;
    public String delete;
    public String id;
    public String modifyTime;
    public String modifyUser;
    public String name;
    public String operator;
    public int sortNum;
    public String status;
}
