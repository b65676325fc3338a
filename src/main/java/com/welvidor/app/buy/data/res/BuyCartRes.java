/*
 * One cart line: product, chosen SKU, quantity, prices, warranty-service choice, memo and payment
 * method, plus the SKU and service lists needed to display it. The lookup methods match skuId or
 * delayInsuranceServiceId against the pid of list entries to build a SKU label, a service name and
 * an image. SKU data comes from skuPoList, or from productCouponSkus when skuPoList is null.
 * updateSkuPrice writes a current price into each SKU, computed by PriceManager from the two
 * discount objects and the quantity. The setters give showPrice its own precedence.
 */
package com.welvidor.app.buy.data.res;

import android.text.TextUtils;

import com.welvidor.app.assembly.data.res.BaseRes;
import com.welvidor.app.common.data.res.product.ProductCouponRes;
import com.welvidor.app.common.data.res.product.ProductDetailRes;
import com.welvidor.app.common.data.res.product.ProductDiscountRes;
import com.welvidor.app.common.data.res.product.ProductExtensionRes;
import com.welvidor.app.common.data.res.product.ProductSkuRes;
import com.welvidor.app.common.data.res.product.ProductSpecChildRes;
import com.welvidor.app.common.data.res.product.ProductTicketSkuRes;
import com.welvidor.app.common.manager.PriceManager;

import java.util.ArrayList;
import java.util.List;

public class BuyCartRes extends BaseRes {

    /**
     * 购物车pid
     */
    private String cartId;
    /**
     * 商品id
     */
    private String productId;
    /**
     * SKU ID
     */
    private String skuId;
    /**
     * 推广员ID  购买对象的id
     */
    private String promotionId;
    /**
     * 买客ID
     */
    private String sourceUserId;
    /**
     * 作品ID
     */
    private String opusId;
    /**
     * 预设购买商品的数量
     */
    private Integer quantity;
    /**
     * 预设购买商品的单价
     */
    private String price;
    /**
     * 预设付款金额
     */
    private String showPrice;
    /**
     * 促销价格
     */
    private String promotionPrice;
    /**
     * 移动端操作系统ios/android/mobile/pc
     */
    private String itemSource;

    private String name;

    /**
     * 创建时间
     */
    private String createdDate;

    private ProductDetailRes productPo;

    private String pid;

    /**
     * When this list is null, getSkuNameBySkuId and getSkuImgBySkuId read productCouponSkus
     * instead.
     */
    private List<ProductSkuRes> skuPoList;

    /**
     * getExteNameByExteId searches this list for the chosen service.
     */
    private List<ProductExtensionRes> delayInsuranceServiceList;

    /**
     * 延保服务id
     */
    private String delayInsuranceServiceId;
    /**
     * 买客留言/店铺自提点id/尾号
     */
    private String memo;
    /**
     * 支付方式
     */
    private String paymentmethodId;

    /**
     * updateSkuPrice passes this object and productDiscountOriginalPo to PriceManager for every
     * priced SKU.
     */
    private ProductDiscountRes productDiscountPo;

    private ProductDiscountRes productDiscountOriginalPo;

    private ProductSkuRes skuPo;

    private ProductCouponRes productCoupon;

    private List<ProductTicketSkuRes> productCouponSkus;

    /**
     * getSkuPrice reads the coupon price from here when skuPo is null.
     */
    private ProductCouponRes couponSkuPo;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCartId() {
        return cartId;
    }

