/*
 * An id and name pair that implements Serializable, so it and its two String fields can go through
 * Java object serialization.
 */
package com.lordenor.padstudent.course.bean;

import java.io.Serializable;

public class TagsListBean implements Serializable {
    public String id;
    public String name;
}
