/*
 * Wraps a reply whose data is a plain int count, not an object.
 */
package com.lordenor.padstudent.login.bean;

import com.lordenor.padstudent.bean.BaseResult;

/**
 * @des ${错题结果集}
 */
public class WrongQuestionResult extends BaseResult {

    public   int data;// 所有学员的总错题数目
}
