/*
 * Model of an opus with its author, text, images, state flags, counters and linked products. The
 * state flags are "0"/"1" strings read through boolean helpers that treat anything but "1", null
 * included, as false, and isInvalid joins the deleted and violation flags. saveArticle,
 * confirmArticle and confirmVideo check editor input in place: each first stores the given text,
 * then checks fields in order and stops at the first empty one with a toast. The constructor fixes
 * the type, marks the opus published and starts an empty product list.
 */
package com.welvidor.app.common.data.res;

import android.text.TextUtils;

import com.welvidor.app.assembly.data.res.BaseRes;
import com.welvidor.app.base.util.ToastUtil;
import com.welvidor.app.common.data.res.product.ProductInfoRes;

import java.util.ArrayList;
import java.util.List;

public class OpusRes extends BaseRes {

    private String pid;
    private String author;
    private String authorId;//作者id
    private Integer authorType;//作者身份
    private String title;
    /**
     * confirmArticle stores the passed text here before checking it, while confirmVideo checks it
     * as it stands, so for a video it must be set through setContent beforehand.
     */
    private String content;
    private Integer auditState;//auditState 审核状态
    private String bckimgUrl;
    /**
     * Must be non-empty before confirmArticle or confirmVideo returns true, since both reject an
     * empty cover; neither method sets it.
     */
    private String coveimgUrl;
    private String createdDate;
    private String isPublication;//是否发布  0 没有发布 1 发布了
    private String isDel;//是否删除  0 没删除 1 删除了
    private String isViolation;//是否违规  0 没违规 1 违规了
    private Integer opusType;//作品类型
    /**
     * The constructor starts this as an empty list, so it is non-null unless replaced;
     * opusInfoAssociatedProductList below gets no such default.
     */
    private List<OpusProductRes> opusProductVoList;//作品关联商品列表
    private List<ProductInfoRes> opusInfoAssociatedProductList;//作品关联商品
    private String commentNum;//评论数
    private String hits;//浏览量
    private String isFavorite;//是否收藏
    private String productSaleNum;//关联商品销量
    private String likeNum;//点赞数
    private Integer hotState;//是否热门文章
    private String storeId;//关联店铺Id

    private String isFocuson;//是否关注 0 没关注 1 关注
    private String focusonNum;//关注数
    private String isLike;//是否点赞 0 没点赞 1 点赞
    private String authorImg;//作者头像

    /**
     * Setting isPublication to "1" makes a new opus count as published in isPublication() until
     * setIsPublication changes it.
     */
    public OpusRes(Integer opusType) {
        this.opusType = opusType;
        isPublication = "1";
        opusProductVoList = new ArrayList<>();
    }

    public Integer getAuditState() {
        return auditState;
    }

