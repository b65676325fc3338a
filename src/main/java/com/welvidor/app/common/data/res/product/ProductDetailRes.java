/*
 * Holds the detail record for one product and derives display and order values from it. Most
 * fields are plain strings kept exactly as received. Four of them (introduction, parameterValues,
 * specificationitems, packingList) hold raw text that getters parse through the inherited
 * parseDataList into typed lists. Flag fields are tested by string comparison in isMarketable,
 * isPreSale and isTicket. getProductInfoRes copies a subset of the fields, plus the nested store
 * name, into a separate ProductInfoRes, so changes to this object after that call do not reach the
 * copy through those setters.
 */
package com.welvidor.app.common.data.res.product;

import android.text.TextUtils;

import com.welvidor.app.assembly.data.res.BaseRes;
import com.welvidor.app.base.util.ListUtil;
import com.welvidor.app.base.util.PriceUtil;

import java.util.List;

/**
 * Des: 商品实体
 */
public class ProductDetailRes extends BaseRes {
    /**
     * Copied into ProductInfoRes by getProductInfoRes, together with name, price, marketPrice,
     * sales and the other order fields.
     */
    private String pid;                      //商品id
    private String caption;                //页面标题
    private String cost;                      //成本价
    private String hits;                      //点击数
    private String image;                  //图像
    /**
     * Stored as raw text; getIntroductionList parses it into ProductImageRes items, so a screen
     * that needs the list calls that method rather than this getter.
     */
    private String introduction;        //介绍
    private String isActive;              //是否有效
    private String isDelivery;           //是否能配送
    /**
     * The String field and the boolean method isMarketable() share a name; the method is true only
     * when this field is exactly "1", so null, empty or any other value reads as not marketable.
     */
    private String isMarketable;          //是否上架
    private String publishDate;        //发布日期
    private String sort;                     //排序
    private String keyword;             //关键词
    private String marketPrice;         //市场价
    private String memo;                   //备注
    private String monthHits;            //当月点击量
    private String monthHitsDate;      //当月点击量基于的日期
    private String monthSales;          //当月销量
    private String monthSalesDate;     //当月销量基于的日期
    private String name;                  //名称
    /**
     * Raw text that getParameterValuesList parses into ProductParameterRes items; an empty or null
     * value yields null instead of a parsed list.
     */
    private String parameterValues;     //参数值
    private String price;                   //销售价
    private String productImages;     //商品图片
    private String sales;                  //销量
    private String daySales;                  //日销量
    private String scoreCount;         //评论数
    private String totalScore;            //总评分
    private String sn;                       //商品编号
    /**
     * Raw text parsed by getSpecificationitemsList into ProductSpecRes items; unlike the other
     * parsed fields there is no empty check, so null or empty text goes straight to parseDataList.
     */
    private String specificationitems;//规格/属性/价格项
    private String type;                   //类型
    private String unit;                    //计量单位
    private String weekHits;             //周点击率
    private String weekHitsDate;       //周点击量基于的日期
    private String weekSales;           //周销量
    private String weekSalesDate;      //周销量基于的日期
    private String weight;                //重量
    private String brandId;              //品牌
    private String productcategoryId; //商品分类
    /**
     * getProductInfoRes copies this id but takes the store name from storePo, so the two come from
     * separate fields and are not checked against each other.
     */
    private String storeId;
    private String queryProductCategoryId;
    private String storeProductCategoryId;
    /**
     * Typed as Object, so nothing here fixes its structure; any reader has to cast it to whatever
     * shape it expects.
     */
    private Object productCategoryPo;
    private Object storeProductCategoryPo;
    /**
     * This is the discount record that getProductInfoRes copies; productDiscountOriginalPo is
     * never copied there.
     */
    private ProductDiscountRes productDiscountPo;//打折活动
    private List<ProductTicketSkuRes> productCouponSkus;
    private ProductAddressRes deliveryCenter;
    private List<ProductBannerRes> productTurnsPoList;
    /**
     * Raw text that getPackingData parses into ProductParameterRes items, the same item type used
     * for parameterValues.
     */
    private String packingList;
    private String promotionId;//活动id
    private String itemSource; //来源
    private String sourceUserId;//商品代理人ID
    /**
     * The getter returns this value passed through PriceUtil.format, but getProductInfoRes copies
     * the raw stored string, so the two can differ in form.
     */
    private String buyRedEnvelope;//购买红包
    private String shaneRedEnvelope;//分享红包
    private String opusId;//作品id

