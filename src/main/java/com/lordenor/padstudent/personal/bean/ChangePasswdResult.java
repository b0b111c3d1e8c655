/*
 * Response that adds one ChangePasswordData payload to BaseResult's fields.
 */
package com.lordenor.padstudent.personal.bean;

import com.lordenor.padstudent.bean.BaseResult;

public class ChangePasswdResult extends BaseResult {
    public ChangePasswordData data;
}
