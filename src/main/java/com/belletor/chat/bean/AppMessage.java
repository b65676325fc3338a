package com.belletor.chat.bean;

import com.belletor.im.protobuf.MessageProto;

/**
 * One received message as the app handles it: the head of its envelope and its already typed body.
 */
public class AppMessage {
    private MessageProto.Head head;
    private Object body;

    public MessageProto.Head getHead() {
        return head;
    }

    public void setHead(MessageProto.Head head) {
        this.head = head;
    }

    public Object getBody() {
        return body;
    }

    public void setBody(Object body) {
        this.body = body;
    }
}
