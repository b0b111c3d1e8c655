/*
 * Stand-in for the Baijiayun live SDK's LPSignEnterRoomModel (com.baijiayun.livecore.models): the
 * values for entering a room with a server signature. The live service is not rebuilt (see
 * InteractiveClassUI). toString() gives the form recorded in InteractiveClassUI.lastEntry:
 * "roomId=<id> name=<name> number=<userNumber> avatar=<avatar> groupId=<g> userType=<type> sign=<sign>".
 */
package com.baijiayun.livecore.models;

import com.baijiayun.livecore.context.LPConstants;

public class LPSignEnterRoomModel {

    private final long roomId;
    private final String userName;
    private final String userNumber;
    private final String userAvatar;
    private final int groupId;
    private final LPConstants.LPUserType userType;
    private final String sign;

    public LPSignEnterRoomModel(long roomId, String userName, String userNumber, String userAvatar, int groupId,
                                LPConstants.LPUserType userType, String sign) {
        this.roomId = roomId;
        this.userName = userName;
        this.userNumber = userNumber;
        this.userAvatar = userAvatar;
        this.groupId = groupId;
        this.userType = userType;
        this.sign = sign;
    }

    @Override
    public String toString() {
        return "roomId=" + roomId + " name=" + userName + " number=" + userNumber + " avatar=" + userAvatar
                + " groupId=" + groupId + " userType=" + userType + " sign=" + sign;
    }
}
