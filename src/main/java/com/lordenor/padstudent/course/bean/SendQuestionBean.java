package com.lordenor.padstudent.course.bean;

public class SendQuestionBean {
    /**
     * Each constant's value is its own name spelled exactly, so the string, not the constant name,
     * is the key. Changing a value changes the key itself.
     */
    public static final String messageType = "messageType";
    public static final String questionType = "questionType";
    public static final String questionNum = "questionNum";
    public static final String questionContent = "questionContent";
    public static final String questionUrl = "questionUrl";
    public static final String questionId = "questionId";
    public static final String teacherHeadImage = "teacherHeadImage";
    public static final String teacherName = "teacherName";
}
