/*
 * Paper file record with paper id, number and type, file name, URL, type and capacity, and
 * creation and modification fields.
 */
package com.lordenor.padstudent.course.bean;

public class CourseDetailBean {

    public String name;
    public String createTime;
    public String paperId;
    public String paperNo;
    public String paperTypeId;
    /**
     * Capacity is kept as a String, not a number.
     */
    public String fileCapacity;
    public String id;
    public String fileName;
    public String modifyTime;
    public String fileUrl;
    public String modifyUser;
    public String operator;
    public String fileType;

}
