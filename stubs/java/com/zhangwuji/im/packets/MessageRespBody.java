/*
 * Stands in for the chat library's com.zhangwuji.im.packets.MessageRespBody: a server reply
 * {"code":...,"msg":...,"data":<ChatBody>}. An incoming chat message (COMMAND_CHAT_REQ from the server)
 * carries the message in data; acknowledgements may leave data out.
 */
package com.zhangwuji.im.packets;

public class MessageRespBody extends Message {
    private Integer code;
    private String msg;
    private ChatBody data;

    /** For Gson. */
    private MessageRespBody() {
    }

    public MessageRespBody(Integer code, String msg, ChatBody data) {
        this.code = code;
        this.msg = msg;
        this.data = data;
    }

    public ChatBody getData() {
        return data;
    }
}
