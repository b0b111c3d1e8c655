/*
 * Pair of name and id, and the constructor takes name first, then id.
 */
package com.lordenor.padstudent.course.bean;

public class SeasonBean {

    public String name;
    public String id;

    public SeasonBean(String name, String id) {
        this.name = name;
        this.id = id;
    }
}
