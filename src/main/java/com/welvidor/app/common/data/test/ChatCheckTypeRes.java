/*
 * Holds the friend-add and group-join check settings as strings and fills in a fixed default
 * whenever one is read while empty.
 */
package com.welvidor.app.common.data.test;

import android.text.TextUtils;

public class ChatCheckTypeRes {
	private String addFriendType; // 加好友验证
	private String joinGroupType; // 加群验证

	/**
	 * A null or "" value is replaced with "2" and written back into the field, so reading has a
	 * side effect and later reads return "2" until setAddFriendType changes it.
	 */
	public String getAddFriendType() {
		if (TextUtils.isEmpty(addFriendType)) {
			addFriendType = "2";
		}
		return addFriendType;
	}

	public void setAddFriendType(String addFriendType) {
		this.addFriendType = addFriendType;
	}

	/**
	 * Same lazy write-back default as getAddFriendType, but with "1".
	 */
	public String getJoinGroupType() {
		if (TextUtils.isEmpty(joinGroupType)) {
			joinGroupType = "1";
		}
		return joinGroupType;
	}

	public void setJoinGroupType(String joinGroupType) {
		this.joinGroupType = joinGroupType;
	}
}
