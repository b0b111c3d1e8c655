/*
 * Stands in for the chat library's com.zhangwuji.im.packets.MessageReqBody: the get-messages body.
 * type 0 = this user's offline messages; type 1 = history of userId with fromUserId, the count messages
 * before the newest offset ones, oldest first.
 */
package com.zhangwuji.im.packets;

public class MessageReqBody extends Message {
    private Integer type;
    private String userId;
    private String fromUserId;
    private Integer offset;
    private Integer count;

    public MessageReqBody() {
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getFromUserId() {
        return fromUserId;
    }

    public void setFromUserId(String fromUserId) {
        this.fromUserId = fromUserId;
    }

    public Integer getOffset() {
        return offset;
    }

    public void setOffset(Integer offset) {
        this.offset = offset;
    }

    public Integer getCount() {
        return count;
    }

    public void setCount(Integer count) {
        this.count = count;
    }
}
