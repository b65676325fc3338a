/*
 * Describes one shipment of an order as read from a response: the carrier with its phone and
 * tracking number, the receiver's province, region, area and street address, and the order lines
 * packed in it as BuyOrderChildRes. BuyOrderDetailRes holds a list of these, one per parcel. Only
 * pid can be set after parsing.
 */
package com.welvidor.app.buy.data.res.order;

import com.welvidor.app.assembly.data.res.BaseRes;

import java.util.List;

/**
 * One parcel of an order: carrier, tracking number, receiver's address and the products in it.
 */
public class BuyOrderDetailAddressRes extends BaseRes {
    private String pid;
    private String createdDate;
    private String deliveryCorp;//快递公司
    private String deliveryCorpTel;//快递电话
    private String trackingNo;//快递单号
    /**
     * totalCount is kept as the string received. It is not derived from the size of
     * orderShippingItemPoList, so the two are not kept in step.
     */
    private String totalCount;
    private String provinceId;
    private String provincename;
    private String regionname;
    private String areaname;
    private String address;
    /**
     * Null unless the response filled it. The getter returns this stored list itself, so changes
     * made through it change this object.
     */
    private List<BuyOrderChildRes> orderShippingItemPoList;

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public String getDeliveryCorp() {
        return deliveryCorp;
    }

    public String getDeliveryCorpTel() {
        return deliveryCorpTel;
    }

    public String getTrackingNo() {
        return trackingNo;
    }

    public String getTotalCount() {
        return totalCount;
    }

    public String getProvinceId() {
        return provinceId;
    }

    public String getProvincename() {
        return provincename;
    }

    public String getRegionname() {
        return regionname;
    }

    public String getAreaname() {
        return areaname;
    }

    public String getAddress() {
        return address;
    }

    public List<BuyOrderChildRes> getOrderShippingItemPoList() {
        return orderShippingItemPoList;
    }
}
