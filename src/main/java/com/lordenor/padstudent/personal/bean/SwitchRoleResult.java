/*
 * Response that adds one SwitchRoleData payload, a token plus student info, to BaseResult.
 */
package com.lordenor.padstudent.personal.bean;

import com.lordenor.padstudent.bean.BaseResult;

public class SwitchRoleResult extends BaseResult {
    public SwitchRoleData data;
}
