package com.lordenor.padstudent.course.bean;

/**
 * choose is a boolean that defaults to false; weight stays a String.
 */
public class KnowledgeListBean {

    public String knowledgeName;
    public String knowledge_id;
    public boolean choose;
    public String weight;

}
