/*
 * Holds one group chat message as a plain mutable bean: the text and its content type code, the
 * sender, the group and a receiving user, an extra parameter string, the group's and a member's
 * details, a group chat type code and a do-not-disturb value. Every accessor reads or writes one
 * field with no checks, so any value, null included, passes through unchanged.
 */
package com.belletor.chat.res;

public class GroupRes {
	private String content;
	private String sendUserId;
	private String groupId;
	private String receivedUserId;
	/**
	 * Boxed Integer, so it stays null until set, and unboxing it while unset throws
	 * NullPointerException.
	 */
	private Integer contentType;
	private String appendParam;
	private ChatGroupRes groupRep;
	private ChatGroupMemberRes groupMemberRep;
	private Integer groupChatType;
	/**
	 * Kept as a String rather than a boolean; this class gives its values no meaning of its own.
	 */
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
	public String getGroupId() {
		return groupId;
	}
	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}
	public String getReceivedUserId() {
		return receivedUserId;
	}
	public void setReceivedUserId(String receivedUserId) {
		this.receivedUserId = receivedUserId;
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
	public ChatGroupRes getGroupRep() {
		return groupRep;
	}
	public void setGroupRep(ChatGroupRes groupRep) {
		this.groupRep = groupRep;
	}
	public ChatGroupMemberRes getGroupMemberRep() {
		return groupMemberRep;
	}
	public void setGroupMemberRep(ChatGroupMemberRes groupMemberRep) {
		this.groupMemberRep = groupMemberRep;
	}
	public Integer getGroupChatType() {
		return groupChatType;
	}
	public void setGroupChatType(Integer groupChatType) {
		this.groupChatType = groupChatType;
	}
	public String getNoDisturbing() {
		return noDisturbing;
	}
	public void setNoDisturbing(String noDisturbing) {
		this.noDisturbing = noDisturbing;
	}
	
	
}
