/*
 * Holds one one-to-one chat message as a plain mutable bean: the text and its content type code,
 * the sender's id and ChatFriendRes details, the receiver's id, an extra parameter string, a chat
 * type code, a store id and a do-not-disturb value. Each accessor simply reads or writes its
 * field, so nulls pass through, and the Integer codes stay null until set.
 */
package com.belletor.chat.res;

public class SingleRes {
	private String content;
	private String sendUserId;
	private String receivedId;
	private ChatFriendRes sendUser;
	private Integer contentType;
	private String appendParam;
	private Integer chatType;
	private String storeId;
	private String noDisturbing;
	
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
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
	public ChatFriendRes getSendUser() {
		return sendUser;
	}
	public void setSendUser(ChatFriendRes sendUser) {
		this.sendUser = sendUser;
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
	public Integer getChatType() {
		return chatType;
	}
	public void setChatType(Integer chatType) {
		this.chatType = chatType;
	}
	public String getStoreId() {
		return storeId;
	}
	public void setStoreId(String storeId) {
		this.storeId = storeId;
	}
	public String getNoDisturbing() {
		return noDisturbing;
	}
	public void setNoDisturbing(String noDisturbing) {
		this.noDisturbing = noDisturbing;
	}
	
}
