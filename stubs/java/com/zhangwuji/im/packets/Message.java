/*
 * Stands in for the chat library's packet-body base class: every body travels as its Gson JSON in UTF-8.
 */
package com.zhangwuji.im.packets;

import com.google.gson.Gson;

import java.nio.charset.StandardCharsets;

public class Message {
    public byte[] toByte() {
        return new Gson().toJson(this).getBytes(StandardCharsets.UTF_8);
    }
}
