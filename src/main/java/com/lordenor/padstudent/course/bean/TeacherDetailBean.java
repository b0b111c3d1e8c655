/*
 * Details of one correction: its ids and state, a video, evaluation text and voice, a reward, tags
 * and the voice length. Every field is a String, including the length.
 */
package com.lordenor.padstudent.course.bean;

public class TeacherDetailBean {
    public String correctId;
    public String correctState;
    public String correctVideo;
    public String detailId;
    public String evaluate;
    public String evaluateVoice;
    public String reward;
    public String tags;
    public String voiceLength;
}
