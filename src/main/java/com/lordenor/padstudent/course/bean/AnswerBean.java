/*
 * Serializable answer option with content, id, number and int flags, the same fields as
 * RightAnswerBean.
 */
package com.lordenor.padstudent.course.bean;

import java.io.Serializable;

public class AnswerBean implements Serializable {

    public String answerContent;
    public String id;
    public String answerNo;
    public int flags;

}
