/*
 * Top-level store detail response that bundles the other store classes. It holds storeVdo for
 * display info, merchantExtendVdo for registration and bank details, and merchantProvepicVdo for
 * picture slots. It also holds lists of menu and sale entries and a focus flag. It only stores and
 * hands back references: each getter returns the same object or list that was set, so changes made
 * through it affect this response, and every part is null until set.
 */
package com.welvidor.app.common.data.res.store;

import com.welvidor.app.assembly.data.res.BaseRes;

import java.util.List;

public class StoreDetailRes extends BaseRes {
	/**
	 * Held as a String, not a boolean, so callers compare text and must handle null.
	 */
	private String isFocuson; // 是否被收藏
	private StoreDetailDataRes merchantExtendVdo;
	private StoreDetailEnterRes merchantProvepicVdo;
	private List<StoreDetailSaleRes> merchantSaleCertitudeList;
	/**
	 * Layout menus and product categories share the StoreDetailMenuRes type but are separate
	 * lists; setting one leaves the other unchanged.
	 */
	private List<StoreDetailMenuRes> storeLayoutMenuList;
	private List<StoreDetailMenuRes> storeProductCategoryList;
	private StoreDetailInfoRes storeVdo;

	public StoreDetailInfoRes getStoreVdo() {
		return storeVdo;
	}

	public void setStoreVdo(StoreDetailInfoRes storeVdo) {
		this.storeVdo = storeVdo;
	}

	public String getIsFocuson() {
		return isFocuson;
	}

	public void setIsFocuson(String isFocuson) {
		this.isFocuson = isFocuson;
	}

	public List<StoreDetailMenuRes> getStoreLayoutMenuList() {
		return storeLayoutMenuList;
	}

	public void setStoreLayoutMenuList(List<StoreDetailMenuRes> storeLayoutMenuList) {
		this.storeLayoutMenuList = storeLayoutMenuList;
	}

	public List<StoreDetailMenuRes> getStoreProductCategoryList() {
		return storeProductCategoryList;
	}

	public void setStoreProductCategoryList(List<StoreDetailMenuRes> storeProductCategoryList) {
		this.storeProductCategoryList = storeProductCategoryList;
	}

	public List<StoreDetailSaleRes> getMerchantSaleCertitudeList() {
		return merchantSaleCertitudeList;
	}

	public void setMerchantSaleCertitudeList(List<StoreDetailSaleRes> merchantSaleCertitudeList) {
		this.merchantSaleCertitudeList = merchantSaleCertitudeList;
	}

	public StoreDetailDataRes getMerchantExtendVdo() {
		return merchantExtendVdo;
	}

	public void setMerchantExtendVdo(StoreDetailDataRes merchantExtendVdo) {
		this.merchantExtendVdo = merchantExtendVdo;
	}

	public StoreDetailEnterRes getMerchantProvepicVdo() {
		return merchantProvepicVdo;
	}

	public void setMerchantProvepicVdo(StoreDetailEnterRes merchantProvepicVdo) {
		this.merchantProvepicVdo = merchantProvepicVdo;
	}
}
