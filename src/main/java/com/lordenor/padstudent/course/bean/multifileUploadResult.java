/*
 * Adds a list of multifileUploadBean, one per uploaded file, to the BaseResult fields;
 * multifileUpload returns this type.
 */
package com.lordenor.padstudent.course.bean;

import com.lordenor.padstudent.bean.BaseResult;

import java.util.List;

public class multifileUploadResult extends BaseResult {
    public List<multifileUploadBean> data;
}
