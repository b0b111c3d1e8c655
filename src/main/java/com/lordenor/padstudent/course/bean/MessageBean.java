package com.lordenor.padstudent.course.bean;

/**
 * One message of the message centre. Every field is a String as the server sends it:
 * messageType "1".."8", isRead "0" for unread, createTime "yyyy-MM-dd HH:mm:ss", and params the
 * JSON text of a ParamsBean.
 */
public class MessageBean {

    public String messageId;
    public String messageType;
    public String title;
    public String createTime;
    public String isRead;
    public String params;

}
