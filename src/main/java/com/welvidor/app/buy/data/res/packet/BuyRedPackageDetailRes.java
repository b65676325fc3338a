/*
 * Holds the parts of one red-envelope detail (two users, an order and a record) and derives
 * display strings for the product it shows. The product getters read orderItem when it is present.
 * Otherwise the name and image fall back to the first entry of the order's item list, and the
 * price, ratios and count give "" instead. Each derived getter turns a missing or unparsable value
 * into "" rather than throwing.
 */
package com.welvidor.app.buy.data.res.packet;

import com.welvidor.app.base.util.PriceUtil;
import com.welvidor.app.buy.data.res.BuyRedPackageChildRes;
import com.welvidor.app.buy.data.res.BuyRedPackageUserRes;
import com.welvidor.app.buy.data.res.order.BuyOrderChildRes;
import com.welvidor.app.buy.data.res.order.BuyOrderDetailRes;

public class BuyRedPackageDetailRes {

    private BuyRedPackageUserRes srcUser;
    private BuyRedPackageUserRes user;
    private BuyOrderDetailRes ordersInfo;
    private BuyRedPackageChildRes redEnvelopeRecord;


    /**
     * Falls back to srcUser whenever user is null, so setting user overrides it; getSrcUser still
     * returns the raw field.
     */
    public BuyRedPackageUserRes getUser() {
        return user == null ? srcUser : user;
    }

    public void setUser(BuyRedPackageUserRes user) {
        this.user = user;
    }

    public BuyRedPackageUserRes getSrcUser() {
        return srcUser;
    }

    public void setSrcUser(BuyRedPackageUserRes srcUser) {
        this.srcUser = srcUser;
    }

    public BuyOrderDetailRes getOrdersInfo() {
        return ordersInfo;
    }

    public void setOrdersInfo(BuyOrderDetailRes ordersInfo) {
        this.ordersInfo = ordersInfo;
    }

    public BuyRedPackageChildRes getRedEnvelopeRecord() {
        return redEnvelopeRecord;
    }

    public void setRedEnvelopeRecord(BuyRedPackageChildRes redEnvelopeRecord) {
        this.redEnvelopeRecord = redEnvelopeRecord;
    }

    /**
     * While this is null, every product getter below takes its fallback branch.
     */
    private BuyOrderChildRes orderItem;

    public String getProductImg() {
        if (orderItem == null) {
            // A null ordersInfo, a null item list or a null first item raises
            // NullPointerException, and an empty list raises IndexOutOfBoundsException; both are
            // caught here and give "".
            try {
                return ordersInfo.getOrderItemPoList().get(0).getThumbnail();
            } catch (Exception e) {
                return "";
            }
        }
        return orderItem.getThumbnail();
    }

    public String getProductName() {
        if (orderItem == null) {
            try {
                return ordersInfo.getOrderItemPoList().get(0).getName();
            } catch (Exception e) {
                return "";
            }
        }
        return orderItem.getName();
    }

    public String getProductPrice() {
        if (orderItem == null) {
            return "";
        }
        return orderItem.getRatioPrice();
    }

    public String getBuyRadio() {
        if (orderItem == null) {
            return "";
        }
        // The ratio string is parsed as a double and passed with 100 to PriceUtil.mul, so "0.5" is
        // handed over as 0.5 and 100. A null ratio (NullPointerException) or non-numeric text
        // (NumberFormatException) lands in the catch and gives "".
        try {
            return PriceUtil.mul(Double.parseDouble(orderItem.getBuyRedEnvelopeRatio()), 100);
        } catch (Exception e) {
            return "";
        }
    }

    public String getShareRadio() {
        if (orderItem == null) {
            return "";
        }
        try {
            return PriceUtil.mul(Double.parseDouble(orderItem.getShareRedEnvelopeRatio()), 100);
        } catch (Exception e) {
            return "";
        }
    }

    public String getCount() {
        if (orderItem == null) {
            return "";
        }
        return orderItem.getQuantity();
    }

}
