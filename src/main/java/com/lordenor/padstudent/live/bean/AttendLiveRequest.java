/*
 * Response of getAttendLive, pairing the inherited code and msg with the session list.
 */
package com.lordenor.padstudent.live.bean;

import com.lordenor.padstudent.bean.BaseResult;

import java.util.List;

public class AttendLiveRequest extends BaseResult {

    public List<AttendLiveBean> data;
}
