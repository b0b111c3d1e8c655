/*
 * Holds eight string constants that name the fields of a sent question, from message type and
 * number to content, URL, id and the teacher's name and head image. Each value is its constant's
 * own name, so questionNum holds "questionNum".
 */
package com.lordenor.padstudent.course.bean;

/**
 * Holds one photo source: its id, its name and the student it belongs to. The fields are public
 * and also have plain getters and setters, so both ways reach the same values.
 */
public class Source {
    public Source(String photoSourceId, String sourceName, String studentId) {
        this.photoSourceId = photoSourceId;
        this.sourceName = sourceName;
        this.studentId = studentId;
    }

    /**
     * Leaves all three fields null until they are set directly or through the setters.
     */
    public Source() {
    }

    public String photoSourceId;
    public String sourceName;
    public String studentId;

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
