/*
 * Holds one product review with its text, author details, scores and attached images.
 * specifications arrives as raw text that getSpecificationsList parses into ProductSpecChildRes
 * entries. getSpec joins those entries' values into a display string and stores it back in spec,
 * so later calls reuse it.
 */
package com.welvidor.app.common.data.res.product;

import android.text.TextUtils;

import com.welvidor.app.assembly.data.res.BaseRes;

import java.util.List;

/**
 * Des: 评论实体
 */
public class ProductEvaluateChildRes extends BaseRes {
    private String content;                        //内容
    private String createdDate;            //时间
    private String nickname;                    //名称
    private String headpic;                        //头像
    /**
     * Raw text; getSpecificationsList parses it on every call, while getSpec parses it only until
     * spec holds a non-empty string.
     */
    private String specifications;             //规格
    private String spec;
    private String thumbnail; //产品图片
    private String productName; //产品名称
    private String productScore;
    private String isshow;
    private String pid;
    private String reviewContent;
    private String deliveryScore;
    private String storeScore;

    /**
     * Uses this same class for its items, so a review can carry further reviews nested inside it.
     */
    private List<ProductEvaluateChildRes> appendProductReviewList;
    private List<ProductEvaluateImgRes> productReviewImgList;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getHeadpic() {
        return headpic;
    }

    public void setHeadpic(String headpic) {
        this.headpic = headpic;
    }

    public List<ProductSpecChildRes> getSpecificationsList() {
        // No caching or empty check here: each call re-parses specifications through the inherited
        // parseDataList.
        return parseDataList(specifications, ProductSpecChildRes.class);
    }

    public String getSpecifications() {

        return specifications;
    }

    public void setSpecifications(String specifications) {
        this.specifications = specifications;
    }

    public String getSpec() {
        // A spec value set directly or built earlier is returned as is; only a null or empty spec
        // triggers rebuilding from specifications.
        if (TextUtils.isEmpty(spec)) {
            List<ProductSpecChildRes> list = getSpecificationsList();
            StringBuffer buffer = new StringBuffer();
            for (ProductSpecChildRes res : list) {
                // Each value gets a trailing space, so values "Red" and "XL" produce "Red XL "
                // with the final space kept.
                buffer.append(res.getValue()+" ");
            }
            // Stores the built text so the next call skips parsing; if the list is empty the
            // result is "", which is still empty, so parsing is repeated on every call.
            spec = buffer.toString();
        }
        return spec;
    }

    public void setSpec(String spec) {
        this.spec = spec;
    }

    public List<ProductEvaluateChildRes> getAppendProductReviewList() {
        return appendProductReviewList;
    }

    public void setAppendProductReviewList(List<ProductEvaluateChildRes> appendProductReviewList) {
        this.appendProductReviewList = appendProductReviewList;
    }

    public String getProductScore() {
        return productScore;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setProductScore(String productScore) {
        this.productScore = productScore;
    }

    public List<ProductEvaluateImgRes> getProductReviewImgList() {
        return productReviewImgList;
    }

    public String getIsshow() {
        return isshow;
    }

    public void setIsshow(String isshow) {
        this.isshow = isshow;
    }

    public void setProductReviewImgList(List<ProductEvaluateImgRes> productReviewImgList) {
        this.productReviewImgList = productReviewImgList;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getReviewContent() {
        return reviewContent;
    }

    public void setReviewContent(String reviewContent) {
        this.reviewContent = reviewContent;
    }

    public String getDeliveryScore() {
        return deliveryScore;
    }

    public void setDeliveryScore(String deliveryScore) {
        this.deliveryScore = deliveryScore;
    }

    public String getStoreScore() {
        return storeScore;
    }

    public void setStoreScore(String storeScore) {
        this.storeScore = storeScore;
    }
}
