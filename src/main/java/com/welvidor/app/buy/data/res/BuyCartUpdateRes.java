/*
 * Holds the result of a cart change: the new cart total, the updated cart item, the amount
 * payable, and a flag saying whether the cart should be reloaded.
 */
package com.welvidor.app.buy.data.res;

public class BuyCartUpdateRes {

    // 当前购物车总价
    private String price;

    // 购物车
    private BuyCartRes cartitem;

    // 应付金额
    private String amountPayable;

    // 0 取消  1 刷新购物车
    private Integer refreshFlag;

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public BuyCartRes getCartitem() {
        return cartitem;
    }

    public void setCartitem(BuyCartRes cartitem) {
        this.cartitem = cartitem;
    }

    public String getAmountPayable() {
        return amountPayable;
    }

    public void setAmountPayable(String amountPayable) {
        this.amountPayable = amountPayable;
    }

    public Integer getRefreshFlag() {
        return refreshFlag;
    }

    public void setRefreshFlag(Integer refreshFlag) {
        this.refreshFlag = refreshFlag;
    }

    /**
     * True only when the flag is 1; null, 0 or any other value gives false. The null test comes
     * first, so comparing with 1 never unboxes null.
     */
    public boolean isRefresh() {
        return refreshFlag != null && refreshFlag == 1;
    }
}
