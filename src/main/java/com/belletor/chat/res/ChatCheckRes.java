package com.belletor.chat.res;

import java.io.Serializable;

/**
 * A verification request (type "1" add friend, "2" apply to a group, "3" group invitation) with its
 * status ("1" pending, "2" agreed, "3" refused).
 */
public class ChatCheckRes implements Serializable {
	private String validateMessageId;
	private String type;
	private String status;
	private String content;
	private String userContent; // 申请附言
	private String groupName;
	private String createTime;
	private String receivedUserId;
	private String userId;
	private ChatFriendRes sendUser;

	public String getValidateMessageId() {
		return validateMessageId;
	}

	public String getType() {
		return type;
	}

	public String getStatus() {
		return status;
	}

	public String getContent() {
		return content;
	}

	public String getUserContent() {
		return userContent;
	}

	public String getGroupName() {
		return groupName;
	}

	public String getCreateTime() {
		return createTime;
	}

	public String getReceivedUserId() {
		return receivedUserId;
	}

	/**
	 * Whether this request was sent to the given IM id.
	 */
	public boolean isCurrentCheck(String imId) {
		return receivedUserId != null && receivedUserId.equals(imId);
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public ChatFriendRes getSendUser() {
		return sendUser;
	}
}
