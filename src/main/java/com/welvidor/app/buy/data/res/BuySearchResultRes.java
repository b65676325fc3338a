/*
 * Wraps a product search result so it can be shown as a roll item. It extends the product item
 * with merchant fields and implements the roll interface. The shared opus view is built from
 * inherited product fields on first request and then cached in opusRes. The product info comes
 * straight from the inherited product info.
 */
package com.welvidor.app.buy.data.res;

import com.welvidor.app.common.data.i.RollDetailInterface;
import com.welvidor.app.common.data.res.OpusRes;
import com.welvidor.app.common.data.res.product.ProductInfoRes;
import com.welvidor.app.common.data.res.product.ProductItemRes;

public class BuySearchResultRes extends ProductItemRes implements RollDetailInterface {

    /**
     * 商家类型
     */
    private String merchantType;

    /**
     * 商家logo
     */
    private String merchantLogo;

    /**
     * 商家海报
     */
    private String merchantPosters;

    /**
     * 商家海报说明
     */
    private String merchantPostersSpec;

    /**
     * 关注
     */
    private String focuson;

    /**
     * 店铺诚信分
     */
    private String storeIntegrityScore;

    public String getMerchantType() {
        return merchantType;
    }

    public void setMerchantType(String merchantType) {
        this.merchantType = merchantType;
    }

    public String getMerchantLogo() {
        return merchantLogo;
    }

    public void setMerchantLogo(String merchantLogo) {
        this.merchantLogo = merchantLogo;
    }

    public String getMerchantPosters() {
        return merchantPosters;
    }

    public void setMerchantPosters(String merchantPosters) {
        this.merchantPosters = merchantPosters;
    }

    public String getMerchantPostersSpec() {
        return merchantPostersSpec;
    }

    public void setMerchantPostersSpec(String merchantPostersSpec) {
        this.merchantPostersSpec = merchantPostersSpec;
    }

    public String getFocuson() {
        return focuson;
    }

    public void setFocuson(String focuson) {
        this.focuson = focuson;
    }

    public String getStoreIntegrityScore() {
        return storeIntegrityScore;
    }

    public void setStoreIntegrityScore(String storeIntegrityScore) {
        this.storeIntegrityScore = storeIntegrityScore;
    }

    /**
     * Returns 0 when the opus type equals 1 or 2, and 1 for any other type; for example, an opus
     * type of 3 gives 1.
     */
    @Override
    public int getType() {
        if (getOpusType().equals(1) || getOpusType().equals(2)) {
            return 0;
        }
        return 1;
    }

    /**
     * Cache behind getOpus. It stays null until the first getOpus call or a setOpus call.
     */
    private OpusRes opusRes;

    /**
     * Builds the opus on the first call by copying the inherited id, author, cover, title, content
     * and counter fields into a new OpusRes, and returns that same instance afterwards. Later
     * changes to the inherited fields do not reach the cached copy unless setOpus replaces it.
     */
    @Override
    public OpusRes getOpus() {
        if (opusRes == null) {
            opusRes = new OpusRes(getOpusType());
            opusRes.setPid(getPid());
            opusRes.setAuthor(getAuthor());
            opusRes.setAuthorImg(getAuthorImg());
            opusRes.setAuthorType(getAuthorType());
            opusRes.setCoveimgUrl(getCoveimgUrl());
            opusRes.setFocusonNum(getFocusonNum());
            opusRes.setTitle(getTitle());
            opusRes.setContent(getContent());
            opusRes.setLikeNum(getLikeNum());
            opusRes.setAuthorId(getAuthorId());
            opusRes.setStoreId(getStoreId());
            opusRes.setCommentNum(getCommentNum());
        }
        return opusRes;
    }

    /**
     * Hands back the inherited product info unchanged, with no copying or caching.
     */
    @Override
    public ProductInfoRes getProductInfo() {
        return getProductInfoRes();
    }

    /**
     * Replaces the cached opus; passing null makes the next getOpus rebuild it from the product
     * fields.
     */
    @Override
    public void setOpus(OpusRes opus) {
        this.opusRes = opus;
    }
}
