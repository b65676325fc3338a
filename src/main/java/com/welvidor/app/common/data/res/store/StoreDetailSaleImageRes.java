package com.welvidor.app.common.data.res.store;

import com.welvidor.app.assembly.data.res.BaseRes;

/**
 * One licence picture of a store.
 */
public class StoreDetailSaleImageRes extends BaseRes {
	private String url;

	public String getUrl() {
		return url;
	}
}
