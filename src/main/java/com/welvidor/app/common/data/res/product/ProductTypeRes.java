/*
 * Forms a category tree. Each category has an id, a name, an icon and a grade, and
 * productCategories nests its child categories as the same type.
 */
package com.welvidor.app.common.data.res.product;

import com.welvidor.app.assembly.data.res.BaseRes;

import java.util.List;

/**
 * A product category. Grade "1" is a top category; its sub-categories are in productCategories.
 */
public class ProductTypeRes extends BaseRes {
    private String pid;
    private String name;
    private String iconUrl;
    /**
     * grade is a string, so compare it with "1" by equals, not as a number.
     */
    private String grade;
    private List<ProductTypeRes> productCategories;

    public String getPid() {
        return pid;
    }

    public String getName() {
        return name;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getGrade() {
        return grade;
    }

    public List<ProductTypeRes> getProductCategories() {
        return productCategories;
    }
}
