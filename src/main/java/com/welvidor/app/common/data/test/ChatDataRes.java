/*
 * Describes one chat session entry: who it is with, the last message content and time, the unread
 * count, the owner and the do-not-disturb state. Besides plain accessors, it derives a display
 * name. It also builds fresh ChatGroupRes or ChatFriendRes objects from its own fields, so an
 * entry can be passed to code that expects a group or a friend. Several fields are declared
 * further down beside their accessors; Java lets methods use fields declared later, so that order
 * has no effect.
 */
package com.welvidor.app.common.data.test;

import android.text.TextUtils;

import com.belletor.chat.res.ChatFriendRes;
import com.belletor.chat.res.ChatGroupRes;

public class ChatDataRes {
	private String appendParam;
	private String chatType;
	private String content;
	private String type;
	private String objectNickname;
	/**
	 * chatTime and noReadCount are boxed Longs and may be null, so unboxing them without a check
	 * throws a NullPointerException.
	 */
	private Long chatTime;
	/**
	 * A primitive int, so it reads 0 when never set rather than null.
	 */
	private int contentType;
	private Long noReadCount;
	/**
	 * The group and friend builders use chatObjectId as the id, not objectId.
	 */
	private String chatObjectId;

	public String getAppendParam() {
		return appendParam;
	}

	public void setAppendParam(String appendParam) {
		this.appendParam = appendParam;
	}

	public String getChatType() {
		return chatType;
	}

	public void setChatType(String chatType) {
		this.chatType = chatType;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getObjectNickname() {
		return objectNickname;
	}

	public void setObjectNickname(String objectNickname) {
		this.objectNickname = objectNickname;
	}

	public Long getChatTime() {
		return chatTime;
	}

	public void setChatTime(Long chatTime) {
		this.chatTime = chatTime;
	}

	public int getContentType() {
		return contentType;
	}

	public void setContentType(int contentType) {
		this.contentType = contentType;
	}

	/**
	 * Prefers objectNickname and falls back to name when the nickname is null or "". For example,
	 * a null nickname with name "A" gives "A". If both are empty, the result is whatever name
	 * holds, possibly null.
	 */
	public String getShowName() {
		if (TextUtils.isEmpty(objectNickname)) {
			return name;
		}
		return objectNickname;
	}

	public Long getNoReadCount() {
		return noReadCount;
	}

	public void setNoReadCount(Long noReadCount) {
		this.noReadCount = noReadCount;
	}

	private String ownerId; // 列表所属人企业id

	public String getOwnerId() {
		return ownerId;
	}

	public void setOwnerId(String ownerId) {
		this.ownerId = ownerId;
	}

	private String objectId; // 好友聊天会话(好友关系id)，群聊天会话(群id)

	public String getObjectId() {
		return objectId;
	}

	public void setObjectId(String objectId) {
		this.objectId = objectId;
	}

	private String sendUserId; // 发送人企业Id

	public String getSendUserId() {
		return sendUserId;
	}

	public void setSendUserId(String sendUserId) {
		this.sendUserId = sendUserId;
	}

	private String name; // 好友（用户  店铺,员工名称）群（群名称）

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	private String headImg; // 好友（用户 头像  店铺Log员工头像）群（群头像）

	public String getHeadImg() {
		return headImg;
	}

	public void setHeadImg(String headImg) {
		this.headImg = headImg;
	}

	/**
	 * Builds a new object on every call from chatObjectId, headImg, name and role; changes made to
	 * the returned object are not copied back here.
	 */
	public ChatGroupRes getChatGroupRes() {
		ChatGroupRes chatGroupRes = new ChatGroupRes();
		chatGroupRes.setId(chatObjectId);
		chatGroupRes.setGroupHeadImg(headImg);
		chatGroupRes.setGroupName(name);
		chatGroupRes.setRole(role);
		return chatGroupRes;
	}

	/**
	 * Same pattern for a friend. objectNickname becomes the remark, and appUserId is passed
	 * through, which the group builder does not do.
	 */
	public ChatFriendRes getChatFriendRes() {
		ChatFriendRes chatFriendRes = new ChatFriendRes();
		chatFriendRes.setName(name);
		chatFriendRes.setHeadImg(headImg);
		chatFriendRes.setRemark(objectNickname);
		chatFriendRes.setId(chatObjectId);
		chatFriendRes.setRole(role);
		chatFriendRes.setAppUserId(appUserId);
		return chatFriendRes;
	}

	private String role; // 发送人角色

	public String getRole() {
		return role;
	}

	public void setRole(String role) {
		this.role = role;
	}

	public String getChatObjectId() {
		return chatObjectId;
	}

	public void setChatObjectId(String chatObjectId) {
		this.chatObjectId = chatObjectId;
	}

	private String appUserId;

	public String getAppUserId() {
		return appUserId;
	}

	public void setAppUserId(String appUserId) {
		this.appUserId = appUserId;
	}

	/**
	 * Returns true for every value except exactly "0", including null and "", so an unset field
	 * reads as do-not-disturb on.
	 */
	public boolean isNoDisturbing() {
		return !"0".equals(noDisturbing);
	}

	public String getNoDisturbing() {
		return noDisturbing;
	}

	public void setNoDisturbing(String noDisturbing) {
		this.noDisturbing = noDisturbing;
	}

	private String noDisturbing; // 消息免打扰(0.关闭，其他则是打开)
}
