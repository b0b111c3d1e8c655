/*
 * Response that adds one HeaderBean payload, held in data, to BaseResult.
 */
package com.lordenor.padstudent.personal.bean;

import com.lordenor.padstudent.bean.BaseResult;

public class HeaderResult extends BaseResult {
    public HeaderBean data;
}
