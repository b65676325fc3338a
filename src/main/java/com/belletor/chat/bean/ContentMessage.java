/*
 * Holds the message data that MessageProcessor copies from a received head and body and reads back
 * when it sends one. GuideMessage, GroupMessage and SingleMessage build on these fields. Every
 * field is a plain settable value with no checks, so any field the sender or the server leaves out
 * stays at its default: null, 0 or 0L.
 */
package com.belletor.chat.bean;

import java.io.Serializable;

/**
 * The fields every chat message shares: the head part (msgId, msgType, timestamp, extend) and the
 * content part (who sends it to whom, what and in which form).
 */
public class ContentMessage implements Serializable {
    /**
     * Ties an outgoing message to its ServerReportEvent. IMSClientBootstrap also posts a "0"
     * report under this id when the line cannot be written.
     */
    protected String msgId;
    /**
     * A MessageType code, e.g. 2001 for SINGLE_CHAT; MessageProcessor.receiveMsg picks its branch
     * by this value.
     */
    protected int msgType;
    protected long timestamp;
    protected String extend;
    protected String key;
    protected String sendUserId;
    /**
     * On a sent group message this holds the group id (it goes to GroupRes.groupId). On a received
     * one it holds the body's receivedUserId instead.
     */
    protected String receivedId;
    protected String content;
    /**
     * Boxed, so it stays null when the body carries no contentType. Set values follow
     * MessageContentType, e.g. 1 text or 2 image.
     */
    protected Integer contentType;
    protected String appendParam;

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getExtend() {
        return extend;
    }

    public void setExtend(String extend) {
        this.extend = extend;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getSendUserId() {
        return sendUserId;
    }

    public void setSendUserId(String sendUserId) {
        this.sendUserId = sendUserId;
    }

    public String getReceivedId() {
        return receivedId;
    }

    public void setReceivedId(String receivedId) {
        this.receivedId = receivedId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public Integer getContentType() {
        return contentType;
    }

    public void setContentType(Integer contentType) {
        this.contentType = contentType;
    }

    public String getAppendParam() {
        return appendParam;
    }

    public void setAppendParam(String appendParam) {
        this.appendParam = appendParam;
    }
}
