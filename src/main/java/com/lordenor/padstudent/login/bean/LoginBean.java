/*
 * Holds an account and password pair, set once by the constructor.
 */
package com.lordenor.padstudent.login.bean;

public class LoginBean {
    public String account;
    public String password;

    public LoginBean(String account, String password) {
        this.account = account;
        this.password = password;
    }
}
