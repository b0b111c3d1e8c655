/*
 * Response of getRoomAndroid, wrapping a single LiveBean rather than a list.
 */
package com.lordenor.padstudent.live.bean;

import com.lordenor.padstudent.bean.BaseResult;

public class LiveResult extends BaseResult {

    public LiveBean data;
}
