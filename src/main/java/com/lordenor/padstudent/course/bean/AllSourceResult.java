/*
 * BaseResult subtype carrying one AllSourceBean, with its subject and source lists, in data.
 */
package com.lordenor.padstudent.course.bean;

import com.lordenor.padstudent.bean.BaseResult;

public class AllSourceResult extends BaseResult {

    public AllSourceBean data;

}
