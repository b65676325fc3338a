/*
 * Holds a store's display values (name, address, logo, signature, several rate and date values) as
 * strings with plain getters and setters and no conversions; StoreDetailRes carries one as
 * storeVdo.
 */
package com.welvidor.app.common.data.res.store;

import com.welvidor.app.assembly.data.res.BaseRes;

public class StoreDetailInfoRes extends BaseRes {
	private String address;
	/**
	 * createddate is raw text, so no date format is parsed or checked here.
	 */
	private String createddate;
	private String focuson;
	/**
	 * logisticsRate and praiseRate are kept as text, so any arithmetic or formatting needs parsing
	 * by the caller, which must cope with null or non-numeric values.
	 */
	private String logisticsRate;
	private String merchantLogo;
	private String merchantSignature;
	private String name;
	/**
	 * pid is a plain string with no link to any other field in this class.
	 */
	private String pid;
	private String praiseRate;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getMerchantLogo() {
		return merchantLogo;
	}

	public void setMerchantLogo(String merchantLogo) {
		this.merchantLogo = merchantLogo;
	}

	public String getMerchantSignature() {
		return merchantSignature;
	}

	public void setMerchantSignature(String merchantSignature) {
		this.merchantSignature = merchantSignature;
	}

	public String getFocuson() {
		return focuson;
	}

	public void setFocuson(String focuson) {
		this.focuson = focuson;
	}

	public String getLogisticsRate() {
		return logisticsRate;
	}

	public void setLogisticsRate(String logisticsRate) {
		this.logisticsRate = logisticsRate;
	}

	public String getPraiseRate() {
		return praiseRate;
	}

	public void setPraiseRate(String praiseRate) {
		this.praiseRate = praiseRate;
	}

	public String getCreateddate() {
		return createddate;
	}

	public void setCreateddate(String createddate) {
		this.createddate = createddate;
	}

	public String getPid() {
		return pid;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}
}
