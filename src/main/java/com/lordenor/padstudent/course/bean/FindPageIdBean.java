/*
 * Paper identity made of id, paper number, paper type id and name.
 */
package com.lordenor.padstudent.course.bean;

public class FindPageIdBean {

    public String id;
    public String paperNo;
    public String paperTypeId;
    public String name;

}
