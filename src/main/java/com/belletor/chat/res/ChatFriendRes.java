/*
 * Gson fills the fields by name from server JSON. The ORM annotations map userId and id to the
 * owner and friend columns under an auto-increment local key. Flags stay as the strings the server
 * sent, and the is… helpers turn them into booleans. MessageProcessor overwrites noDisturbing with
 * the chat body's value before passing the contact on.
 */
package com.belletor.chat.res;

import android.provider.BaseColumns;
import android.text.TextUtils;

import com.welvidor.app.base.database.orm.db.annotation.Column;
import com.welvidor.app.base.database.orm.db.annotation.PrimaryKey;
import com.welvidor.app.base.database.orm.db.enums.AssignType;

import java.io.Serializable;

/**
 * A chat contact as the IM server sends it, also cached locally (one row per owner and friend id).
 * The flags are "1" for on; anything else, null included, reads as off.
 */
public class ChatFriendRes implements Serializable {
	/**
	 * Column names shared with the annotations below, usable in queries by owner and friend id.
	 */
	public static final String COL_USER_ID = "_user_id";
	public static final String COL_FRIEND_ID = "_friend_id";

	@PrimaryKey(AssignType.AUTO_INCREMENT)
	@Column(BaseColumns._ID)
	private long localId;
	@Column(COL_USER_ID)
	private String userId; // 所属人IM id
	@Column(COL_FRIEND_ID)
	private String id; // 好友IM id
	private String appUserId;
	private String name;
	private String headImg;
	private String remark;
	private String role;
	private String account;
	private String address;
	private String personalizedSignature;
	private String isBlacklist; // 是否黑名单(0.否，1.是)
	private String noDisturbing; // 消息免打扰(0.关闭，1.打开)
	private String isFriend; // 是否好友(0.否，1.是)
	private String isStoreLeader; // 是否店主(0.否，1.是)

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

	public String getAppUserId() {
		return appUserId;
	}

	public void setAppUserId(String appUserId) {
		this.appUserId = appUserId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getHeadImg() {
		return headImg;
	}

	public void setHeadImg(String headImg) {
		this.headImg = headImg;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	/**
	 * The remark when there is one, else the name.
	 */
	public String getShowName() {
		// TextUtils.isEmpty counts both null and "" as empty, so a remark of "" also falls back to
		// name. With remark null and name "Li", the result is "Li".
		return TextUtils.isEmpty(remark) ? name : remark;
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

	public void setAccount(String account) {
		this.account = account;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getPersonalizedSignature() {
		return personalizedSignature;
	}

	public void setPersonalizedSignature(String personalizedSignature) {
		this.personalizedSignature = personalizedSignature;
	}

	public String getIsBlacklist() {
		return isBlacklist;
	}

	public boolean isBlacklist() {
		// Comparing from the "1" side makes a null flag read as false instead of throwing; the
		// other is… helpers do the same.
		return "1".equals(isBlacklist);
	}

	public void setIsBlacklist(String isBlacklist) {
		this.isBlacklist = isBlacklist;
	}

	public String getNoDisturbing() {
		return noDisturbing;
	}

	public boolean isNoDisturbing() {
		return "1".equals(noDisturbing);
	}

	public void setNoDisturbing(String noDisturbing) {
		this.noDisturbing = noDisturbing;
	}

	/**
	 * isFriend and isStoreLeader have no setter or raw getter, so their values come from the JSON
	 * the contact was built from.
	 */
	public boolean isFriend() {
		return "1".equals(isFriend);
	}

	public boolean isStoreLeader() {
		return "1".equals(isStoreLeader);
	}
}
