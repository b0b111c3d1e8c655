package com.lordenor.padstudent.course.bean;

/**
 * One uploaded file of multifileUpload's reply. All four fields are strings and may be null.
 */
public class multifileUploadBean {
    public String httpUrl;
    public String msg;
    public String suffixName;
    public String url;
}
