/*
 * Response of getSign, wrapping one SignBean that is read through getData or data.
 */
package com.lordenor.padstudent.live.bean;

import com.lordenor.padstudent.bean.BaseResult;

public class SignEntity extends BaseResult {


    public SignBean getData() {
        return data;
    }

    public SignBean data;

}
