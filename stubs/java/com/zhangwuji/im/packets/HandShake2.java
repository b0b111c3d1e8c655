/*
 * Stands in for the chat library's com.zhangwuji.im.packets.HandShake2: wraps a TcpPacket as something the
 * socket can send; parse() gives the whole frame (header and body).
 */
package com.zhangwuji.im.packets;

import com.xuhao.android.libsocket.sdk.bean.ISendable;
import com.zhangwuji.im.TcpPacket;

public class HandShake2 implements ISendable {
    private final TcpPacket packet;

    public HandShake2(TcpPacket packet) {
        this.packet = packet;
    }

    @Override
    public byte[] parse() {
        return packet.encode();
    }
}
