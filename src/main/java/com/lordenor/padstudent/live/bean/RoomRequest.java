/*
 * Response of getAllLive: the filtered rooms beside code and msg.
 */
package com.lordenor.padstudent.live.bean;

import com.lordenor.padstudent.bean.BaseResult;

import java.util.List;

public class RoomRequest extends BaseResult {

    public List<RoomBean> data;
}
