/*
 * Holds what a product list item draws: picture, name, price and old price, store, the buy and
 * share red package amounts, and flags for the cart button and the two red package badges. Every
 * field is set one by one through setters, and nothing here derives one value from another. The
 * response the item was built from is kept alongside in one of two fields.
 */
package com.welvidor.app.common.data.bean;

import com.welvidor.app.common.data.res.product.ProductInfoRes;
import com.welvidor.app.common.data.res.product.ProductItemRes;

/**
 * What a product list item shows: picture, name, prices, store and red packages. The response it
 * was built from is kept as ProductItemRes or ProductInfoRes; the other one stays null.
 */
public class ProductItemBean {
    private String img;
    private String name;
    private String price;
    private String oldPrice;
    private String storeId;
    private String storeName;
    /**
     * Both amounts are strings as received. Each has its own show flag, and setting an amount does
     * not turn its flag on.
     */
    private String buyRedpackageMoney;//购买返红包金额
    private String shareRedpackageMoney;//分享赚红包金额
    /**
     * The three show flags are primitives and read as false until they are set.
     */
    private boolean isShowCart;
    private boolean isShowBuyRedPackage;
    private boolean isShowShareRedPackage;
    /**
     * Setting one source field does not clear the other. A bean reused for a different response
     * type has to have the old source set back to null by the caller.
     */
    private ProductItemRes productItemRes;
    private ProductInfoRes productInfoRes;

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getOldPrice() {
        return oldPrice;
    }

    public void setOldPrice(String oldPrice) {
        this.oldPrice = oldPrice;
    }

    public String getStoreId() {
        return storeId;
    }

    public void setStoreId(String storeId) {
        this.storeId = storeId;
    }

    public String getStoreName() {
        return storeName;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public String getBuyRedpackageMoney() {
        return buyRedpackageMoney;
    }

    public void setBuyRedpackageMoney(String buyRedpackageMoney) {
        this.buyRedpackageMoney = buyRedpackageMoney;
    }

    public String getShareRedpackageMoney() {
        return shareRedpackageMoney;
    }

    public void setShareRedpackageMoney(String shareRedpackageMoney) {
        this.shareRedpackageMoney = shareRedpackageMoney;
    }

    public boolean isShowCart() {
        return isShowCart;
    }

    public void setShowCart(boolean showCart) {
        isShowCart = showCart;
    }

    public boolean isShowBuyRedPackage() {
        return isShowBuyRedPackage;
    }

    public void setShowBuyRedPackage(boolean showBuyRedPackage) {
        isShowBuyRedPackage = showBuyRedPackage;
    }

    public boolean isShowShareRedPackage() {
        return isShowShareRedPackage;
    }

    public void setShowShareRedPackage(boolean showShareRedPackage) {
        isShowShareRedPackage = showShareRedPackage;
    }

    public ProductItemRes getProductItemRes() {
        return productItemRes;
    }

    public void setProductItemRes(ProductItemRes productItemRes) {
        this.productItemRes = productItemRes;
    }

    public ProductInfoRes getProductInfoRes() {
        return productInfoRes;
    }

    public void setProductInfoRes(ProductInfoRes productInfoRes) {
        this.productInfoRes = productInfoRes;
    }
}
