/*
 * Wraps an opus object and a pid so they can be used wherever RollDetailInterface is expected.
 */
package com.welvidor.app.buy.data.res;

import com.welvidor.app.common.data.i.RollDetailInterface;
import com.welvidor.app.common.data.res.OpusRes;
import com.welvidor.app.common.data.res.product.ProductInfoRes;

public class BuyCollectRes implements RollDetailInterface {

    private OpusRes opusInfoPo;
    private String pid;

    public OpusRes getOpusInfoPo() {
        return opusInfoPo;
    }

    public void setOpusInfoPo(OpusRes opusInfoPo) {
        this.opusInfoPo = opusInfoPo;
    }

    /**
     * getOpus and setOpus share opusInfoPo with its own getter and setter, so each pair sees the
     * other's writes.
     */
    @Override
    public OpusRes getOpus() {
        return opusInfoPo;
    }

    @Override
    public void setOpus(OpusRes opus) {
        this.opusInfoPo = opus;
    }

    /**
     * Carries no product part: the product info is always null and the type is always 0.
     */
    @Override
    public ProductInfoRes getProductInfo() {
        return null;
    }

    @Override
    public int getType() {
        return 0;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }
}
