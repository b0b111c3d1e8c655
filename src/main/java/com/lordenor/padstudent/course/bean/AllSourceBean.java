/*
 * Pairs a list of Subject entries with a list of Source entries.
 */
package com.lordenor.padstudent.course.bean;

import java.util.List;

public class AllSourceBean {

    public List<Subject> subject;
    public List<Source> source;

}
