/*
 * BaseResult subtype whose PostAudioBean data is also exposed through getData.
 */
package com.lordenor.padstudent.course.bean;

import com.lordenor.padstudent.bean.BaseResult;

public class PostAudioResult extends BaseResult {

    public PostAudioBean data;

    public PostAudioBean getData() {
        return data;
    }

}
