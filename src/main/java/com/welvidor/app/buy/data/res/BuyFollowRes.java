/*
 * Describes one followed entry: its pid, a promoter part and a store part, the new opus, new
 * product and new promotion values, an opus count and authorType, all held as strings. isBuy is
 * the only derived value. It turns authorType into a yes/no answer, so callers need not compare
 * the raw code themselves.
 */
package com.welvidor.app.buy.data.res;

import android.text.TextUtils;

public class BuyFollowRes {

    private String pid;
    private BuyFollowSaleRes promoterListPo;
    private BuyFollowStoreRes storeListPo;
    private String newOpus;
    private String newProduct;
    private String newPromot;
    private String opusCount;
    private String authorType;

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public BuyFollowSaleRes getPromoterListPo() {
        return promoterListPo;
    }

    public void setPromoterListPo(BuyFollowSaleRes promoterListPo) {
        this.promoterListPo = promoterListPo;
    }

    public BuyFollowStoreRes getStoreListPo() {
        return storeListPo;
    }

    public void setStoreListPo(BuyFollowStoreRes storeListPo) {
        this.storeListPo = storeListPo;
    }

    public String getNewOpus() {
        return newOpus;
    }

    public void setNewOpus(String newOpus) {
        this.newOpus = newOpus;
    }

    public String getNewProduct() {
        return newProduct;
    }

    public void setNewProduct(String newProduct) {
        this.newProduct = newProduct;
    }

    public String getNewPromot() {
        return newPromot;
    }

    public void setNewPromot(String newPromot) {
        this.newPromot = newPromot;
    }

    public String getOpusCount() {
        return opusCount;
    }

    public void setOpusCount(String opusCount) {
        this.opusCount = opusCount;
    }

    public String getAuthorType() {
        return authorType;
    }

    public void setAuthorType(String authorType) {
        this.authorType = authorType;
    }

    /**
     * True only when authorType is exactly "3". The emptiness test runs first, so equals is never
     * called on null. Values such as "03" or " 3" give false.
     */
    public boolean isBuy() {
        return !TextUtils.isEmpty(authorType) && authorType.equals("3");
    }
}
