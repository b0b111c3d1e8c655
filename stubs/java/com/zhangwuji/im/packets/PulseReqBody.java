/*
 * Stands in for the chat library's com.zhangwuji.im.packets.PulseReqBody: the heartbeat packet handed to the
 * socket's pulse manager; parse() gives the whole frame.
 */
package com.zhangwuji.im.packets;

import com.xuhao.android.libsocket.sdk.bean.IPulseSendable;
import com.zhangwuji.im.TcpPacket;

public class PulseReqBody implements IPulseSendable {
    private final TcpPacket packet;

    public PulseReqBody(TcpPacket packet) {
        this.packet = packet;
    }

    @Override
    public byte[] parse() {
        return packet.encode();
    }
}
