/*
 * Gson fills the fields from server JSON, and the ORM stores them under the _user_id and _group_id
 * columns with an auto-increment local key. The remark and role belong to the current user, not to
 * the group. MessageProcessor overwrites noDisturbing with a group chat body's value before
 * attaching the group to its GroupMessage.
 */
package com.belletor.chat.res;

import android.provider.BaseColumns;

import com.welvidor.app.base.database.orm.db.annotation.Column;
import com.welvidor.app.base.database.orm.db.annotation.PrimaryKey;
import com.welvidor.app.base.database.orm.db.enums.AssignType;

import java.io.Serializable;

/**
 * A chat group as seen by the current user (role, remark, do-not-disturb), also cached locally.
 * role: "1" owner, "2" admin, "3" member.
 */
public class ChatGroupRes implements Serializable {
	/**
	 * The same text as ChatFriendRes.COL_USER_ID, so both tables filter by owner under one column
	 * name.
	 */
	public static final String COL_USER_ID = "_user_id";
	public static final String COL_GROUP_ID = "_group_id";

	/**
	 * Assigned on insert; it has no getter or setter here.
	 */
	@PrimaryKey(AssignType.AUTO_INCREMENT)
	@Column(BaseColumns._ID)
	private long localId;
	@Column(COL_USER_ID)
	private String userId;
	@Column(COL_GROUP_ID)
	private String id; // 群id
	private String groupName;
	private String groupHeadImg;
	private String groupAccount;
	private String groupNotice;
	private String remark; // 我在本群的昵称
	/**
	 * Compared as text, e.g. "1" for owner, so a numeric check would not match.
	 */
	private String role;
	private String noDisturbing; // 消息免打扰(0.关闭，1.打开)

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public String getGroupHeadImg() {
		return groupHeadImg;
	}

	public void setGroupHeadImg(String groupHeadImg) {
		this.groupHeadImg = groupHeadImg;
	}

	public String getGroupAccount() {
		return groupAccount;
	}

	public void setGroupAccount(String groupAccount) {
		this.groupAccount = groupAccount;
	}

	public String getGroupNotice() {
		return groupNotice;
	}

	public void setGroupNotice(String groupNotice) {
		this.groupNotice = groupNotice;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getRole() {
		return role;
	}

	public void setRole(String role) {
		this.role = role;
	}

	public String getNoDisturbing() {
		return noDisturbing;
	}

	public boolean isNoDisturbing() {
		// A null or unknown value reads as off; only "1" turns it on.
		return "1".equals(noDisturbing);
	}

	public void setNoDisturbing(String noDisturbing) {
		this.noDisturbing = noDisturbing;
	}
}
