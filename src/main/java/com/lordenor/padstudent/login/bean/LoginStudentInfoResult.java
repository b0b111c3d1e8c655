/*
 * Wraps the current student's profile reply, with LoginStudentInfoData as data.
 */
package com.lordenor.padstudent.login.bean;

import com.lordenor.padstudent.bean.BaseResult;

/**
 * @des ${学生信息结果集}
 */
public class LoginStudentInfoResult extends BaseResult {


    public LoginStudentInfoData data;

}
