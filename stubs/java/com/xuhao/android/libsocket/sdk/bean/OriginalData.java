/*
 * Stands in for OkSocket's com.xuhao.android.libsocket.sdk.bean.OriginalData: one frame as read from the
 * socket, split into the header (the header protocol's length) and the body.
 */
package com.xuhao.android.libsocket.sdk.bean;

public class OriginalData {
    private final byte[] headBytes;
    private final byte[] bodyBytes;

    public OriginalData(byte[] headBytes, byte[] bodyBytes) {
        this.headBytes = headBytes;
        this.bodyBytes = bodyBytes;
    }

    public byte[] getHeadBytes() {
        return headBytes;
    }

    public byte[] getBodyBytes() {
        return bodyBytes;
    }
}
