/*
 * Holds what a product view shows and what the user has picked: the SKU list, the selected skuId
 * and exteId, quantity, red-package and commission amounts, and several flags. Raw SKU responses
 * enter through setSkuList or setTicketList, which wrap each one in a ProductSkuBean; getSpecBySku
 * and getSkuPoPriceRange then read that shared list. Both of those methods expect one of the
 * setters to have run with a non-null list first.
 */
package com.welvidor.app.common.data.bean;

import android.text.TextUtils;

import com.welvidor.app.common.data.res.product.ProductExtensionRes;
import com.welvidor.app.common.data.res.product.ProductSkuRes;
import com.welvidor.app.common.data.res.product.ProductSpecChildRes;
import com.welvidor.app.common.data.res.product.ProductSpecRes;
import com.welvidor.app.common.data.res.product.ProductTicketSkuRes;

import java.util.ArrayList;
import java.util.List;

public class ProductDetailShowBean {
    private List<ProductSkuBean> skuPoList;//全部规格，显示最低最高价格时遍历取得
    private String buyRedPackage;//购买红包
    private String opusCommission;//佣金
    private List<ProductExtensionRes> exteList;//服务规格
    private boolean isShowHint;//自身属性，是否显示多属性提示
    private int type;//自身属性，商品类型
    private String shareRedPackage;//分享红包
    private Integer count;//数量
    private List<ProductSpecRes> specList;//规格参数
    private boolean isSale;//是否有货
    private String exteId;//选择的服务规格（自身属性）
    private String skuId;//选择的规格（自身属性）
    private String name;//名称
    private boolean isDetail;//自身属性，是否处于详情页
    private String img;

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<ProductSpecRes> getSpecList() {
        return specList;
    }

    public void setSpecList(List<ProductSpecRes> specList) {
        this.specList = specList;
    }

    public List<ProductExtensionRes> getExteList() {
        return exteList;
    }

    public void setExteList(List<ProductExtensionRes> exteList) {
        this.exteList = exteList;
    }

    public String getSkuId() {
        return skuId;
    }

    public void setSkuId(String skuId) {
        this.skuId = skuId;
    }

    public String getExteId() {
        return exteId;
    }

    public void setExteId(String exteId) {
        this.exteId = exteId;
    }

    public Integer getCount() {
        return count;
    }

    public void setCount(Integer count) {
        this.count = count;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isShowHint() {
        return isShowHint;
    }

    public void setShowHint(boolean showHint) {
        isShowHint = showHint;
    }

    public String getBuyRedPackage() {
        return buyRedPackage;
    }

    public void setBuyRedPackage(String buyRedPackage) {
        this.buyRedPackage = buyRedPackage;
    }

    public String getShareRedPackage() {
        return shareRedPackage;
    }

    public void setShareRedPackage(String shareRedPackage) {
        this.shareRedPackage = shareRedPackage;
    }

    public String getOpusCommission() {
        return opusCommission;
    }

    public void setOpusCommission(String opusCommission) {
        this.opusCommission = opusCommission;
    }

    public boolean isSale() {
        return isSale;
    }

    public void setSale(boolean sale) {
        isSale = sale;
    }

    /**
     * Scans skuPoList for the entry whose pid equals the selected skuId and returns its parsed
     * spec values; if skuId is null or matches nothing, a new empty list comes back instead.
     */
    public List<ProductSpecChildRes> getSpecBySku() {
        for (int i = 0; i < skuPoList.size(); i++) {
            if (skuPoList.get(i).getPid().equals(skuId)) {
                return skuPoList.get(i).getSpecificationvaluesList();
            }
        }
        return new ArrayList<>();
    }

    public boolean isDetail() {
        return isDetail;
    }

    public void setDetail(boolean detail) {
        isDetail = detail;
    }

    //返回最低价～最高价
    public String getSkuPoPriceRange() {
        // Both bounds start at 0, but the first SKU overwrites them, so zero never acts as a
        // hidden minimum.
        double maxPrice = 0, minPrice = 0;
        String maxSkuPo = "", minSkuPo = "";
        for (int i = 0; i < skuPoList.size(); i++) {
            ProductSkuBean skuPo = skuPoList.get(i);
            // getCurrentPrice already falls back to price; if both are empty, price becomes "0"
            // and the next getCurrentPrice call copies it, so parseDouble gets "0" rather than an
            // empty string.
            if(TextUtils.isEmpty(skuPo.getCurrentPrice())){
                skuPo.setPrice("0");
            }

            double price = Double.parseDouble(skuPo.getCurrentPrice());

            // The first SKU seeds both bounds; later ones replace a bound only when strictly
            // larger or smaller.
            if (i == 0) {
                minPrice = price;
                maxPrice = price;
                minSkuPo = skuPo.getCurrentPrice();
                maxSkuPo = skuPo.getCurrentPrice();
                continue;
            }
            if (price > maxPrice) {
                maxPrice = price;
                maxSkuPo = skuPo.getCurrentPrice();
            }
            if (price < minPrice) {
                minPrice = price;
                minSkuPo = skuPo.getCurrentPrice();
            }
        }

        // The original price strings are returned, not the parsed doubles. Example: "9.9", "19",
        // "9.9" gives "9.9-19"; "10" then "10.0" gives "10" because neither is strictly greater;
        // an empty list leaves both strings empty and returns an empty string.
        if (minSkuPo.equals(maxSkuPo)) {

            return maxSkuPo;
        } else {

            return minSkuPo + "-" + maxSkuPo;
        }

    }


    public void setSkuList(List<ProductSkuRes> list) {
        // A null list leaves the existing skuPoList untouched; otherwise the list is replaced, not
        // appended to.
        if (list == null) {

            return;
        }
        skuPoList = new ArrayList<>();
        for (ProductSkuRes res : list) {
            skuPoList.add(new ProductSkuBean(res));
        }
    }

    public void setTicketList(List<ProductTicketSkuRes> list) {
        if (list == null) {
            return;
        }
        skuPoList = new ArrayList<>();
        // Same as setSkuList but for ticket SKUs, which ProductSkuBean marks with type 1.
        for (ProductTicketSkuRes res : list) {
            skuPoList.add(new ProductSkuBean(res));
        }
    }

    public List<ProductSkuBean> getSkuPoList() {
        return skuPoList;
    }


}
