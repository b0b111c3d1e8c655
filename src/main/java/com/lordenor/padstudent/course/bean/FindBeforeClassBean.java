/*
 * File name, URL and id, together with a nested PaperBean.
 */
package com.lordenor.padstudent.course.bean;

public class FindBeforeClassBean {

    public String file_name;
    public String file_url;
    public String id;
    public PaperBean paper;

}
