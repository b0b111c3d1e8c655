/*
 * Sign and stuNo pair from getSign; it has no setters, so deserialization fills the fields.
 */
package com.lordenor.padstudent.live.bean;

public class SignBean {

    private String sign;
    private String stuNo;

    public String getSign() {
        return sign;
    }

    public String getStuNo() {
        return stuNo;
    }
}
