/*
 * Stands in for the chat library's com.zhangwuji.im.packets.Command: the command byte of a chat packet
 * (header byte 2). The client switches on name() / toString(), so only the numbers below are ours; the
 * stand-in chat server (standin.chat.ChatServer) uses this same enum.
 */
package com.zhangwuji.im.packets;

public enum Command {
    COMMAND_LOGIN_REQ(5),
    COMMAND_LOGIN_RESP(6),
    COMMAND_CHAT_REQ(11),
    COMMAND_CHAT_RESP(12),
    COMMAND_HEARTBEAT_REQ(13),
    COMMAND_GET_MESSAGE_REQ(19),
    COMMAND_GET_MESSAGE_RESP(20),
    COMMAND_DELETE_OFFLINE_REQ(21),
    COMMAND_DELETE_OFFLINE_RESP(22);

    private final int number;

    Command(int number) {
        this.number = number;
    }

    public int getNumber() {
        return number;
    }

    /** The command with this number (a header byte widens to it), or null when there is none. */
    public static Command valueOf(int number) {
        for (Command c : values()) {
            if (c.number == number) {
                return c;
            }
        }
        return null;
    }
}
