/*
 * Holds up to five picture references for a merchant in separate string slots and can tell whether
 * all of them are empty; StoreDetailRes embeds it as merchantProvepicVdo.
 */
package com.welvidor.app.common.data.res.store;

import android.text.TextUtils;

import com.welvidor.app.assembly.data.res.BaseRes;

public class StoreDetailEnterRes extends BaseRes {
	private String provepicFive;
	private String provepicFour;
	private String provepicOne;
	private String provepicThree;
	private String provepicTwo;

	public String getProvepicOne() {
		return provepicOne;
	}

	public void setProvepicOne(String provepicOne) {
		this.provepicOne = provepicOne;
	}

	public String getProvepicTwo() {
		return provepicTwo;
	}

	public void setProvepicTwo(String provepicTwo) {
		this.provepicTwo = provepicTwo;
	}

	public String getProvepicThree() {
		return provepicThree;
	}

	public void setProvepicThree(String provepicThree) {
		this.provepicThree = provepicThree;
	}

	public String getProvepicFour() {
		return provepicFour;
	}

	public void setProvepicFour(String provepicFour) {
		this.provepicFour = provepicFour;
	}

	public String getProvepicFive() {
		return provepicFive;
	}

	public void setProvepicFive(String provepicFive) {
		this.provepicFive = provepicFive;
	}

	/**
	 * True only when every slot is null or "", because TextUtils.isEmpty treats both as empty. For
	 * example, provepicThree set to any non-empty text with the rest null gives false. A string of
	 * spaces counts as present.
	 */
	public boolean isNull() {
		return TextUtils.isEmpty(provepicOne) && TextUtils.isEmpty(provepicTwo)
			&& TextUtils.isEmpty(provepicThree) && TextUtils.isEmpty(provepicFour)
			&& TextUtils.isEmpty(provepicFive);
	}
}
