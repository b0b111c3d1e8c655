/*
 * Profile data sits two levels down, so callers read getData().getStudentInfo(). Either level
 * stays null if the reply never set it, so both need checks.
 */
package com.lordenor.padstudent.personal.bean;

import com.lordenor.padstudent.bean.BaseResult;

/**
 * Reply holding a student profile under data.studentInfo.
 */
public class StudentInfoEntity extends BaseResult {

    public DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Static so it can be created without an enclosing StudentInfoEntity.
     */
    public static class DataBean {

        public StudentInfoBean studentInfo;

        public StudentInfoBean getStudentInfo() {
            return studentInfo;
        }

        public void setStudentInfo(StudentInfoBean studentInfo) {
            this.studentInfo = studentInfo;
        }
    }
}
