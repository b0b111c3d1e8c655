/*
 * Past entry with id, name, count, begin date, time, week, status and an int sortNum.
 */
package com.lordenor.padstudent.course.bean;

public class HistoryListBean {

    public String id;
    public String name;
    public String count;
    public String beginDate;
    public String time;
    public String week;
    public String status;
    public int sortNum;

}
