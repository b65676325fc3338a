/*
 * Holds two users, an order and a BuyTicketRecordRes, and derives product display strings. When
 * orderItem is set, the name, image, price, ratios and count read from it. Otherwise the name and
 * image fall back to the order's first item and the rest give "". Any failure while reading
 * becomes "" rather than an exception.
 */
package com.welvidor.app.buy.data.res.ticket;

import com.welvidor.app.base.util.PriceUtil;
import com.welvidor.app.buy.data.res.BuyRedPackageUserRes;
import com.welvidor.app.buy.data.res.order.BuyOrderChildRes;
import com.welvidor.app.buy.data.res.order.BuyOrderDetailRes;

public class BuyTicketDetailRes {

    private BuyRedPackageUserRes srcUser;
    private BuyRedPackageUserRes user;
    private BuyOrderDetailRes ordersInfo;
    private BuyTicketRecordRes couponRecord;

    /**
     * Returns srcUser when user is null, so setting user overrides it.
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

    private BuyOrderChildRes orderItem;

    public String getProductImg() {
        if (orderItem == null) {
            // A NullPointerException from a missing ordersInfo, list or item, or an
            // IndexOutOfBoundsException from an empty list, is caught and gives "".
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
        // Multiplies in plain double arithmetic and prints with String.valueOf, so "0.5" becomes
        // 50.0 and is returned as "50.0". getShareRadio passes its value through PriceUtil.mul
        // instead, so the two ratios may be formatted differently. A null or non-numeric ratio
        // gives "".
        try {
            double money = Double.parseDouble(orderItem.getBuyRedEnvelopeRatio());
            return String.valueOf(money * 100);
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

    public BuyTicketRecordRes getCouponRecord() {
        return couponRecord;
    }

    public void setCouponRecord(BuyTicketRecordRes couponRecord) {
        this.couponRecord = couponRecord;
    }

    public BuyOrderChildRes getOrderItem() {
        return orderItem;
    }

    /**
     * Setting a non-null item moves every product getter above from the fallback path onto this
     * item.
     */
    public void setOrderItem(BuyOrderChildRes orderItem) {
        this.orderItem = orderItem;
    }
}
