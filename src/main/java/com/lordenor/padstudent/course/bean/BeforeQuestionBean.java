/*
 * Serializable question record that links lesson, paper, class and teacher ids with the question
 * content, answer options, right answers, knowledge points, tags, analysis text and video URL.
 */
package com.lordenor.padstudent.course.bean;

import java.io.Serializable;
import java.util.List;

public class BeforeQuestionBean implements Serializable {

    public int type;
    public String lessonId;
    public String paperId;
    public String questionId;
    public int hard_deg;
    public String questionNo;
    public String content;
    /**
     * AnswerBean, RightAnswerBean and KnowledgeListBean elements are Serializable, like this
     * class.
     */
    public List<AnswerBean> answerList;
    public List<RightAnswerBean> rightAnswerList;
    public List<KnowledgeListBean> knowledgeList;
    public List<TagsListBean> tagsList;
    public String analysis;
    public String video_url;
    public String questionNum;
    public String classId;
    public String teacherId;
    public int add_flag;

}
