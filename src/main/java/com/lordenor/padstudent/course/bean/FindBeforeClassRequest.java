/*
 * Despite the Request name, a BaseResult subtype carrying one FindBeforeClassBean.
 */
package com.lordenor.padstudent.course.bean;

import com.lordenor.padstudent.bean.BaseResult;

public class FindBeforeClassRequest extends BaseResult {

    public FindBeforeClassBean data;

}
