/*
 * Question detail with the same content fields as BeforeQuestionBean but no lesson, paper or class
 * ids, and the number is named question_no here, not questionNo.
 */
package com.lordenor.padstudent.course.bean;

import java.util.List;

public class NextDetailBean {

    public List<RightAnswerBean> rightAnswerList;
    public int hard_deg;
    public String content;
    public String question_no;
    public List<TagsListBean> tagsList;
    public List<AnswerBean> answerList;
    public String analysis;
    public List<KnowledgeListBean> knowledgeList;
    public int type;
    public String video_url;

}
