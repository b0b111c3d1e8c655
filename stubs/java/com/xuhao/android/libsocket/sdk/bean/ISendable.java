/*
 * Stands in for OkSocket's com.xuhao.android.libsocket.sdk.bean.ISendable: something the socket can write;
 * parse() gives the bytes to send.
 */
package com.xuhao.android.libsocket.sdk.bean;

public interface ISendable {
    byte[] parse();
}
