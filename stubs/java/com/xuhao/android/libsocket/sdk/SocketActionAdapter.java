/*
 * Stands in for OkSocket's com.xuhao.android.libsocket.sdk.SocketActionAdapter: the receiver of a
 * connection's events, every one delivered on the Android main thread. The defaults do nothing. The context
 * argument is null (this replacement keeps no application context); action names the event.
 */
package com.xuhao.android.libsocket.sdk;

import android.content.Context;

import com.xuhao.android.libsocket.sdk.bean.IPulseSendable;
import com.xuhao.android.libsocket.sdk.bean.ISendable;
import com.xuhao.android.libsocket.sdk.bean.OriginalData;

public abstract class SocketActionAdapter {

    /** The connection ended: e is null after disconnect(), otherwise the cause (it will reconnect). */
    public void onSocketDisconnection(Context context, ConnectionInfo info, String action, Exception e) {
    }

    public void onSocketConnectionSuccess(Context context, ConnectionInfo info, String action) {
    }

    public void onSocketConnectionFailed(Context context, ConnectionInfo info, String action, Exception e) {
    }

    /** One whole frame read from the server. */
    public void onSocketReadResponse(Context context, ConnectionInfo info, String action, OriginalData data) {
    }

    /** A sendable (other than the pulse) was written. */
    public void onSocketWriteResponse(Context context, ConnectionInfo info, String action, ISendable data) {
    }

    /** The pulse was written. */
    public void onPulseSend(Context context, ConnectionInfo info, IPulseSendable data) {
    }
}
