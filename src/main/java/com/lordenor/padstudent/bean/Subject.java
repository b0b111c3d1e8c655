/*
 * Pairs an int image id with a name; the constructor sets both fields.
 */
package com.lordenor.padstudent.bean;

/**
 * 科目数据
 */
public class Subject {

    public int imageId;
    public String name;

    public Subject(int imageId, String name) {
        this.imageId = imageId;
        this.name = name;
    }
}