    private String opusCommission; //达人商品设置的佣金
    private String delayInsuranceServiceId; //延保服务id
    private List<ProductSkuRes> skuPoList;
    private List<ProductExtensionRes> delayInsuranceServiceList; //延保服务

    /**
     * isPreSale treats only the exact string "2" as a pre-sale type; every other value, null
     * included, means a normal sale.
     */
    private String saleType;//销售类型  2预售
    /**
     * isPreSale parses this with Long.parseLong and compares it with System.currentTimeMillis, so
     * it is read as epoch milliseconds; a value that fails to parse makes isPreSale return false.
     */
    private String saleDate;  //预售发售日期

    /**
     * getProductInfoRes reads this object's name directly, so it must be non-null before that
     * method is called.
     */
    private ProductStoreRes storePo; //商品店铺信息

    //库存标记 1启用警报值 2已到警报值 3禁用警报值
    private String stockAlter;
    //是否打折
    private String ispromotion;
    //是否新品
    private String isnew;
    //推广次数 限制转发次数(转发商品上限)
    private Integer turnsRatio;
    //审核状态   0未审核 --1已审核 ---2审核失败
    private String auditState;
    //是否上品榜 0 否 1 是
    private String islist;

    private String freightStr;

    private ProductEvaluateRes productReviewVo;

    //商品限时折扣活动
    private ProductDiscountRes productDiscountOriginalPo;

    private ProductCouponRes productCoupon;
    /**
     * isTicket is true only for the exact string "2"; this value is also copied to ProductInfoRes
     * along with productCoupon.
     */
    private String productDiscountType;//商品优惠券活动 ( 1 打折 2 优惠券)

    private Double productSaleNum;//延保商品价格

    public Double getProductSaleNum() {
        return productSaleNum;
    }

