/*
 * Stands in for the chat library's com.zhangwuji.im.packets.ChatBody: one chat message, sent as bare JSON in
 * a COMMAND_CHAT_REQ and received inside MessageRespBody.data. msgType: 0 text, 1 picture URL, 2 voice URL,
 * 5 question card. read / select / unReadCount are the app's own conversation-list state (saved with Gson).
 */
package com.zhangwuji.im.packets;

public class ChatBody extends Message {
    private String from;
    private String to;
    private Integer chatType;
    private int msgType;
    private String fromNick;
    private String fromPhoto;
    private Long createTime;
    private String content;
    private Extras extras;
    private boolean read;
    private boolean select;
    private int unReadCount;

    public ChatBody() {
    }

    public String getFrom() {
        return from;
    }

    public ChatBody setFrom(String from) {
        this.from = from;
        return this;
    }

    public String getTo() {
        return to;
    }

    public ChatBody setTo(String to) {
        this.to = to;
        return this;
    }

    public ChatBody setChatType(Integer chatType) {
        this.chatType = chatType;
        return this;
    }

    public int getMsgType() {
        return msgType;
    }

    public ChatBody setMsgType(int msgType) {
        this.msgType = msgType;
        return this;
    }

    public String getFromNick() {
        return fromNick;
    }

    public ChatBody setFromNick(String fromNick) {
        this.fromNick = fromNick;
        return this;
    }

    public String getFromPhoto() {
        return fromPhoto;
    }

    public ChatBody setFromPhoto(String fromPhoto) {
        this.fromPhoto = fromPhoto;
        return this;
    }

    public Long getCreateTime() {
        return createTime;
    }

    public ChatBody setCreateTime(Long createTime) {
        this.createTime = createTime;
        return this;
    }

    public String getContent() {
        return content;
    }

    public ChatBody setContent(String content) {
        this.content = content;
        return this;
    }

    public Extras getExtras() {
        return extras;
    }

    public ChatBody setExtras(Extras extras) {
        this.extras = extras;
        return this;
    }

    public boolean isRead() {
        return read;
    }

    public ChatBody setRead(boolean read) {
        this.read = read;
        return this;
    }

    public boolean isSelect() {
        return select;
    }

    public ChatBody setSelect(boolean select) {
        this.select = select;
        return this;
    }

    public int getUnReadCount() {
        return unReadCount;
    }

    public ChatBody setUnReadCount(int unReadCount) {
        this.unReadCount = unReadCount;
        return this;
    }

    /** Extra fields: the class of the conversation, a voice length in seconds, a question card's fields. */
    public static class Extras {
        private String classId;
        private Integer aTimeLength;
        private String questionNum;
        private String questionId;
        private String questionType;

        public Extras() {
        }

        public String getClassId() {
            return classId;
        }

        public void setClassId(String classId) {
            this.classId = classId;
        }

        public int getaTimeLength() {
            return aTimeLength == null ? 0 : aTimeLength;
        }

        public void setaTimeLength(int aTimeLength) {
            this.aTimeLength = aTimeLength;
        }

        public String getQuestionNum() {
            return questionNum;
        }

        public void setQuestionNum(String questionNum) {
            this.questionNum = questionNum;
        }

        public String getQuestionId() {
            return questionId;
        }

        public void setQuestionId(String questionId) {
            this.questionId = questionId;
        }

        public String getQuestionType() {
            return questionType;
        }

        public void setQuestionType(String questionType) {
            this.questionType = questionType;
        }
    }
}
