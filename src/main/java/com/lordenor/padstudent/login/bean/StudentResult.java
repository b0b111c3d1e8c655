/*
 * Wraps a reply whose data is a list of StudentData.
 */
package com.lordenor.padstudent.login.bean;

import com.lordenor.padstudent.bean.BaseResult;

import java.util.List;

public class StudentResult extends BaseResult {
   public List<StudentData> data;
}
