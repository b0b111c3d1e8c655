/*
 * Stands in for the chat library's com.zhangwuji.im.packets.PulseBean: the heartbeat body {"hbbyte":"1"}.
 */
package com.zhangwuji.im.packets;

public class PulseBean extends Message {
    private String hbbyte;

    public PulseBean(String hbbyte) {
        this.hbbyte = hbbyte;
    }
}
