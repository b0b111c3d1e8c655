/*
 * Adds no fields, so it carries only what BaseResult itself defines.
 */
package com.lordenor.padstudent.personal.bean;

import com.lordenor.padstudent.bean.BaseResult;

public class ChangeHeadRequest extends BaseResult {
}
