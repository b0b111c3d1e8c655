/*
 * Stand-in for the Baijiayun live SDK's LPJoinCodeEnterRoomModel (com.baijiayun.livecore.models):
 * the values for entering a live room by join code. The live service is not rebuilt (see
 * LiveSDKWithUI). toString() gives the form recorded in LiveSDKWithUI.lastEntry:
 * "joinCode=<code> name=<name> avatar=<avatar> userType=<type>".
 */
package com.baijiayun.livecore.models;

import com.baijiayun.livecore.context.LPConstants;

public class LPJoinCodeEnterRoomModel {

    private final String joinCode;
    private final String userName;
    private final String userAvatar;
    private final LPConstants.LPUserType userType;

    public LPJoinCodeEnterRoomModel(String joinCode, String userName, String userAvatar, LPConstants.LPUserType userType) {
        this.joinCode = joinCode;
        this.userName = userName;
        this.userAvatar = userAvatar;
        this.userType = userType;
    }

    @Override
    public String toString() {
        return "joinCode=" + joinCode + " name=" + userName + " avatar=" + userAvatar + " userType=" + userType;
    }
}
