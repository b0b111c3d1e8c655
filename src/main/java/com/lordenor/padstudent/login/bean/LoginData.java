/*
 * One entry in a login reply's student list: an id and a name.
 */
package com.lordenor.padstudent.login.bean;

/**
 * @des ${登录选择学生数据}
 */
public class LoginData {
    public String studentId;
    public String studentName;
}
