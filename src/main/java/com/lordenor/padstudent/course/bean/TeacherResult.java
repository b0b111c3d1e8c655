package com.lordenor.padstudent.course.bean;

import com.lordenor.padstudent.bean.BaseResult;

import java.util.List;

/**
 * Reply of MessageService.getTeacherList. data is null when the server sends none.
 */
public class TeacherResult extends BaseResult {

    public List<TeacherBean> data;

    public List<TeacherBean> getData() {
        return data;
    }

    public void setData(List<TeacherBean> data) {
        this.data = data;
    }
}
