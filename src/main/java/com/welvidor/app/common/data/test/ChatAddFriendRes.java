package com.welvidor.app.common.data.test;

import java.io.Serializable;

/**
 * Answer to an add-friend request. status: "1" added at once, "2" needs a verification message,
 * "3" the user refuses all requests. userId and friendId are filled in by the app before the
 * verification page opens.
 */
public class ChatAddFriendRes implements Serializable {
	private String status;
	private String userId;
	private String friendId;

	public String getStatus() {
		return status;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getFriendId() {
		return friendId;
	}

	public void setFriendId(String friendId) {
		this.friendId = friendId;
	}
}
