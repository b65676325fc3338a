/*
 * Carries three string fields, a buyer id, an opus id and a deletion flag. Each has a getter and a
 * setter with no checks, so null or any text passes through unchanged.
 */
package com.welvidor.app.buy.data.bean;

import com.welvidor.app.assembly.data.bean.BaseBean;

public class BuyCollectBean extends BaseBean {

    private String buyerId;
    private String opusId;
    private String isDel;

    public String getBuyerId() {
        return buyerId;
    }

    public void setBuyerId(String buyerId) {
        this.buyerId = buyerId;
    }

    public String getOpusId() {
        return opusId;
    }

    public void setOpusId(String opusId) {
        this.opusId = opusId;
    }

    public String getIsDel() {
        return isDel;
    }

    public void setIsDel(String isDel) {
        this.isDel = isDel;
    }

}
