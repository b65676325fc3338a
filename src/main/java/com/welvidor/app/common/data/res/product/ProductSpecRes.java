package com.welvidor.app.common.data.res.product;

import com.welvidor.app.assembly.data.res.BaseRes;

import java.util.List;

/**
 * A spec group of a product (e.g. colour) with its values.
 */
public class ProductSpecRes extends BaseRes {
    private String name;
    private List<ProductSpecChildRes> entries;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<ProductSpecChildRes> getEntries() {
        return entries;
    }
}
