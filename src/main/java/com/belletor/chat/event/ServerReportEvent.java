package com.belletor.chat.event;

/**
 * The IM server's report on one sent message, matched to it by msgId. resCode "1" means the
 * server took the message; any other code means it was not sent, and resMessage says why.
 */
public class ServerReportEvent {
    private String msgId;
    private String resCode;
    private String resMessage;

    public ServerReportEvent(String msgId, String resCode, String resMessage) {
        this.msgId = msgId;
        this.resCode = resCode;
        this.resMessage = resMessage;
    }

    public String getMsgId() {
        return msgId;
    }

    public String getResCode() {
        return resCode;
    }

    public String getResMessage() {
        return resMessage;
    }
}
