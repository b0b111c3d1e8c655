/*
 * Photo correction record that holds answer, content and correction images, each as a String list
 * with a matching text field, plus source, subject, state and creation and modification fields.
 */
package com.lordenor.padstudent.course.bean;

import java.util.List;

public class PhotoCorrect {

    public String studentId;
    public String photoAnswerText;
    public String photoSourceId;
    public String createTime;
    public String remarks;
    public String modifyTime;
    public String operator;
    public String sourceName;
    public String subjectId;
    public String correctId;
    public String photoContentText;
    public String photoCorrectText;
    public String deleted;
    public String modifyUser;
    /**
     * It has the same three list and text pairs as RequestBodyBean, which leaves out the ids,
     * state and the creation and modification fields.
     */
    public List<String> photoAnswer;
    public List<String> photoContent;
    public List<String> photoCorrect;
    public String state;

}
