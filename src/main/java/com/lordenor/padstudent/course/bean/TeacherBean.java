package com.lordenor.padstudent.course.bean;

/**
 * One teacher of the student's classes. classId is the class group the chat goes to.
 */
public class TeacherBean {

    private String id;
    private String name;
    private String photo;
    private String classId;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getClassId() {
        return classId;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }
}
