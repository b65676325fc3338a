package com.welvidor.app.buy.data.bean;

import com.welvidor.app.assembly.data.bean.BaseBean;

/**
 * One picture of a review being added.
 */
public class BuyEvaluateAddImgBean extends BaseBean {
    private String imgUrl;

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }
}
