/*
 * Stand-in for the Baijiayun live SDK's LPConstants (com.baijiayun.livecore.context). The live
 * service is not rebuilt (see LiveSDKWithUI). Only the member the app uses: LPUserType.Student.
 */
package com.baijiayun.livecore.context;

public class LPConstants {

    public enum LPUserType {
        Student
    }
}
