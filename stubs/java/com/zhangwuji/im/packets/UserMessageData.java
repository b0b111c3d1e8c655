/*
 * Stands in for the chat library's com.zhangwuji.im.packets.UserMessageData: the get-messages reply
 * {"data":{"friends":{"<other user id>":[ChatBody, ... oldest first]}}}.
 */
package com.zhangwuji.im.packets;

import java.util.List;
import java.util.Map;

public class UserMessageData extends Message {
    private Data data;

    /** For Gson. */
    private UserMessageData() {
    }

    public UserMessageData(Map<String, List<ChatBody>> friends) {
        this.data = new Data(friends);
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        private Map<String, List<ChatBody>> friends;

        private Data() {
        }

        public Data(Map<String, List<ChatBody>> friends) {
            this.friends = friends;
        }

        public Map<String, List<ChatBody>> getFriends() {
            return friends;
        }
    }
}
