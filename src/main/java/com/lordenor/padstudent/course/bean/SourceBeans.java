/*
 * Has the same three public fields as Source, with getters and setters that only read and write
 * them. The only constructor takes all three values, so an instance cannot be built empty, though
 * any of the values may still be null.
 */
package com.lordenor.padstudent.course.bean;

public class SourceBeans {
    public String photoSourceId;
    public String sourceName;
    public String studentId;

    /**
     * The arguments are matched by position in the order id, name, student id, and all three are
     * String, so swapping two of them compiles.
     */
    public SourceBeans(String photoSourceId, String sourceName, String studentId) {
        this.photoSourceId = photoSourceId;
        this.sourceName = sourceName;
        this.studentId = studentId;
    }

    public String getPhotoSourceId() {
        return photoSourceId;
    }

    public void setPhotoSourceId(String photoSourceId) {
        this.photoSourceId = photoSourceId;
    }

    public String getSourceName() {
        return sourceName;
    }

    public void setSourceName(String sourceName) {
        this.sourceName = sourceName;
    }

    public String getStudentId() {
        return studentId;
    }

    public void setStudentId(String studentId) {
        this.studentId = studentId;
    }
}
