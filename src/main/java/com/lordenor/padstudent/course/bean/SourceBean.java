/*
 * Carries the same three source strings as Source, as bare public fields with only the default
 * constructor.
 */
package com.lordenor.padstudent.course.bean;

public class SourceBean {
    public String photoSourceId;
    public String sourceName;
    public String studentId;
}
