/*
 * Wraps the student-level login reply; data carries the saved token.
 */
package com.lordenor.padstudent.login.bean;

import com.lordenor.padstudent.bean.BaseResult;

/**
 * @des ${登录token}
 */
public class LoginIdResult extends BaseResult {

    public LoginIdData data;
}
