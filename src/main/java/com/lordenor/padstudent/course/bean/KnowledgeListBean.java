/*
 * Serializable knowledge point with a name, an id, a choose flag and a weight kept as a String.
 */
package com.lordenor.padstudent.course.bean;

import java.io.Serializable;

public class KnowledgeListBean implements Serializable {

    public String knowledgeName;
    public String knowledge_id;
    public boolean choose;
    public String weight;

}
