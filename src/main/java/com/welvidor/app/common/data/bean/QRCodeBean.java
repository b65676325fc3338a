/*
 * Builds and reads the payload of a card QR code. getCard fills pan with the running app's package
 * name and type with TYPE_CARD, and getImgId returns the id only for a bean that matches both.
 */
package com.welvidor.app.common.data.bean;

import com.welvidor.app.assembly.data.bean.BaseBean;
import com.welvidor.app.base.util.AppUtil;

public class QRCodeBean extends BaseBean {
    public static final String TYPE_CARD = "TYPE_CARD";

    private String pan;//包名
    private String type;//类型
    private String imgId;//id

    public String getPan() {
        return pan;
    }

    public void setPan(String pan) {
        this.pan = pan;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getImgId() {
        // Any other pan or type, such as another app's package, yields null instead of the id.
        if (pan.equals(AppUtil.getPackageName()) && type.equals(TYPE_CARD)) {
            return imgId;
        }
        return null;
    }

    public void setImgId(String imgId) {
        this.imgId = imgId;
    }

    public static QRCodeBean getCard(String cardId) {
        QRCodeBean bean = new QRCodeBean();
        bean.setPan(AppUtil.getPackageName());
        bean.setType(TYPE_CARD);
        bean.setImgId(cardId);
        return bean;
    }
}
