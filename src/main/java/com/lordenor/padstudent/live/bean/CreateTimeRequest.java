/*
 * Response of getPlayBackAndroid: the room's recordings beside code and msg.
 */
package com.lordenor.padstudent.live.bean;

import com.lordenor.padstudent.bean.BaseResult;

import java.util.List;

public class CreateTimeRequest extends BaseResult {

    public List<CreateTimeBean> data;

}
