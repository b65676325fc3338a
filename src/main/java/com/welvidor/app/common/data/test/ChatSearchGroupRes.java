package com.welvidor.app.common.data.test;

import com.belletor.chat.res.ChatGroupMemberRes;
import com.belletor.chat.res.ChatGroupRes;

import java.io.Serializable;

/**
 * A group found by search. groupMember is the searching user's membership, null when not in the
 * group.
 */
public class ChatSearchGroupRes implements Serializable {
	private String id;
	private String userId;
	private String groupName;
	private String groupHeadImg;
	private String groupNotice;
	private String groupMemberCount;
	private ChatGroupMemberRes groupMember;

	public String getId() {
		return id;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getGroupName() {
		return groupName;
	}

	public String getGroupHeadImg() {
		return groupHeadImg;
	}

	public String getGroupNotice() {
		return groupNotice;
	}

	public String getGroupMemberCount() {
		return groupMemberCount;
	}

	public ChatGroupMemberRes getGroupMember() {
		return groupMember;
	}

	/**
	 * A new ChatGroupRes on each call, with the role of the user's membership.
	 */
	public ChatGroupRes getChatGroupRes() {
		ChatGroupRes chatGroupRes = new ChatGroupRes();
		chatGroupRes.setId(id);
		chatGroupRes.setGroupName(groupName);
		chatGroupRes.setGroupHeadImg(groupHeadImg);
		chatGroupRes.setGroupNotice(groupNotice);
		if (groupMember != null)
			chatGroupRes.setRole(groupMember.getRole());
		return chatGroupRes;
	}
}