    public void setCartId(String cartId) {
        this.cartId = cartId;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    public String getDelayInsuranceServiceId() {
        return delayInsuranceServiceId;
    }

    public void setDelayInsuranceServiceId(String delayInsuranceServiceId) {
        this.delayInsuranceServiceId = delayInsuranceServiceId;
    }

    public String getItemSource() {
        return itemSource;
    }

    public void setItemSource(String itemSource) {
        this.itemSource = itemSource;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public String getOpusId() {
        return opusId;
    }

    public void setOpusId(String opusId) {
        this.opusId = opusId;
    }

    public String getPaymentmethodId() {
        return paymentmethodId;
    }

    public void setPaymentmethodId(String paymentmethodId) {
        this.paymentmethodId = paymentmethodId;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getPromotionId() {
        return promotionId;
    }

    public void setPromotionId(String promotionId) {
        this.promotionId = promotionId;
    }

    public Integer getQuantity() {
        return quantity;
    }

    public void setQuantity(Integer quantity) {
        this.quantity = quantity;
    }

    public String getSkuId() {
        return skuId;
    }

    public void setSkuId(String skuId) {
        this.skuId = skuId;
    }

    public String getSourceUserId() {
        return sourceUserId;
    }

    public void setSourceUserId(String sourceUserId) {
        this.sourceUserId = sourceUserId;
    }

    public ProductDetailRes getProductPo() {
        return productPo;
    }

    public void setProductPo(ProductDetailRes productPo) {
        this.productPo = productPo;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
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

    /**
     * Joins the specification values of the SKU whose pid equals skuId. For example, values Red
     * and XL give "Red + XL". If several SKUs match, their labels run together with no separator,
     * and no match gives an empty string.
     */
    public String getSkuNameBySkuId() {
        StringBuilder skuName = new StringBuilder();
        if (skuPoList != null) {
            for (ProductSkuRes prSku : skuPoList) {
                if (prSku.getPid().equals(skuId)) {
                    List<ProductSpecChildRes> specificationvaluesList = prSku.getSpecificationvaluesList();
                    int size = specificationvaluesList.size();
                    for (int i = 0; i < size; i++) {
                        ProductSpecChildRes item = specificationvaluesList.get(i);
                        // Only the last value gets no trailing " + ", so a single value appears
                        // alone.
                        if (i < size - 1) {
                            skuName.append(item.getValue() + " + ");
                        } else {
                            skuName.append(item.getValue());
                        }
                    }
                }
            }
        } else {
            // Same join as above, over the coupon SKUs used when skuPoList is null.
            for (ProductTicketSkuRes prSku : productCouponSkus) {
                if (prSku.getPid().equals(skuId)) {
                    List<ProductSpecChildRes> specificationvaluesList = prSku.getSpecificationvaluesList();
                    int size = specificationvaluesList.size();
                    for (int i = 0; i < size; i++) {
                        ProductSpecChildRes item = specificationvaluesList.get(i);
                        if (i < size - 1) {
                            skuName.append(item.getValue() + " + ");
                        } else {
                            skuName.append(item.getValue());
                        }
                    }
                }
            }
        }

        return skuName.toString();
    }

    /**
     * Appends the name of every service whose pid equals delayInsuranceServiceId. No match,
     * including a null id, gives an empty string.
     */
    public String getExteNameByExteId() {
        StringBuilder exteName = new StringBuilder();
        for (ProductExtensionRes exRes : delayInsuranceServiceList) {
            if (exRes.getPid().equals(delayInsuranceServiceId)) {
                exteName.append(exRes.getName());
            }
        }
        return exteName.toString();
    }

    /**
     * Returns the specification list of the first SKU whose pid equals skuPid. When none match, it
     * returns a new empty list rather than null.
     */
    public List<ProductSpecChildRes> getSpecBySku(String skuPid) {
        for (int i = 0; i < skuPoList.size(); i++) {
            if (skuPoList.get(i).getPid().equals(skuPid)) {
                return skuPoList.get(i).getSpecificationvaluesList();
            }
        }
        return new ArrayList<ProductSpecChildRes>();
    }

    /**
     * Does nothing when skuPoList is null. A SKU with a null or empty price keeps whatever current
     * price it already had.
     */
    public void updateSkuPrice() {
        if (skuPoList == null)
            return;

        for (ProductSkuRes sku : skuPoList) {
            if (!TextUtils.isEmpty(sku.getPrice())) {
                sku.setCurrentPrice(PriceManager.getSkuShowPrice(productDiscountPo, productDiscountOriginalPo, sku.getPrice(), String.valueOf(quantity)));
            }
        }

    }

    public String getPromotionPrice() {
        return promotionPrice;
    }

    /**
     * Also overwrites showPrice unconditionally, so a promotion price replaces any value set
     * through setShowPrice.
     */
    public void setPromotionPrice(String promotionPrice) {
        this.promotionPrice = promotionPrice;
        this.showPrice = promotionPrice;
    }

    public ProductDiscountRes getProductDiscountPo() {
        return productDiscountPo;
    }

    public void setProductDiscountPo(ProductDiscountRes productDiscountPo) {
        this.productDiscountPo = productDiscountPo;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getShowPrice() {
        return showPrice;
    }

    /**
     * Only fills showPrice while it is null or empty, and later calls are ignored. For example,
     * after setPromotionPrice("9.90"), a call to setShowPrice("12.00") leaves "9.90".
     */
    public void setShowPrice(String showPrice) {
        if (TextUtils.isEmpty(this.showPrice))
            this.showPrice = showPrice;
    }

    public ProductSkuRes getSkuPo() {
        return skuPo;
    }

    public void setSkuPo(ProductSkuRes skuPo) {
        this.skuPo = skuPo;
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

    public List<ProductTicketSkuRes> getProductCouponSkus() {
        return productCouponSkus;
    }

    public void setProductCouponSkus(List<ProductTicketSkuRes> productCouponSkus) {
        this.productCouponSkus = productCouponSkus;
    }

    public ProductCouponRes getCouponSkuPo() {
        return couponSkuPo;
    }

    public void setCouponSkuPo(ProductCouponRes couponSkuPo) {
        this.couponSkuPo = couponSkuPo;
    }

    /**
     * Returns the selected SKU's price, or the coupon SKU's coupon price when skuPo is null.
     */
    public String getSkuPrice() {
        return skuPo == null ? couponSkuPo.getCouponPrice() : skuPo.getPrice();
    }

    /**
     * Returns the image of the SKU whose pid equals skuId, taken from skuPoList or, when that is
     * null, from productCouponSkus. If several SKUs match, the last one wins; with no match the
     * result is null.
     */
    public String getSkuImgBySkuId() {
        String imgUrl = null;
        if (skuPoList != null) {
            for (ProductSkuRes sku : skuPoList) {
                if (sku.getPid().equals(skuId)) {
                    imgUrl = sku.getImgUrl();
                }
            }
        } else {
            for (ProductTicketSkuRes sku : productCouponSkus) {
                if (sku.getPid().equals(skuId)) {
                    imgUrl = sku.getImgUrl();
                }
            }
        }
        return imgUrl;
    }

}
