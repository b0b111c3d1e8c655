/*
 * Pairs a token string with a LoginStudentInfoData student record.
 */
package com.lordenor.padstudent.personal.bean;

import com.lordenor.padstudent.login.bean.LoginStudentInfoData;

public class SwitchRoleData {
    public String token;
    public LoginStudentInfoData studentInfo;
}
