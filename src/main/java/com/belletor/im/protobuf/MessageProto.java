package com.belletor.im.protobuf;

/**
 * The envelope of every message between the app and the IM server, one JSON object per line:
 * {"head":{"msgId":…,"msgType":…,"timestamp":…,"extend":…},"body":{…}}. The head's msgType
 * (MessageType) tells which class the body is read as.
 */
public class MessageProto<T> {
    private Head head;
    private T body;

    public MessageProto(Head head, T body) {
        this.head = head;
        this.body = body;
    }

    public Head getHead() {
        return head;
    }

    public T getBody() {
        return body;
    }

    public static class Head {
        private String msgId;
        private int msgType;
        private long timestamp;
        private String extend;

        public Head(String msgId, int msgType, long timestamp, String extend) {
            this.msgId = msgId;
            this.msgType = msgType;
            this.timestamp = timestamp;
            this.extend = extend;
        }

        public String getMsgId() {
            return msgId;
        }

        public int getMsgType() {
            return msgType;
        }

        public long getTimestamp() {
            return timestamp;
        }

        public String getExtend() {
            return extend;
        }
    }
}
