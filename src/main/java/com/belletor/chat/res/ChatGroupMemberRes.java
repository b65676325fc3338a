/*
 * A member as Gson fills it from server JSON; only name and role can be changed through setters.
 * All flags and roles stay as the server's strings, compared as text.
 */
package com.belletor.chat.res;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * One member of a chat group. role: "1" owner, "2" admin, "3" member.
 */
public class ChatGroupMemberRes implements Serializable {
	private String memberId;
	private String appUserId;
	private String name;
	private String remark; // 群昵称
	private String headImg;
	private String role;
	private String account;
	private String address;
	private String personalizedSignature;
	/**
	 * Kept as the raw string, with no boolean helper.
	 */
	private String isInitiator;

	public String getMemberId() {
		return memberId;
	}

	public String getAppUserId() {
		return appUserId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getRemark() {
		return remark;
	}

	/**
	 * The group nickname when there is one, else the name.
	 */
	public String getShowName() {
		// null and "" both count as no nickname and fall back to name.
		return TextUtils.isEmpty(remark) ? name : remark;
	}

	public String getHeadImg() {
		return headImg;
	}

	public String getRole() {
		return role;
	}

	public void setRole(String role) {
		this.role = role;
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

	public String getIsInitiator() {
		return isInitiator;
	}
}
