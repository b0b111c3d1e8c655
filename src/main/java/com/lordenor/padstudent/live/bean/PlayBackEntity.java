/*
 * Response with a boolean payload, used by updateliveAttendance; isData returns that flag.
 */
package com.lordenor.padstudent.live.bean;

import com.lordenor.padstudent.bean.BaseResult;

public class PlayBackEntity extends BaseResult {

    public boolean data;

    public boolean isData() {
        return data;
    }

}
