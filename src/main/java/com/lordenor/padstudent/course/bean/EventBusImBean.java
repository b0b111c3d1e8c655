/*
 * Event object carrying a message type, the student client's online status and the message
 * content, all given to the constructor and each replaceable through its setter.
 */
package com.lordenor.padstudent.course.bean;

public class EventBusImBean {

    private String command;//消息类型
    private String imStatus;//学生端在线状态
    private String content;//消息内容

    /**
     * Arguments go in the order command, imStatus, content, and all three are Strings, so swapping
     * two of them still compiles with no error.
     */
    public EventBusImBean (String command, String imStatus, String content) {
        this.command = command;
        this.imStatus = imStatus;
        this.content = content;
    }

    public String getCommand() {
        return command;
    }

    public void setCommand(String command) {
        this.command = command;
    }

    public String getImStatus() {
        return imStatus;
    }

    public void setImStatus(String imStatus) {
        this.imStatus = imStatus;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
