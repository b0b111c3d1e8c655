/*
 * Stand-in for the Baijiayun live SDK's InteractiveClassUI (com.baijiayun.groupclassui). The live
 * video service is not rebuilt: enterRoom(context, signModel) opens no room and plays no video. It
 * records what the app handed over and shows it:
 *   InteractiveClassUI.lastEntry (public static String) = model.toString(), i.e.
 *   "roomId=<id> name=<name> number=<stuNo> avatar=<avatar> groupId=0 userType=Student sign=<sign>"
 * (null until a first call), and shows it in an AlertDialog titled "进入互动课堂" (a Toast when the
 * context is not an Activity).
 */
package com.baijiayun.groupclassui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.baijiayun.livecore.models.LPSignEnterRoomModel;

public class InteractiveClassUI {

    /** The last room entry asked for, in LPSignEnterRoomModel.toString() form. */
    public static String lastEntry;

    public static void enterRoom(Context context, LPSignEnterRoomModel model) {
        lastEntry = String.valueOf(model);
        Log.d("InteractiveClassUI", "enterRoom " + lastEntry);
        String text = lastEntry + "\n（直播SDK替身：不播放视频）";
        if (context instanceof Activity) {
            new AlertDialog.Builder(context).setTitle("进入互动课堂").setMessage(text)
                    .setPositiveButton("确定", null).show();
        } else if (context != null) {
            Toast.makeText(context, text, Toast.LENGTH_LONG).show();
        }
    }
}
