/*
 * Binds the choices of a refund request (reason, type, note, image URLs, order id and after-sales
 * sn) and validates them before submission.
 */
package com.welvidor.app.buy.data.bean;

import android.text.TextUtils;

import com.welvidor.app.assembly.data.bean.BaseBean;
import com.welvidor.app.base.util.ListUtil;
import com.welvidor.app.base.util.ToastUtil;

import java.util.List;

/**
 * 退款时绑定的数据
 */
public class BuyRefundBean extends BaseBean {

    private String refundsReasonId;
    private String refundsTypeId;
    private String memo;
    private String imgUrls;
    private String ordersId;//订单ID
    private String sn;//申请售后的sn

    public String getRefundsReasonId() {
        return refundsReasonId;
    }

    public void setRefundsReasonId(String refundsReasonId) {
        this.refundsReasonId = refundsReasonId;
    }

    public String getRefundsTypeId() {
        return refundsTypeId;
    }

    public void setRefundsTypeId(String refundsTypeId) {
        this.refundsTypeId = refundsTypeId;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public String getImgUrls() {
        return imgUrls;
    }

    public void setImgUrls(String imgUrls) {
        this.imgUrls = imgUrls;
    }

    public String getOrdersId() {
        return ordersId;
    }

    public void setOrdersId(String ordersId) {
        this.ordersId = ordersId;
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    /**
     * Stores memo before checking, so it is kept even on failure, and an empty memo never fails.
     * Checks run in order and stop at the first failure, each with its toast: reason id, then type
     * id, then, only for type "2", the image list as judged by ListUtil.isNull. For example,
     * reason "1", type "2" and no images returns false, while the same with type "1" returns true.
     * imagePaths is only checked here and never stored; imgUrls is set separately.
     */
    public boolean confirm(String memo, List<String> imagePaths) {
        this.memo = memo;
        if (TextUtils.isEmpty(refundsReasonId)) {
            ToastUtil.show("请选择退款原因");
            return false;
        } else if (TextUtils.isEmpty(refundsTypeId)) {
            ToastUtil.show("请选择退款类型");
            return false;
        } else if ("2".equals(refundsTypeId) && ListUtil.isNull(imagePaths)) {
            ToastUtil.show("请上传问题商品及退货快递单号图片");
            return false;
        }
        return true;
    }

}
