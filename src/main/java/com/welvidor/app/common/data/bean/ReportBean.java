/*
 * Holds the data of a report: the ids of what is reported (review, opus, store, product,
 * merchant), who reports and as what type, plus the text, image and category data. Every field is
 * a String behind a plain getter and setter. Category data can be set as a ready string or built
 * from a list of ReportRes, and both paths fill the same field.
 */
package com.welvidor.app.common.data.bean;

import com.google.gson.Gson;
import com.welvidor.app.assembly.data.bean.BaseBean;
import com.welvidor.app.common.data.res.ReportRes;

import java.util.List;

public class ReportBean extends BaseBean {

    private String reviewId;
    private String opusId;
    /**
     * A single category id, kept apart from reportCategoryIds below; no method here derives one
     * from the other.
     */
    private String reportCategoryId;
    /**
     * Filled either with raw text or with JSON from the list overload; whichever setter runs last
     * decides what getReportCategoryIds returns.
     */
    private String reportCategoryIds;
    private String reportImg;
    private String storeId;
    private String reportContent;
    private String buyerMerchantId;
    private String reporterId;
    private String productId;
    private String reporterType;
    private String objectType;

    public String getReviewId() {
        return reviewId;
    }

    public void setReviewId(String reviewId) {
        this.reviewId = reviewId;
    }

    public String getOpusId() {
        return opusId;
    }

    public void setOpusId(String opusId) {
        this.opusId = opusId;
    }

    public String getReportCategoryId() {
        return reportCategoryId;
    }

    public void setReportCategoryId(String reportCategoryId) {
        this.reportCategoryId = reportCategoryId;
    }

    public String getReportCategoryIds() {
        return reportCategoryIds;
    }

    public void setReportCategoryIds(String reportCategoryIds) {
        this.reportCategoryIds = reportCategoryIds;
    }

    /**
     * Gson writes the list as a JSON array with one object per ReportRes, its fields such as pid
     * and violationName keyed by name, so an empty list gives "[]". A new Gson instance is built
     * on each call.
     */
    public void setReportCategoryIds(List<ReportRes> mAdapter) {
        this.reportCategoryIds = new Gson().toJson(mAdapter);
    }

    public String getReportImg() {
        return reportImg;
    }

    public void setReportImg(String reportImg) {
        this.reportImg = reportImg;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getStoreId() {
        return storeId;
    }

    public void setStoreId(String storeId) {
        this.storeId = storeId;
    }

    public String getReportContent() {
        return reportContent;
    }

    public void setReportContent(String reportContent) {
        this.reportContent = reportContent;
    }

    public String getBuyerMerchantId() {
        return buyerMerchantId;
    }

    public void setBuyerMerchantId(String buyerMerchantId) {
        this.buyerMerchantId = buyerMerchantId;
    }

    public String getReporterId() {
        return reporterId;
    }

    public void setReporterId(String reporterId) {
        this.reporterId = reporterId;
    }

    public String getReporterType() {
        return reporterType;
    }

    public void setReporterType(String reporterType) {
        this.reporterType = reporterType;
    }

    public String getObjectType() {
        return objectType;
    }

    public void setObjectType(String objectType) {
        this.objectType = objectType;
    }
}
