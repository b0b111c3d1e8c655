/*
 * Photo correction payload made of answer, content and correction image lists, each with its text,
 * plus source id, remarks, source name and subject.
 */
package com.lordenor.padstudent.course.bean;

import java.util.List;

public class RequestBodyBean {

    public List<String> photoAnswer;
    public String photoAnswerText;
    public List<String> photoContent;
    public String photoContentText;
    public List<String> photoCorrect;
    public String photoCorrectText;
    public String photoSourceId;
    public String remarks;
    public String sourceName;
    public String subjectId;

    /**
     * Leaves every field null, and because all fields are public they can then be set one by one.
     */
    public RequestBodyBean() {}

    /**
     * Parameters follow the field order, taking each list and then its text for answer, content
     * and correction. Several Strings sit next to each other, so a swapped argument still
     * compiles. The lists are stored by reference and are not copied.
     */
    public RequestBodyBean(List<String> photoAnswer, String photoAnswerText, List<String> photoContent, String photoContentText, List<String> photoCorrect, String photoCorrectText, String photoSourceId, String remarks, String sourceName, String subjectId) {
        this.photoAnswer = photoAnswer;
        this.photoAnswerText = photoAnswerText;
        this.photoContent = photoContent;
        this.photoContentText = photoContentText;
        this.photoCorrect = photoCorrect;
        this.photoCorrectText = photoCorrectText;
        this.photoSourceId = photoSourceId;
        this.remarks = remarks;
        this.sourceName = sourceName;
        this.subjectId = subjectId;
    }
}
