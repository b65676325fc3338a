/*
 * Holds the state that one page of the video detail screen shows: the opus id, title, text and
 * cover, the author and store, the counters, the viewer's like, collect and follow flags, and the
 * linked products. Every field has a getter and a setter. The object is filled field by field and
 * then changed in place.
 */
package com.welvidor.app.common.data.bean;

import com.welvidor.app.common.data.res.product.ProductInfoRes;

import java.util.List;

/**
 * What one page of the video detail screen shows, copied from an OpusRes and updated from the
 * detail response.
 */
public class OpusVideoDetailBean {
    private String id;
    private String title;
    private String content;
    private String coverImg;
    private String storeId;
    private String authorId;
    private String author;
    private String authorImg;
    /**
     * authorType is a boxed Integer and stays null until it is set. Comparing it with an int
     * unboxes it and throws when it is null.
     */
    private Integer authorType;
    /**
     * The fan, like and comment counts are strings. Changing one, for example likeNum from "12" to
     * "13" after a like, means parsing the text, adjusting the number and writing the text back
     * with the setter.
     */
    private String fanCount;
    private String likeNum;
    private String commentNum;
    /**
     * The three flags are primitives and read as false until they are set. Their setters write
     * them directly and do not touch the matching counts.
     */
    private boolean isLike;
    private boolean isCollect;
    private boolean isFollow;
    /**
     * The product list is stored and returned as the same reference, so edits made through the
     * getter change this object's list.
     */
    private List<ProductInfoRes> opusInfoAssociatedProductList;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCoverImg() {
        return coverImg;
    }

    public void setCoverImg(String coverImg) {
        this.coverImg = coverImg;
    }

    public String getStoreId() {
        return storeId;
    }

    public void setStoreId(String storeId) {
        this.storeId = storeId;
    }

    public String getAuthorId() {
        return authorId;
    }

    public void setAuthorId(String authorId) {
        this.authorId = authorId;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getAuthorImg() {
        return authorImg;
    }

    public void setAuthorImg(String authorImg) {
        this.authorImg = authorImg;
    }

    public Integer getAuthorType() {
        return authorType;
    }

    public void setAuthorType(Integer authorType) {
        this.authorType = authorType;
    }

    public String getFanCount() {
        return fanCount;
    }

    public void setFanCount(String fanCount) {
        this.fanCount = fanCount;
    }

    public String getLikeNum() {
        return likeNum;
    }

    public void setLikeNum(String likeNum) {
        this.likeNum = likeNum;
    }

    public String getCommentNum() {
        return commentNum;
    }

    public void setCommentNum(String commentNum) {
        this.commentNum = commentNum;
    }

    public boolean isLike() {
        return isLike;
    }

    public void setLike(boolean like) {
        isLike = like;
    }

    public boolean isCollect() {
        return isCollect;
    }

    public void setCollect(boolean collect) {
        isCollect = collect;
    }

    public boolean isFollow() {
        return isFollow;
    }

    public void setFollow(boolean follow) {
        isFollow = follow;
    }

    public List<ProductInfoRes> getOpusInfoAssociatedProductList() {
        return opusInfoAssociatedProductList;
    }

    public void setOpusInfoAssociatedProductList(List<ProductInfoRes> opusInfoAssociatedProductList) {
        this.opusInfoAssociatedProductList = opusInfoAssociatedProductList;
    }
}
