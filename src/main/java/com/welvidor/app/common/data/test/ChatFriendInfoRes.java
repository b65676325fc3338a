/*
 * Holds per-friend settings as text flags and offers boolean views of the do-not-disturb and
 * blacklist flags.
 */
package com.welvidor.app.common.data.test;

public class ChatFriendInfoRes {
	private String remark; // 备注
	private String noDisturbing; // 消息免打扰

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getNoDisturbing() {
		return noDisturbing;
	}

	/**
	 * True only for exactly "1"; null or any other text gives false. That is the opposite default
	 * to ChatDataRes.isNoDisturbing, which treats null as on.
	 */
	public boolean isDisturbing() {
		return "1".equals(noDisturbing);
	}

	public void setNoDisturbing(String noDisturbing) {
		this.noDisturbing = noDisturbing;
	}

	private String isBlacklist; // 是否黑名单(0.否，1.是)

	public String getIsBlacklist() {
		return isBlacklist;
	}

	/**
	 * Also true only for "1", so null means not blacklisted.
	 */
	public boolean isBlacklist() {
		return "1".equals(isBlacklist);
	}

	public void setIsBlacklist(String isBlacklist) {
		this.isBlacklist = isBlacklist;
	}
}
