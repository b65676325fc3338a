/*
 * Holds an appeal against a store and an order, with its text and an image reference, and checks
 * it before it is sent.
 */
package com.welvidor.app.buy.data.bean;

import android.text.TextUtils;

import com.welvidor.app.assembly.data.bean.BaseBean;
import com.welvidor.app.base.util.ToastUtil;

public class BuyAppealAddBean extends BaseBean {

    private String appealContent;
    private String appealImg;
    private String storeId;//被申诉店铺ID
    private String merchantId;//被申诉商户Id
    private String orderId;//订单ID


    public String getAppealContent() {
        return appealContent;
    }

    public void setAppealContent(String appealContent) {
        this.appealContent = appealContent;
    }

    public String getAppealImg() {
        return appealImg;
    }

    public void setAppealImg(String appealImg) {
        this.appealImg = appealImg;
    }

    public String getStoreId() {
        return storeId;
    }

    public void setStoreId(String storeId) {
        this.storeId = storeId;
    }

    public String getMerchantId() {
        return merchantId;
    }

    public void setMerchantId(String merchantId) {
        this.merchantId = merchantId;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    /**
     * Stores the given content first, so it is kept even when the check then fails. Content is
     * tested before the image: empty content shows its toast and returns false, otherwise an empty
     * appealImg shows the upload toast and returns false. The image must therefore be set through
     * setAppealImg before this call, and true means both are non-empty.
     */
    public boolean confirm(String appealContent) {
        this.appealContent = appealContent;
        if (TextUtils.isEmpty(appealContent)) {
            ToastUtil.show("请输入申诉内容");
            return false;
        } else if (TextUtils.isEmpty(appealImg)) {
            ToastUtil.show("请上传申诉图片");
            return false;
        }
        return true;
    }

}
