/*
 * BaseResult subtype whose FirstMessageBean data can be read directly or through getData and
 * setData.
 */
package com.lordenor.padstudent.course.bean;

import com.lordenor.padstudent.bean.BaseResult;

public class FirstMessageEntity extends BaseResult {

    public FirstMessageBean data;

    public FirstMessageBean getData() {
        return data;
    }

    public void setData(FirstMessageBean data) {
        this.data = data;
    }
}
