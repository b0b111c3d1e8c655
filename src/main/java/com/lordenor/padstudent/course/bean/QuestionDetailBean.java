/*
 * Correction record that ties a student, class, teacher, paper, lesson and question to photo
 * content, knowledge points, and correction type and state.
 */
package com.lordenor.padstudent.course.bean;

import java.util.List;

public class QuestionDetailBean {

    public String studentId;
    public String classId;
    public String subjectId;
    public String createTime;
    public String remarks;
    public String modifyTime;
    public String operator;
    public String photoSourceId;
    public String correctType;
    public String paperId;
    public String teacherId;
    /**
     * stuId sits alongside studentId as a separate field, and nothing here keeps them equal.
     */
    public String stuId;
    public String correctId;
    public String source;
    public String photoContentText;
    public String correctState;
    public String deleted;
    public String modifyUser;
    public List<String> photoContent;
    public String knowledgeName;
    public String content;
    public String lessonId;
    public String stuName;
    public String knowledgeIds;
    public String questionNo;
    public String questionId;
    /**
     * questionNum is an int here, so an unset value reads as 0, whereas PhotoErrorBean keeps it as
     * a String.
     */
    public int questionNum;
    public String state;

}
