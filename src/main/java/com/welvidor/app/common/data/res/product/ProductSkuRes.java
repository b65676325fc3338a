/*
 * Holds one sku of a product: its id, stock, price, current price and picture. Its spec values
 * stay stored as a JSON array string. getSpecificationvaluesList turns that string into
 * ProductSpecChildRes items through BaseRes's parseDataList.
 */
package com.welvidor.app.common.data.res.product;

import com.welvidor.app.assembly.data.res.BaseRes;

import java.util.List;

/**
 * 商品规格（sku）
 */
public class ProductSkuRes extends BaseRes {
    //sku id
    private String pid;
    //SKU下规格与对应的值
    private String specificationvalues;
    //库存
    private String stock;
    //价格
    private String price;
    //当前价格
    private String currentPrice;
    //图片
    private String imgUrl;

    public String getPid() {
        return pid;
    }

    public String getSpecificationvalues() {
        return specificationvalues;
    }

    /**
     * Parses the stored string on every call.
     */
    public List<ProductSpecChildRes> getSpecificationvaluesList() {
        // Each call returns a newly parsed list, so changes to its items are not kept here; read
        // it once where items are marked.
        return parseDataList(specificationvalues, ProductSpecChildRes.class);
    }

    public String getStock() {
        return stock;
    }

    public String getPrice() {
        return price;
    }

    public String getCurrentPrice() {
        return currentPrice;
    }

    /**
     * currentPrice is the only field the app can overwrite.
     */
    public void setCurrentPrice(String currentPrice) {
        this.currentPrice = currentPrice;
    }

    public String getImgUrl() {
        return imgUrl;
    }
}
