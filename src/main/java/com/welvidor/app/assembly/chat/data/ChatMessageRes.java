/*
 * One chat message, either from the server or sent and received locally: ids, sender, content and
 * its type, optional extra parameter, creation time and group data. The nested SendUser carries
 * the sender's profile and decides which name to show. imageShowHeight holds only a display value.
 */
package com.welvidor.app.assembly.chat.data;

import android.text.TextUtils;

/**
 * 聊天记录中的一条消息（服务器记录或本地收发的消息）
 */
public class ChatMessageRes {

    private String id;
    private String msgId;
    private String sendUserId;
    /**
     * Starts as an empty SendUser, so a message built in code always has an object whose fields
     * can be filled.
     */
    private SendUser sendUser = new SendUser();
    private String content;
    private int contentType;
    private String appendParam;
    /**
     * Boxed so that an unset time stays null; ChatTimeUtil.getTime turns a null time into an empty
     * string.
     */
    private Long createTime;
    /**
     * Boxed, so these stay null until set.
     */
    private Integer chatType;
    private Integer groupChatType;
    private String groupId;
    //临时显示
    private int imageShowHeight;

    public String getId() {
        return id;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public String getSendUserId() {
        return sendUserId;
    }

    public void setSendUserId(String sendUserId) {
        this.sendUserId = sendUserId;
    }

    public SendUser getSendUser() {
        return sendUser;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getContentType() {
        return contentType;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    public String getAppendParam() {
        return appendParam;
    }

    public void setAppendParam(String appendParam) {
        this.appendParam = appendParam;
    }

    public Long getCreateTime() {
        return createTime;
    }

    /**
     * Takes a primitive, so once this setter is used the time is never null.
     */
    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setChatType(Integer chatType) {
        this.chatType = chatType;
    }

    public void setGroupChatType(Integer groupChatType) {
        this.groupChatType = groupChatType;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    /**
     * 群聊消息带群 id
     */
    public boolean isGroup() {
        // A null or empty group id makes the message a non-group one.
        return !TextUtils.isEmpty(groupId);
    }

    public int getImageShowHeight() {
        return imageShowHeight;
    }

    public void setImageShowHeight(int imageShowHeight) {
        this.imageShowHeight = imageShowHeight;
    }

    /**
     * 发送人
     */
    public static class SendUser {
        private String appUserId;
        private String name;
        private String remark;
        private String headImg;
        private String role;
        private String isInitiator;

        public String getAppUserId() {
            return appUserId;
        }

        public void setName(String name) {
            this.name = name;
        }

        /**
         * 有备注时显示备注，否则显示名称
         */
        public String getShowName() {
            // A null or empty remark falls back to the name, which may itself be null.
            return TextUtils.isEmpty(remark) ? name : remark;
        }

        public String getHeadImg() {
            return headImg;
        }

        public void setHeadImg(String headImg) {
            this.headImg = headImg;
        }

        public String getRole() {
            return role;
        }

        public void setRole(String role) {
            this.role = role;
        }

        public boolean isInitiator() {
            // Only the exact string "1" counts; null or any other value means not the initiator.
            return "1".equals(isInitiator);
        }

        public void setIsInitiator(String isInitiator) {
            this.isInitiator = isInitiator;
        }
    }
}
