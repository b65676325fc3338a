package com.welvidor.app.common.data.test;

import com.belletor.chat.res.ChatFriendRes;

/**
 * A user found by search or looked up by id. isFriend is "1" when the user is already a friend.
 */
public class ChatSearchUserRes {
	private String id; // IM id
	private String appUserId;
	private String name;
	private String headImg;
	private String account;
	private String address;
	private String personalizedSignature;
	private String role;
	private String isFriend;

	public String getId() {
		return id;
	}

	public String getAppUserId() {
		return appUserId;
	}

	public String getName() {
		return name;
	}

	public String getHeadImg() {
		return headImg;
	}

	public String getAccount() {
		return account;
	}

	public String getAddress() {
		return address;
	}

	public String getPersonalizedSignature() {
		return personalizedSignature;
	}

	public String getRole() {
		return role;
	}

	public boolean isFriend() {
		return "1".equals(isFriend);
	}

	public boolean isUserFriend() {
		return isFriend();
	}

	/**
	 * A new ChatFriendRes on each call, built from this user's fields.
	 */
	public ChatFriendRes getChatFriendRes() {
		ChatFriendRes chatFriendRes = new ChatFriendRes();
		chatFriendRes.setId(id);
		chatFriendRes.setAppUserId(appUserId);
		chatFriendRes.setName(name);
		chatFriendRes.setHeadImg(headImg);
		chatFriendRes.setAccount(account);
		chatFriendRes.setAddress(address);
		chatFriendRes.setPersonalizedSignature(personalizedSignature);
		chatFriendRes.setRole(role);
		return chatFriendRes;
	}
}
