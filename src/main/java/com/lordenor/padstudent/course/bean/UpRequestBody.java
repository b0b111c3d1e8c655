/*
 * Gathers the fields of one photo correction request: ids, audit times and users, three photo
 * groups (answer, content and correct) that each pair a list of strings with a text, the source,
 * remarks, a deleted flag and a state. The fields are private and have no accessors, so values can
 * be set only through the full constructor. deleted and state are Integer, so they can be left
 * null instead of 0.
 */
package com.lordenor.padstudent.course.bean;

import java.util.List;

public class UpRequestBody {
    private String correctId;
    private String createTime;
    private Integer deleted;
    private String modifyTime;
    private String modifyUser;
    private String operator;
    private List<String> photoAnswer;
    private String photoAnswerText;
    private List<String> photoContent;
    private String photoContentText;
    private List<String> photoCorrect;
    private String photoCorrectText;
    private String photoSourceId;
    private String remarks;
    private String sourceName;
    private Integer state;
    private String studentId;
    private String subjectId;

    /**
     * Takes all eighteen values in declaration order. The photo groups alternate list then text,
     * so swapping photoAnswer and photoContent compiles but mixes the groups. The lists are stored
     * by reference, not copied.
     */
    public UpRequestBody(String correctId, String createTime, Integer deleted, String modifyTime, String modifyUser, String operator, List<String> photoAnswer, String photoAnswerText, List<String> photoContent, String photoContentText, List<String> photoCorrect, String photoCorrectText, String photoSourceId, String remarks, String sourceName, Integer state, String studentId, String subjectId) {
        this.correctId = correctId;
        this.createTime = createTime;
        this.deleted = deleted;
        this.modifyTime = modifyTime;
        this.modifyUser = modifyUser;
        this.operator = operator;
        this.photoAnswer = photoAnswer;
        this.photoAnswerText = photoAnswerText;
        this.photoContent = photoContent;
        this.photoContentText = photoContentText;
        this.photoCorrect = photoCorrect;
        this.photoCorrectText = photoCorrectText;
        this.photoSourceId = photoSourceId;
        this.remarks = remarks;
        this.sourceName = sourceName;
        this.state = state;
        this.studentId = studentId;
        this.subjectId = subjectId;
    }

    /**
     * Leaves every field null, including the Integer flags deleted and state.
     */
    public UpRequestBody() {
    }
}