    public void setAuditState(Integer auditState) {
        this.auditState = auditState;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getBckimgUrl() {
        return bckimgUrl;
    }

    public void setBckimgUrl(String bckimgUrl) {
        this.bckimgUrl = bckimgUrl;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCoveimgUrl() {
        return coveimgUrl;
    }

    public void setCoveimgUrl(String coveimgUrl) {
        this.coveimgUrl = coveimgUrl;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Integer getOpusType() {
        return opusType;
    }

    public void setOpusType(Integer opusType) {
        this.opusType = opusType;
    }

    public List<OpusProductRes> getOpusProductVoList() {
        return opusProductVoList;
    }

    public void setOpusProductVoList(List<OpusProductRes> opusProductVoList) {
        this.opusProductVoList = opusProductVoList;
    }

    public String getCommentNum() {
        return commentNum;
    }

    public void setCommentNum(String commentNum) {
        this.commentNum = commentNum;
    }

    public String getHits() {
        return hits;
    }

    public void setHits(String hits) {
        this.hits = hits;
    }

    public String getProductSaleNum() {
        return productSaleNum;
    }

    public void setProductSaleNum(String productSaleNum) {
        this.productSaleNum = productSaleNum;
    }

    public String getLikeNum() {
        return likeNum;
    }

    public void setLikeNum(String likeNum) {
        this.likeNum = likeNum;
    }

    public Integer getHotState() {
        return hotState;
    }

    public void setHotState(Integer hotState) {
        this.hotState = hotState;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getIsFavorite() {
        return isFavorite;
    }

    public void setIsFavorite(String isFavorite) {
        this.isFavorite = isFavorite;
    }

    /**
     * The title is stored before the check, so even a blank title overwrites the old one. Returns
     * false with a toast when it is null or empty.
     */
    public boolean saveArticle(String title) {
        setTitle(title);
        if (TextUtils.isEmpty(title)) {
            ToastUtil.show("请输入标题");
            return false;
        }
        return true;
    }

    /**
     * Both values are stored first, then title, content and cover are checked in that order, and
     * only the first missing one is toasted. Example: title "A", content "" and a set cover give
     * the content prompt and false.
     */
    public boolean confirmArticle(String title, String content) {
        setTitle(title);
        setContent(content);
        if (TextUtils.isEmpty(title)) {
            ToastUtil.show("请输入标题");
            return false;
        }
        if (TextUtils.isEmpty(content)) {
            ToastUtil.show("请编辑正文");
            return false;
        }
        if (TextUtils.isEmpty(coveimgUrl)) {
            ToastUtil.show("请上传封面");
            return false;
        }
        return true;
    }

    /**
     * Only the title comes from the caller. content and coveimgUrl are read from earlier setters,
     * and the content prompt asks for a video to be chosen.
     */
    public boolean confirmVideo(String title) {
        setTitle(title);
        if (TextUtils.isEmpty(title)) {
            ToastUtil.show("请输入标题");
            return false;
        }
        if (TextUtils.isEmpty(content)) {
            ToastUtil.show("请选择视频");
            return false;
        }
        if (TextUtils.isEmpty(coveimgUrl)) {
            ToastUtil.show("请上传封面");
            return false;
        }
        return true;
    }

    public String getIsLike() {
        return isLike;
    }

    public void setIsLike(String isLike) {
        this.isLike = isLike;
    }

    public String getIsFocuson() {
        return isFocuson;
    }

    public void setIsFocuson(String isFocuson) {
        this.isFocuson = isFocuson;
    }

    public String getFocusonNum() {
        return focusonNum;
    }

    public void setFocusonNum(String focusonNum) {
        this.focusonNum = focusonNum;
    }

    public Integer getAuthorType() {
        return authorType;
    }

    public void setAuthorType(Integer authorType) {
        this.authorType = authorType;
    }

    public String getAuthorId() {
        return authorId;
    }

    public void setAuthorId(String authorId) {
        this.authorId = authorId;
    }

    public String getAuthorImg() {
        return authorImg;
    }

    public void setAuthorImg(String authorImg) {
        this.authorImg = authorImg;
    }

    public String getStoreId() {
        return storeId;
    }

    public void setStoreId(String storeId) {
        this.storeId = storeId;
    }

    public List<ProductInfoRes> getOpusInfoAssociatedProductList() {
        return opusInfoAssociatedProductList;
    }

    public void setOpusInfoAssociatedProductList(List<ProductInfoRes> opusInfoAssociatedProductList) {
        this.opusInfoAssociatedProductList = opusInfoAssociatedProductList;
    }

    public String getIsPublication() {
        return isPublication;
    }

    /**
     * True only for the exact string "1"; null, empty or "0" give false. The isEmpty test keeps
     * equals from being called on null.
     */
    public boolean isPublication() {
        return !TextUtils.isEmpty(isPublication) && isPublication.equals("1");
    }

    public void setIsPublication(String isPublication) {
        this.isPublication = isPublication;
    }

    public String getIsDel() {
        return isDel;
    }

    public void setIsDel(String isDel) {
        this.isDel = isDel;
    }

    public String getIsViolation() {
        return isViolation;
    }

    public void setIsViolation(String isViolation) {
        this.isViolation = isViolation;
    }

    /**
     * True when isDel() or isViolation() sees "1"; the || short-circuits, so the violation flag is
     * not read once deleted is true.
     */
    public boolean isInvalid(){
        return isDel()||isViolation();
    }
    public boolean isDel(){
        return !TextUtils.isEmpty(isDel) && isDel.equals("1");
    }

    public boolean isViolation(){
        return !TextUtils.isEmpty(isViolation) && isViolation.equals("1");
    }

    /**
     * Putting "1" first in the equals call keeps the null case false without a separate check;
     * isFollow and isLike follow the same pattern.
     */
    public boolean isCollect(){
        if ("1".equals(isFavorite)) {
            return true;
        }
        return false;
    }

    public boolean isFollow(){
        if ("1".equals(isFocuson)) {
            return true;
        }
        return false;
    }

    /**
     * Shares its name with the isLike field; the raw string is read through getIsLike.
     */
    public boolean isLike(){
        if ("1".equals(isLike)) {
            return true;
        }
        return false;
    }

}
