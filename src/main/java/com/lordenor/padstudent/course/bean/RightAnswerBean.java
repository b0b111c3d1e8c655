/*
 * Serializable right answer with the same four fields as AnswerBean.
 */
package com.lordenor.padstudent.course.bean;

import java.io.Serializable;

public class RightAnswerBean implements Serializable {

    public String answerContent;
    public String id;
    public String answerNo;
    public int flags;

}
