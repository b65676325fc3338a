/*
 * Carries one line of an order being confirmed: price and amount strings, quantity, thumbnail,
 * cart item and order identifiers, and a discount ratio. Two getters derive display values from
 * these fields. getSpecificationsShow parses the raw specifications text with the inherited
 * parseDataList into ProductSpecChildRes items and joins their values. getShowPrice scales
 * originPrice by ratioDiscount through PriceUtil. Monetary values stay strings and are only
 * converted inside those helpers.
 */
package com.welvidor.app.buy.data.res.order;

import com.welvidor.app.assembly.data.res.BaseRes;
import com.welvidor.app.base.util.PriceUtil;
import com.welvidor.app.common.data.res.product.ProductSpecChildRes;

import java.util.List;

/**
 * @功能: 确认订单子列表数据
 */


public class BuyOrderAddListChildRes extends BaseRes {

    private String price;
    private String specifications;
    private String thumbnail;
    private String quantity;
    private String name;
    private String delayInsuranceServiceName;

    /**
     * Cart item identifier kept as an opaque string, returned unchanged.
     */
    private String cartitemId;

    private String pid;
    private String ordersSn;
    private String amount;
    private String amountPaid;
    private String originPrice;
    /**
     * Discount ratio as a nullable Double. A null value reaches getShowPrice's fallback instead of
     * failing the caller.
     */
    private Double ratioDiscount;
    private String productDiscountType;

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getSpecifications() {
        return specifications;
    }

    /**
     * Each parsed item's value is appended, with " +" after every item but the last. For values
     * "Red" and "XL" the result is "Red +XL". A single item gives just its value, and an empty
     * parsed list gives an empty string.
     */
    public String getSpecificationsShow() {
        StringBuffer buffer = new StringBuffer();
        List<ProductSpecChildRes> list = parseDataList(specifications, ProductSpecChildRes.class);
        for (int i = 0; i < list.size(); i++) {
            ProductSpecChildRes specChildRes = list.get(i);
            if (i < list.size() - 1) {
                buffer.append(specChildRes.getValue() + " +");
            } else {
                buffer.append(specChildRes.getValue());
            }
        }
        return buffer.toString();
    }

    public void setSpecifications(String specifications) {
        this.specifications = specifications;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDelayInsuranceServiceName() {
        return delayInsuranceServiceName;
    }

    public void setDelayInsuranceServiceName(String delayInsuranceServiceName) {
        this.delayInsuranceServiceName = delayInsuranceServiceName;
    }

    public String getCartitemId() {
        return cartitemId;
    }

    public void setCartitemId(String cartitemId) {
        this.cartitemId = cartitemId;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getOrdersSn() {
        return ordersSn;
    }

    public void setOrdersSn(String ordersSn) {
        this.ordersSn = ordersSn;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getAmountPaid() {
        return amountPaid;
    }

    public void setAmountPaid(String amountPaid) {
        this.amountPaid = amountPaid;
    }

    public String getOriginPrice() {
        return originPrice;
    }

    public void setOriginPrice(String originPrice) {
        this.originPrice = originPrice;
    }

    public Double getRatioDiscount() {
        return ratioDiscount;
    }

    public void setRatioDiscount(Double ratioDiscount) {
        this.ratioDiscount = ratioDiscount;
    }

    /**
     * The factor passed to PriceUtil.mulPrice is ratioDiscount times ten rendered as text, so 0.8
     * becomes "8.0". If anything throws, including the unboxing of a null ratioDiscount,
     * originPrice is returned unchanged.
     */
    public String getShowPrice() {
        try {
            return PriceUtil.mulPrice(originPrice, String.valueOf(ratioDiscount * 10));
        } catch (Exception e) {
            return originPrice;
        }
    }

    public String getProductDiscountType() {
        return productDiscountType;
    }

    public void setProductDiscountType(String productDiscountType) {
        this.productDiscountType = productDiscountType;
    }
}
