package com.lordenor.padstudent.course.bean;

/**
 * isRead is a String, while deleted and messageType are ints.
 */
public class JiGuangBean1 {

    public String uesrId;
    public String title;
    public String params;
    public String createTime;
    public String messageId;
    public int deleted;
    public String isRead;
    public int messageType;

}
