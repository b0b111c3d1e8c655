/*
 * Groups MessageBean lists into four categories, lesson, correct, liveStu and analysis, and pairs
 * each list with a count stored as a String.
 */
package com.lordenor.padstudent.course.bean;

import java.util.List;

public class FirstMessageBean {

    /**
     * Counts are Strings that are never computed from the list sizes here, so a count and its list
     * can differ unless whoever fills the bean keeps them equal.
     */
    public String analysisCount;
    public String lessonCount;
    public String liveStuCount;
    public String correctCount;
    /**
     * Fields are public and are also reached through getters and setters, and both ways touch the
     * same storage.
     */
    public List<MessageBean> lesson;
    public List<MessageBean> correct;
    public List<MessageBean> liveStu;
    public List<MessageBean> analysis;

    public String getAnalysisCount() {
        return analysisCount;
    }

    public void setAnalysisCount(String analysisCount) {
        this.analysisCount = analysisCount;
    }

    public String getLessonCount() {
        return lessonCount;
    }

    public void setLessonCount(String lessonCount) {
        this.lessonCount = lessonCount;
    }

    public String getLiveStuCount() {
        return liveStuCount;
    }

    public void setLiveStuCount(String liveStuCount) {
        this.liveStuCount = liveStuCount;
    }

    public String getCorrectCount() {
        return correctCount;
    }

    public void setCorrectCount(String correctCount) {
        this.correctCount = correctCount;
    }

    /**
     * Getters hand back the stored list itself, so a caller that changes the returned list changes
     * this bean too.
     */
    public List<MessageBean> getLesson() {
        return lesson;
    }

    /**
     * Setters store the caller's list reference as it is, so later changes the caller makes to
     * that list show up here.
     */
    public void setLesson(List<MessageBean> lesson) {
        this.lesson = lesson;
    }

    public List<MessageBean> getCorrect() {
        return correct;
    }

    public void setCorrect(List<MessageBean> correct) {
        this.correct = correct;
    }

    public List<MessageBean> getLiveStu() {
        return liveStu;
    }

    public void setLiveStu(List<MessageBean> liveStu) {
        this.liveStu = liveStu;
    }

    public List<MessageBean> getAnalysis() {
        return analysis;
    }

    public void setAnalysis(List<MessageBean> analysis) {
        this.analysis = analysis;
    }
}
