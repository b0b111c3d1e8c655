/*
 * Stand-in for the Baijiayun playback SDK's PBRoomUI (com.baijiayun.videoplayer.ui.playback). The
 * playback video service is not rebuilt: enterPBRoom(context, roomId, token, sessionId, listener)
 * plays nothing. It records what the app handed over and shows it:
 *   PBRoomUI.lastEntry (public static String) = "roomId=<roomId> token=<token> sessionId=<sessionId>"
 * (null until a first call), and shows it in an AlertDialog titled "进入回放" (a Toast when the
 * context is not an Activity). The failure listener is not called.
 */
package com.baijiayun.videoplayer.ui.playback;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.util.Log;
import android.widget.Toast;

public class PBRoomUI {

    public interface OnEnterPBRoomFailedListener {
        void onEnterPBRoomFailed(String msg);
    }

    /** The last playback entry asked for. */
    public static String lastEntry;

    public static void enterPBRoom(Context context, String roomId, String token, String sessionId,
                                   OnEnterPBRoomFailedListener listener) {
        lastEntry = "roomId=" + roomId + " token=" + token + " sessionId=" + sessionId;
        Log.d("PBRoomUI", "enterPBRoom " + lastEntry);
        String text = lastEntry + "\n（回放SDK替身：不播放视频）";
        if (context instanceof Activity) {
            new AlertDialog.Builder(context).setTitle("进入回放").setMessage(text)
                    .setPositiveButton("确定", null).show();
        } else if (context != null) {
            Toast.makeText(context, text, Toast.LENGTH_LONG).show();
        }
    }
}
