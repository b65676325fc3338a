/*
 * Carries the choices for one product, such as spec, quantity, protection service and source
 * details, as plain getters and setters. Every field is a string except count, a nullable Integer;
 * its getter is the only member with logic, and it supplies a default so callers never receive a
 * null quantity.
 */
package com.welvidor.app.common.data.bean;

import com.welvidor.app.assembly.data.bean.BaseBean;
import com.welvidor.app.base.util.ObjectUtil;

public class ProductDetailBean extends BaseBean {
    private String skuName;
    private Integer count;//数量，为空时按1计
    private String delayInsuranceServiceId;//保障服务id
    private String delayInsuranceServiceName;//保障服务名称
    private String skuId;//规格id

    private String opusId;//作品id

    private String itemSource;//来源
    /**
     * Price is kept as text; nothing here parses or checks it.
     */
    private String price;//价格
    private String sourceUserId;//来源用户id
    private String promotionId;//推广链id
    private String pid;//商品Id

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getItemSource() {
        return itemSource;
    }

    public void setItemSource(String itemSource) {
        this.itemSource = itemSource;
    }

    public String getOpusId() {
        return opusId;
    }

    public void setOpusId(String opusId) {
        this.opusId = opusId;
    }

    public String getPromotionId() {
        return promotionId;
    }

    public void setPromotionId(String promotionId) {
        this.promotionId = promotionId;
    }

    public String getSourceUserId() {
        return sourceUserId;
    }

    public void setSourceUserId(String sourceUserId) {
        this.sourceUserId = sourceUserId;
    }

    public String getSkuId() {
        return skuId;
    }

    public void setSkuId(String skuId) {
        this.skuId = skuId;
    }

    public String getDelayInsuranceServiceId() {
        return delayInsuranceServiceId;
    }

    public void setDelayInsuranceServiceId(String delayInsuranceServiceId) {
        this.delayInsuranceServiceId = delayInsuranceServiceId;
    }

    public String getSkuName() {
        return skuName;
    }

    public void setSkuName(String skuName) {
        this.skuName = skuName;
    }

    public String getDelayInsuranceServiceName() {
        return delayInsuranceServiceName;
    }

    public void setDelayInsuranceServiceName(String delayInsuranceServiceName) {
        this.delayInsuranceServiceName = delayInsuranceServiceName;
    }

    public Integer getCount() {
        // The default is written back into the field, so after the first read count holds 1
        // instead of null; a later setCount(null) brings the fallback back for the next read.
        if (ObjectUtil.isNull(count)) {
            count = 1;
        }
        return count;
    }

    /**
     * Accepts null; zero or negative values are stored unchanged, since only null is replaced.
     */
    public void setCount(Integer count) {
        this.count = count;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }
}
