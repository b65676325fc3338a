/*
 * Carries the detail of one store appeal: the appeal text and images, the platform's reply text
 * and images, order-like figures, timestamps and the linked violation record. Image fields hold a
 * single string that is turned into a list of strings on demand by the inherited parseDataList.
 * The processing state is kept as a code string, with one method testing it and another mapping it
 * to a display label.
 */
package com.welvidor.app.store.data.res.appeal;

import com.welvidor.app.assembly.data.res.BaseRes;

import java.util.List;

public class StoreAppealDetailRes extends BaseRes {
    private String dealwithState;
    private String appealContent;
    private String appealImg;
    private String sn;
    private String storeName;
    private String platformContent;
    private String platformImg;
    private String quantity;
    private String amount;
    private String createTime;
    private String platformTime;
    private String name;
    private String thumbnail;
    /**
     * Nested violation record that the appeal refers to, including its category.
     */
    private StoreViolationRes violation;

    public String getDealwithState() {
        return dealwithState;
    }

    public void setDealwithState(String dealwithState) {
        this.dealwithState = dealwithState;
    }

    public String getAppealContent() {
        return appealContent;
    }

    public void setAppealContent(String appealContent) {
        this.appealContent = appealContent;
    }

    public String getAppealImg() {
        return appealImg;
    }

    /**
     * Parses appealImg on every call rather than caching, so the list always matches the current
     * string; the accepted string format is whatever parseDataList understands.
     */
    public List<String> getAppealImgList() {
        return parseDataList(appealImg, String.class);
    }

    public void setAppealImg(String appealImg) {
        this.appealImg = appealImg;
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public String getStoreName() {
        return storeName;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public String getPlatformContent() {
        return platformContent;
    }

    public void setPlatformContent(String platformContent) {
        this.platformContent = platformContent;
    }

    public String getPlatformImg() {
        return platformImg;
    }

    /**
     * Same on-demand parsing as getAppealImgList, applied to the platform's reply images.
     */
    public List<String> getPlatformImgList() {
        return parseDataList(platformImg, String.class);
    }

    public void setPlatformImg(String platformImg) {
        this.platformImg = platformImg;
    }

    /**
     * True only for the code "1"; because equals is called on the field itself, a null
     * dealwithState makes this throw NullPointerException.
     */
    public boolean isDealwithState() {
        return dealwithState.equals("1");
    }

    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getPlatformTime() {
        return platformTime;
    }

    public void setPlatformTime(String platformTime) {
        this.platformTime = platformTime;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    /**
     * Maps "1" to the handled label and "2" to the unhandled label, and any other code to an empty
     * string; switching on a null String throws NullPointerException.
     */
    public String getDealwithStateValue() {
        switch (dealwithState) {
            case "1":
                return "已处理";
            case "2":
                return "未处理";
            default:
                return "";
        }
    }

    public StoreViolationRes getViolation() {
        return violation;
    }

    public void setViolation(StoreViolationRes violation) {
        this.violation = violation;
    }
}
