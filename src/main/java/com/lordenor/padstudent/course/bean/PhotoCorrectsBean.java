/*
 * One PhotoCorrect along with SubjectBean and SourceBean lists.
 */
package com.lordenor.padstudent.course.bean;

import java.util.List;

public class PhotoCorrectsBean {

    public PhotoCorrect photoCorrect;
    public List<SubjectBean> subject;
    public List<SourceBean> source;

}
