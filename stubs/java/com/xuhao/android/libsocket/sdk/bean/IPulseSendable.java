/*
 * Stands in for OkSocket's com.xuhao.android.libsocket.sdk.bean.IPulseSendable: the heartbeat the pulse
 * manager sends; writing it is reported through onPulseSend instead of onSocketWriteResponse.
 */
package com.xuhao.android.libsocket.sdk.bean;

public interface IPulseSendable extends ISendable {
}
