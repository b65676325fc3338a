/*
 * Wraps one encoded string field and offers a parsed list view of it, built with
 * BaseRes.parseDataList.
 */
package com.welvidor.app.common.data.res.store;

import com.welvidor.app.assembly.data.res.BaseRes;

import java.util.List;

public class StoreDetailSaleRes extends BaseRes {
	private String otherBusinessLicenceOne;

	public String getOtherBusinessLicenceOne() {
		return otherBusinessLicenceOne;
	}

	public void setOtherBusinessLicenceOne(String otherBusinessLicenceOne) {
		this.otherBusinessLicenceOne = otherBusinessLicenceOne;
	}

	/**
	 * Parses otherBusinessLicenceOne anew on each call and keeps nothing. A later setter call
	 * therefore shows on the next read, and repeated calls repeat the parsing work.
	 */
	public List<StoreDetailSaleImageRes> getOtherBusinessLicenceOneList() {
		return parseDataList(otherBusinessLicenceOne, StoreDetailSaleImageRes.class);
	}
}
