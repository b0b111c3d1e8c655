package com.lordenor.padstudent.course.bean;

/**
 * Has the same four fields as RightAnswerBean; flags reads 0 when unset.
 */
public class AnswerBean {

    public String answerContent;
    public String id;
    public String answerNo;
    public int flags;

}
