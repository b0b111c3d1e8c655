/*
 * Groups an account, its isFirst flag and its students as LoginData.
 */
package com.lordenor.padstudent.login.bean;

import java.util.List;

/**
 * @des ${登录获取信息类}
 */
public class LoginEntity {
    public String account;
    public boolean isFirst;
    public List<LoginData> studentList ;
}
