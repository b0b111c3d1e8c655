/*
 * Stand-in for the Baijiayun live SDK's LiveSDKWithUI (com.baijiayun.live.ui). The live video service
 * is not rebuilt: enterRoom(context, joinCodeModel) opens no room and plays no video. It records what
 * the app handed over and shows it:
 *   LiveSDKWithUI.lastEntry (public static String) = model.toString(), i.e.
 *   "joinCode=<studentCode> name=<student name> avatar=<header image> userType=Student"
 * (null until a first call), and shows it in an AlertDialog titled "进入直播间" (a Toast when the
 * context is not an Activity).
 */
package com.baijiayun.live.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.baijiayun.livecore.models.LPJoinCodeEnterRoomModel;

public class LiveSDKWithUI {

    /** The last room entry asked for, in LPJoinCodeEnterRoomModel.toString() form. */
    public static String lastEntry;

    public static void enterRoom(Context context, LPJoinCodeEnterRoomModel model) {
        lastEntry = String.valueOf(model);
        Log.d("LiveSDKWithUI", "enterRoom " + lastEntry);
        String text = lastEntry + "\n（直播SDK替身：不播放视频）";
        if (context instanceof Activity) {
            new AlertDialog.Builder(context).setTitle("进入直播间").setMessage(text)
                    .setPositiveButton("确定", null).show();
        } else if (context != null) {
            Toast.makeText(context, text, Toast.LENGTH_LONG).show();
        }
    }
}
