/*
 * Stands in for the chat library's com.zhangwuji.im.packets.OfflineBody: the delete-offline-messages body
 * {"userId":...}.
 */
package com.zhangwuji.im.packets;

public class OfflineBody extends Message {
    private String userId;

    /** For Gson. */
    private OfflineBody() {
    }

    public OfflineBody(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }
}
