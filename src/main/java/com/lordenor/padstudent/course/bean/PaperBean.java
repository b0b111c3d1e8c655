/*
 * Paper summary whose questionCount is a boxed Integer and can therefore be null.
 */
package com.lordenor.padstudent.course.bean;

public class PaperBean {

    public Integer questionCount;
    public String paperNo;
    public String paperType;
    public String createTime;
    public String operator;
    public String name;
    public String id;

}
