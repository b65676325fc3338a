/*
 * Holds one entry of a product or promotion list: author and social counts, three promotion tiers
 * kept as condition and ratio pairs, red envelopes, and coupon data. Some getters change values as
 * they read them. getPrice and the red-envelope getters return "0" for null or empty text, and the
 * red envelopes are otherwise passed through PriceUtil.format. getOpusId hides pid when opusType
 * is 3. getProductInfoRes turns the entry into a ProductInfoRes by copying raw field values and
 * packing the three tiers into a ProductDiscountRes.
 */
package com.welvidor.app.common.data.res.product;

import android.text.TextUtils;

import com.welvidor.app.assembly.data.res.BaseRes;
import com.welvidor.app.base.util.PriceUtil;

public class ProductItemRes extends BaseRes {

    //标题
    private String name;
    //推广类型（3时无推广内容id）
    private Integer opusType;
    //商品来源
    private String itemSource;
    //作者ID
    private String authorId;
    //商品ID
    private String productsId;
    //推广内容ID
    private String pid;
    //商品封面
    private String image;
    //标题
    private String title;
    //推广内容封面
    private String coveimgUrl;
    //作者封面
    private String authorImg;
    //作者姓名
    private String author;
    //点赞数
    private String likeNum;
    //内容
    private String content;
    //关注数
    private String focusonNum;
    //门店ID
    private String storeId;
    //评论数
    private String commentNum;
    //价格
    private String price;
    //促销ID
    private String promotionsId;
    //商品图片
    private String productImages;

    //阶梯一推广比例
    private String ratioOne;
    //阶梯二推广比例
    private String ratioTwo;
    //阶梯三推广比例
    private String ratioThree;

    //阶梯一购买价格
    private String conditionOne;
    //阶梯二购买价格
    private String conditionTwo;
    //阶梯三购买价格
    private String conditionThree;

    //买时奖红包
    private String buyRedEnvelope;
    //自带红包
    private String shaneRedEnvelope;

    //门店名称
    private String storeName;

    //商品售出数量
    private Double productSaleNum;

    //作者类型
    private Integer authorType;
    //是否收藏
    private boolean isCollect;
    //是否点赞
    private boolean isLike;

    //优惠类型
    private String productDiscountType;

    //优惠券售卖信息
    private ProductCouponRes productCoupon;


    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * This is a nullable Integer that getOpusId unboxes through equals, so it must be set before
     * getOpusId or getProductInfoRes is called.
     */
    public Integer getOpusType() {
        return opusType;
    }

    public void setOpusType(Integer opusType) {
        this.opusType = opusType;
    }

    public String getItemSource() {
        return itemSource;
    }

    public String getAuthorId() {
        return authorId;
    }

    public void setAuthorId(String authorId) {
        this.authorId = authorId;
    }

    public void setItemSource(String itemSource) {
        this.itemSource = itemSource;
    }

    public String getProductsId() {
        return productsId;
    }

