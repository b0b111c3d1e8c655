package com.lordenor.padstudent.course.bean;

/**
 * Lower-case type name kept as is. All four fields are strings and may be null.
 */
public class multifileUploadBean {
    public String httpUrl;
    public String msg;
    public String suffixName;
    public String url;
}
