package com.welvidor.app.common.data.res.store;

import com.welvidor.app.assembly.data.res.BaseRes;

/**
 * A tab of a store's page (layoutMenuId "2" is all products) or a store product category.
 */
public class StoreDetailMenuRes extends BaseRes {
	private String pid;
	private String name;
	private String layoutMenuId;
	private String isDefault;//是否默认布局 0 否 1 是

	public String getPid() {
		return pid;
	}

	public String getName() {
		return name;
	}

	public String getLayoutMenuId() {
		return layoutMenuId;
	}

	public boolean isDefault() {
		return "1".equals(isDefault);
	}
}