    public void setProductSaleNum(Double productSaleNum) {
        this.productSaleNum = productSaleNum;
    }


    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getCaption() {
        return caption;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    public String getCost() {
        return cost;
    }

    public void setCost(String cost) {
        this.cost = cost;
    }

    public String getHits() {
        return hits;
    }

    public void setHits(String hits) {
        this.hits = hits;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getIntroduction() {
        return introduction;
    }

    /**
     * Parses introduction into image items; when ListUtil.isNull reports the parsed list, one null
     * element is added so callers always receive a single placeholder entry rather than an empty
     * result.
     */
    public List<ProductImageRes> getIntroductionList() {
        List<ProductImageRes> list = parseDataList(introduction, ProductImageRes.class);
        if (ListUtil.isNull(list)) {
            list.add(null);
        }
        return list;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public String getIsActive() {
        return isActive;
    }

    public void setIsActive(String isActive) {
        this.isActive = isActive;
    }

    public String getIsDelivery() {
        return isDelivery;
    }

    public void setIsDelivery(String isDelivery) {
        this.isDelivery = isDelivery;
    }

    public String getIslist() {
        return islist;
    }

    public void setIslist(String islist) {
        this.islist = islist;
    }

    public String getIsMarketable() {
        return isMarketable;
    }

    public void setIsMarketable(String isMarketable) {
        this.isMarketable = isMarketable;
    }

    public String getPublishDate() {
        return publishDate;
    }

    public void setPublishDate(String publishDate) {
        this.publishDate = publishDate;
    }

    public String getSort() {
        return sort;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public String getMarketPrice() {
        return marketPrice;
    }

    public void setMarketPrice(String marketPrice) {
        this.marketPrice = marketPrice;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public String getMonthHits() {
        return monthHits;
    }

    public void setMonthHits(String monthHits) {
        this.monthHits = monthHits;
    }

    public String getMonthHitsDate() {
        return monthHitsDate;
    }

    public void setMonthHitsDate(String monthHitsDate) {
        this.monthHitsDate = monthHitsDate;
    }

    public String getMonthSales() {
        return monthSales;
    }

    public void setMonthSales(String monthSales) {
        this.monthSales = monthSales;
    }

    public String getMonthSalesDate() {
        return monthSalesDate;
    }

    public void setMonthSalesDate(String monthSalesDate) {
        this.monthSalesDate = monthSalesDate;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getParameterValues() {
        return parameterValues;
    }

    public ProductAddressRes getDeliveryCenter() {
        return deliveryCenter;
    }

    public void setDeliveryCenter(ProductAddressRes deliveryCenter) {
        this.deliveryCenter = deliveryCenter;
    }

    public List<ProductParameterRes> getParameterValuesList() {
        // An empty or null parameterValues returns null without calling the parser, so callers
        // must handle a null list as well as a parsed one.
        if (TextUtils.isEmpty(parameterValues)) {
            return null;
        }
        return parseDataList(parameterValues, ProductParameterRes.class);
    }

    public void setParameterValues(String parameterValues) {
        this.parameterValues = parameterValues;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getProductImages() {
        return productImages;
    }

    public void setProductImages(String productImages) {
        this.productImages = productImages;
    }

    public String getSales() {
        return sales;
    }

    public void setSales(String sales) {
        this.sales = sales;
    }

    public String getDaySales() {
        return daySales;
    }

    public void setDaySales(String daySales) {
        this.daySales = daySales;
    }

    public String getScoreCount() {
        return scoreCount;
    }

    public void setScoreCount(String scoreCount) {
        this.scoreCount = scoreCount;
    }

    public String getTotalScore() {
        return totalScore;
    }

    public void setTotalScore(String totalScore) {
        this.totalScore = totalScore;
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public String getSpecificationitems() {
        return specificationitems;
    }

    public List<ProductSpecRes> getSpecificationitemsList() {
        // Passes specificationitems to parseDataList unchecked, so null or empty text is handled
        // only by whatever parseDataList does with it.
        return parseDataList(specificationitems, ProductSpecRes.class);
    }

    public void setSpecificationitems(String specificationitems) {
        this.specificationitems = specificationitems;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getWeekHits() {
        return weekHits;
    }

    public void setWeekHits(String weekHits) {
        this.weekHits = weekHits;
    }

    public String getWeekHitsDate() {
        return weekHitsDate;
    }

    public void setWeekHitsDate(String weekHitsDate) {
        this.weekHitsDate = weekHitsDate;
    }

    public String getWeekSales() {
        return weekSales;
    }

    public void setWeekSales(String weekSales) {
        this.weekSales = weekSales;
    }

    public String getWeekSalesDate() {
        return weekSalesDate;
    }

    public void setWeekSalesDate(String weekSalesDate) {
        this.weekSalesDate = weekSalesDate;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public String getBrandId() {
        return brandId;
    }

    public void setBrandId(String brandId) {
        this.brandId = brandId;
    }

    public String getProductcategoryId() {
        return productcategoryId;
    }

    public void setProductcategoryId(String productcategoryId) {
        this.productcategoryId = productcategoryId;
    }

    public String getStoreId() {
        return storeId;
    }

    public void setStoreId(String storeId) {
        this.storeId = storeId;
    }

    public String getStoreProductCategoryId() {
        return storeProductCategoryId;
    }

    public void setStoreProductCategoryId(String storeProductCategoryId) {
        this.storeProductCategoryId = storeProductCategoryId;
    }

    public String getQueryProductCategoryId() {
        return queryProductCategoryId;
    }

    public void setQueryProductCategoryId(String queryProductCategoryId) {
        this.queryProductCategoryId = queryProductCategoryId;
    }

    public String getStockAlter() {
        return stockAlter;
    }

    public void setStockAlter(String stockAlter) {
        this.stockAlter = stockAlter;
    }

    public String getIspromotion() {
        return ispromotion;
    }

    public void setIspromotion(String ispromotion) {
        this.ispromotion = ispromotion;
    }

    public String getIsnew() {
        return isnew;
    }

    public void setIsnew(String isnew) {
        this.isnew = isnew;
    }

    public String getBuyRedEnvelope() {
        // Returns the formatted form, not the stored text; getShaneRedEnvelope works the same way
        // for shaneRedEnvelope.
        return PriceUtil.format(buyRedEnvelope);
    }

    public void setBuyRedEnvelope(String buyRedEnvelope) {
        this.buyRedEnvelope = buyRedEnvelope;
    }

    public String getShaneRedEnvelope() {
        return PriceUtil.format(shaneRedEnvelope);
    }

    public void setShaneRedEnvelope(String shaneRedEnvelope) {
        this.shaneRedEnvelope = shaneRedEnvelope;
    }

    public String getOpusCommission() {
        return opusCommission;
    }

    public void setOpusCommission(String opusCommission) {
        this.opusCommission = opusCommission;
    }

    public String getDelayInsuranceServiceId() {
        return delayInsuranceServiceId;
    }

    public void setDelayInsuranceServiceId(String delayInsuranceServiceId) {
        this.delayInsuranceServiceId = delayInsuranceServiceId;
    }

    public String getPackingList() {
        return packingList;
    }

    public List<ProductParameterRes> getPackingData() {
        // Same guard as getParameterValuesList: null or empty packingList gives null, otherwise
        // the text is parsed into ProductParameterRes items.
        if (TextUtils.isEmpty(packingList)) {
            return null;
        }
        return parseDataList(packingList, ProductParameterRes.class);
    }

    public void setPackingList(String packingList) {
        this.packingList = packingList;
    }

    public String getSaleType() {
        return saleType;
    }

    public void setSaleType(String saleType) {
        this.saleType = saleType;
    }

    public String getSaleDate() {
        return saleDate;
    }

    public void setSaleDate(String saleDate) {
        this.saleDate = saleDate;
    }

    public String getAuditState() {
        return auditState;
    }

    public void setAuditState(String auditState) {
        this.auditState = auditState;
    }

    public String getItemSource() {
        return itemSource;
    }

    public void setItemSource(String itemSource) {
        this.itemSource = itemSource;
    }

    public String getSourceUserId() {
        return sourceUserId;
    }

    public void setSourceUserId(String sourceUserId) {
        this.sourceUserId = sourceUserId;
    }

    public String getPromotionId() {
        return promotionId;
    }

    public void setPromotionId(String promotionId) {
        this.promotionId = promotionId;
    }

    public String getOpusId() {
        return opusId;
    }

    public void setOpusId(String opusId) {
        this.opusId = opusId;
    }

    public Object getProductCategoryPo() {
        return productCategoryPo;
    }

    public void setProductCategoryPo(Object productCategoryPo) {
        this.productCategoryPo = productCategoryPo;
    }

    public ProductDiscountRes getProductDiscountPo() {
        return productDiscountPo;
    }

    public void setProductDiscountPo(ProductDiscountRes productDiscountPo) {
        this.productDiscountPo = productDiscountPo;
    }

    public Object getStoreProductCategoryPo() {
        return storeProductCategoryPo;
    }

    public void setStoreProductCategoryPo(Object storeProductCategoryPo) {
        this.storeProductCategoryPo = storeProductCategoryPo;
    }

    public List<ProductBannerRes> getProductTurnsPoList() {
        return productTurnsPoList;
    }

    public void setProductTurnsPoList(List<ProductBannerRes> productTurnsPoList) {
        this.productTurnsPoList = productTurnsPoList;
    }

    public List<ProductSkuRes> getSkuPoList() {
        return skuPoList;
    }

    public void setSkuPoList(List<ProductSkuRes> skuPoList) {
        this.skuPoList = skuPoList;
    }

    public List<ProductExtensionRes> getDelayInsuranceServiceList() {
        return delayInsuranceServiceList;
    }

    public void setDelayInsuranceServiceList(List<ProductExtensionRes> delayInsuranceServiceList) {
        this.delayInsuranceServiceList = delayInsuranceServiceList;
    }

    public Integer getTurnsRatio() {
        return turnsRatio;
    }

    public void setTurnsRatio(Integer turnsRatio) {
        this.turnsRatio = turnsRatio;
    }

    public ProductEvaluateRes getProductReviewVo() {
        return productReviewVo;
    }

    public void setProductReviewVo(ProductEvaluateRes productReviewVo) {
        this.productReviewVo = productReviewVo;
    }


    public ProductStoreRes getStorePo() {
        return storePo;
    }

    public void setStorePo(ProductStoreRes storePo) {
        this.storePo = storePo;
    }

    public String getFreightStr() {
        return freightStr;
    }

    public void setFreightStr(String freightStr) {
        this.freightStr = freightStr;
    }

    //======================================================页面逻辑

    /***
     * 判断是否上架
     * @return
     */
    public boolean isMarketable() {
        // The emptiness check means null or "" both give false before equals is reached; only "1"
        // gives true.
        return !TextUtils.isEmpty(isMarketable) && isMarketable.equals("1");
    }

    /***
     * 是否预售且尚未到发售日期
     * @return
     */
    public boolean isPreSale() {
        // Starts false and becomes true only when both checks pass. For example, with saleType "2"
        // and saleDate "5000", the current time is already past 5000 ms, so the result stays
        // false.
        boolean isPreSale = false;
        try {
            if (!TextUtils.isEmpty(saleType) && saleType.equals("2")) {
                // Long.parseLong throws on a null or non-numeric saleDate; the empty catch below
                // turns that into a false result instead of an exception.
                if (System.currentTimeMillis() < Long.parseLong(saleDate)) {
                    isPreSale = true;
                }
            }
        } catch (Exception e) {
        }
        return isPreSale;
    }

    /**
     * 下单商品信息
     *
     * @return
     */
    public ProductInfoRes getProductInfoRes() {
        // Builds a new ProductInfoRes on each call from the current field values; buy and share
        // red envelope amounts are copied raw, not through PriceUtil.format.
        ProductInfoRes productInfoRes = new ProductInfoRes();
        productInfoRes.setPid(pid);
        productInfoRes.setSales(sales);
        productInfoRes.setPromotionId(promotionId);
        productInfoRes.setOpusId(opusId);
        productInfoRes.setPrice(price);
        productInfoRes.setMarketPrice(marketPrice);
        productInfoRes.setShaneRedEnvelope(shaneRedEnvelope);
        productInfoRes.setBuyRedEnvelope(buyRedEnvelope);
        productInfoRes.setProductImages(productImages);
        // Dereferences storePo without a check, so storePo must be set before this method runs.
        productInfoRes.setStoreName(storePo.getName());
        productInfoRes.setStoreId(storeId);
        productInfoRes.setItemSource(itemSource);
        productInfoRes.setName(name);
        productInfoRes.setOpusCommission(opusCommission);
        productInfoRes.setTotalScore(totalScore);
        productInfoRes.setProductDiscountPo(productDiscountPo);
        productInfoRes.setProductCoupon(productCoupon);
        productInfoRes.setProductDiscountType(productDiscountType);
        return productInfoRes;
    }

    /**
     * 获得发货地址显示文字
     *
     * @return
     */
    public String getAddressShow() {
        // Falls back to fixed placeholder text when no delivery centre was received; otherwise the
        // text comes from deliveryCenter.getShowName().
        return deliveryCenter != null ? deliveryCenter.getShowName() : "暂无";
    }

    public ProductDiscountRes getProductDiscountOriginalPo() {
        return productDiscountOriginalPo;
    }

    public void setProductDiscountOriginalPo(ProductDiscountRes productDiscountOriginalPo) {
        this.productDiscountOriginalPo = productDiscountOriginalPo;
    }

    public ProductCouponRes getProductCoupon() {
        return productCoupon;
    }

    public void setProductCoupon(ProductCouponRes productCoupon) {
        this.productCoupon = productCoupon;
    }

    public String getProductDiscountType() {
        return productDiscountType;
    }

    public void setProductDiscountType(String productDiscountType) {
        this.productDiscountType = productDiscountType;
    }

    public List<ProductTicketSkuRes> getProductCouponSkus() {
        return productCouponSkus;
    }

    public void setProductCouponSkus(List<ProductTicketSkuRes> productCouponSkus) {
        this.productCouponSkus = productCouponSkus;
    }

    /**
     * 代金券 优惠券标识
     *
     * @return
     */
    public boolean isTicket(){
        // Null-safe because of the null check first; only the exact string "2" counts, matching
        // the coupon value in the productDiscountType field comment.
        return productDiscountType != null && productDiscountType.equals("2");
    }
}