    public void setProductsId(String productsId) {
        this.productsId = productsId;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    /**
     * Returns pid for every opusType except 3, which returns null. For example, opusType 1 with
     * pid "88" gives "88", while opusType 3 gives null. A null opusType makes the equals call
     * throw.
     */
    public String getOpusId() {
        if (!getOpusType().equals(3)) {
            return getPid();
        }
        return null;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCoveimgUrl() {
        return coveimgUrl;
    }

    public void setCoveimgUrl(String coveimgUrl) {
        this.coveimgUrl = coveimgUrl;
    }

    public String getAuthorImg() {
        return authorImg;
    }

    public void setAuthorImg(String authorImg) {
        this.authorImg = authorImg;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getLikeNum() {
        return likeNum;
    }

    public void setLikeNum(String likeNum) {
        this.likeNum = likeNum;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public boolean isCollect() {
        return isCollect;
    }

    public void setCollect(boolean collect) {
        isCollect = collect;
    }

    public boolean isLike() {
        return isLike;
    }

    public void setLike(boolean like) {
        isLike = like;
    }

    public Integer getAuthorType() {
        return authorType;
    }

    public void setAuthorType(Integer authorType) {
        this.authorType = authorType;
    }

    public String getFocusonNum() {
        return focusonNum;
    }

    public void setFocusonNum(String focusonNum) {
        this.focusonNum = focusonNum;
    }

    public String getStoreId() {
        return storeId;
    }

    public void setStoreId(String storeId) {
        this.storeId = storeId;
    }

    public String getCommentNum() {
        return commentNum;
    }

    public void setCommentNum(String commentNum) {
        this.commentNum = commentNum;
    }

    /**
     * Null or empty price reads as "0"; any other value is returned as stored, without formatting.
     * getProductInfoRes reads the field directly, so this fallback does not reach the
     * ProductInfoRes it builds.
     */
    public String getPrice() {
        if (TextUtils.isEmpty(price)) {
            return "0";
        }
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getPromotionsId() {
        return promotionsId;
    }

    public void setPromotionsId(String promotionsId) {
        this.promotionsId = promotionsId;
    }

    public String getRatioOne() {
        return ratioOne;
    }

    public void setRatioOne(String ratioOne) {
        this.ratioOne = ratioOne;
    }

    public String getRatioTwo() {
        return ratioTwo;
    }

    public void setRatioTwo(String ratioTwo) {
        this.ratioTwo = ratioTwo;
    }

    public String getRatioThree() {
        return ratioThree;
    }

    public void setRatioThree(String ratioThree) {
        this.ratioThree = ratioThree;
    }

    public String getConditionOne() {
        return conditionOne;
    }

    public void setConditionOne(String conditionOne) {
        this.conditionOne = conditionOne;
    }

    public String getConditionTwo() {
        return conditionTwo;
    }

    public void setConditionTwo(String conditionTwo) {
        this.conditionTwo = conditionTwo;
    }

    public String getConditionThree() {
        return conditionThree;
    }

    public void setConditionThree(String conditionThree) {
        this.conditionThree = conditionThree;
    }

    /**
     * Null or empty returns "0" without calling PriceUtil.format, so that text is never formatted;
     * for example, null gives "0". Other values go through PriceUtil.format.
     */
    public String getBuyRedEnvelope() {
        if (TextUtils.isEmpty(buyRedEnvelope)) {
            return "0";
        }
        return PriceUtil.format(buyRedEnvelope);
    }

    public void setBuyRedEnvelope(String buyRedEnvelope) {
        this.buyRedEnvelope = buyRedEnvelope;
    }

    /**
     * Follows the same rule as getBuyRedEnvelope: empty text gives "0", and anything else is
     * formatted.
     */
    public String getShaneRedEnvelope() {
        if (TextUtils.isEmpty(shaneRedEnvelope)) {
            return "0";
        }
        return PriceUtil.format(shaneRedEnvelope);
    }

    public void setShaneRedEnvelope(String shaneRedEnvelope) {
        this.shaneRedEnvelope = shaneRedEnvelope;
    }

    public String getProductImages() {
        return productImages;
    }

    public void setProductImages(String productImages) {
        this.productImages = productImages;
    }

    public String getStoreName() {
        return storeName;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public Double getProductSaleNum() {
        return productSaleNum;
    }

    public void setProductSaleNum(Double productSaleNum) {
        this.productSaleNum = productSaleNum;
    }

    public String getProductDiscountType() {
        return productDiscountType;
    }

    public void setProductDiscountType(String productDiscountType) {
        this.productDiscountType = productDiscountType;
    }

    public ProductCouponRes getProductCoupon() {
        return productCoupon;
    }

    public void setProductCoupon(ProductCouponRes productCoupon) {
        this.productCoupon = productCoupon;
    }

    /**
     * Reads fields directly rather than through the getters, except getOpusId. An empty price
     * therefore stays empty, and the red envelopes are stored raw; ProductInfoRes formats them
     * later when its getters are read. productDiscountType and productCoupon are not copied, so
     * isTicket on the result returns false even for a coupon entry.
     */
    public ProductInfoRes getProductInfoRes() {
        ProductInfoRes item = new ProductInfoRes();
        item.setBuyRedEnvelope(buyRedEnvelope);
        item.setItemSource(itemSource);
        // The entry has no separate market price, so price fills both marketPrice and price.
        item.setMarketPrice(price);
        item.setName(name);
        // Goes through getOpusId, so opusType must not be null here, and an entry of type 3 leaves
        // opusId null.
        item.setOpusId(getOpusId());
        // The product id moves from productsId into the new object's pid.
        item.setPid(productsId);
        item.setPrice(price);
        item.setProductImages(productImages);
        item.setShaneRedEnvelope(shaneRedEnvelope);
        item.setProductSaleNum(productSaleNum);
        item.setStoreName(storeName);
        item.setStoreId(storeId);
        // promotionsId is also written below as the discount's promotionCategoryId, so both fields
        // carry the same id.
        item.setPromotionId(promotionsId);
        // A discount object is always attached, even when every tier field is null. Tier n pairs
        // conditionN with ratioN as discountN; for example, conditionOne and ratioOne become tier
        // one.
        ProductDiscountRes discount = new ProductDiscountRes();
        discount.setPromotionCategoryId(promotionsId);
        discount.setConditionOne(conditionOne);
        discount.setConditionTwo(conditionTwo);
        discount.setConditionThree(conditionThree);
        discount.setDiscountOne(ratioOne);
        discount.setDiscountTwo(ratioTwo);
        discount.setDiscountThree(ratioThree);
        item.setProductDiscountPo(discount);
        return item;
    }
}
