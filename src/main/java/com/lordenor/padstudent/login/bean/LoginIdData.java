/*
 * Holds the token that LoginPresenter saves after the student-level login.
 */
package com.lordenor.padstudent.login.bean;

/**
 * @des ${登录token}
 */
public class LoginIdData {
    public String token;
}
