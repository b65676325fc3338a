package com.belletor.chat.im;

/**
 * The kinds of message the IM server and the app exchange (the head's msgType), and the forms a
 * chat message's content takes (its contentType).
 */
public enum MessageType {
    /**
     * App → server: user and token; server → app: the user's IM id (LoginMessage).
     */
    LOGIN(1001),
    /**
     * Server → app: whether a sent message was taken (ServerReportEvent).
     */
    SERVER_REPORT(1010),
    SINGLE_CHAT(2001),
    GROUP_CHAT(3001),
    GUIDE_SALE_CHAT(5004),
    GUIDE_BUY_CHAT(5005),
    GUIDE_BUY_EVALUATE(5006),
    GUIDE_BUY_CANCEL(5007),
    CHECK_CHAT_ADD(6001),
    NOTICE_INFO(6002);

    private final int msgType;

    MessageType(int msgType) {
        this.msgType = msgType;
    }

    public int getMsgType() {
        return msgType;
    }

    public enum MessageContentType {
        TEXT(1),
        IMAGE(2),
        VOICE(3),
        VIDEO(4),
        GOODS(5),
        OPUS(6),
        MONEY(7);

        private final int msgContentType;

        MessageContentType(int msgContentType) {
            this.msgContentType = msgContentType;
        }

        public int getMsgContentType() {
            return msgContentType;
        }
    }
}
