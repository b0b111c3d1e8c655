package com.lordenor.padstudent.course.bean;

/**
 * One entry of the list MessageService.getAllMessage returns. isRead is a String, while deleted
 * and messageType are ints.
 */
public class JiGuangMessageBean {

    public String uesrId;
    public String title;
    public String params;
    public String createTime;
    public String messageId;
    public int deleted;
    public String isRead;
    public int messageType;

}
