package com.lordenor.padstudent.course.bean;

/**
 * Has the same shape as AnswerBean; flags reads 0 when unset.
 */
public class RightAnswerBean {

    public String answerContent;
    public String id;
    public String answerNo;
    public int flags;

}
