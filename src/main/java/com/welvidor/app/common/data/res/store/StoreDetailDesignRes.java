package com.welvidor.app.common.data.res.store;

import com.welvidor.app.assembly.data.res.BaseRes;

/**
 * A design block of a store's page: type 0, 1 or 2 picks a layout with one, two or three pictures,
 * each linking to a product.
 */
public class StoreDetailDesignRes extends BaseRes {
	private int type;
	private String layoutUrlOne;
	private String layoutUrlTwo;
	private String layoutUrlThree;
	private String productsIdOne;
	private String productsIdTwo;
	private String productsIdThree;
	private String productsNameOne;
	private String productsNameTwo;
	private String productsNameThree;

	public int getType() {
		return type;
	}

	public String getLayoutUrlOne() {
		return layoutUrlOne;
	}

	public String getLayoutUrlTwo() {
		return layoutUrlTwo;
	}

	public String getLayoutUrlThree() {
		return layoutUrlThree;
	}

	public String getProductsIdOne() {
		return productsIdOne;
	}

	public String getProductsIdTwo() {
		return productsIdTwo;
	}

	public String getProductsIdThree() {
		return productsIdThree;
	}

	public String getProductsNameOne() {
		return productsNameOne;
	}

	public String getProductsNameTwo() {
		return productsNameTwo;
	}

	public String getProductsNameThree() {
		return productsNameThree;
	}
}
