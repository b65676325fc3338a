/*
 * Keeps every review count as the string the server sends. Callers that need numbers must parse
 * them and handle null or non-numeric text themselves.
 */
package com.welvidor.app.common.data.res.evaluate;

import com.welvidor.app.assembly.data.res.BaseRes;

/**
 * Review counts of a product: all, good, middling, poor and with images.
 */
public class ProductEvaluateDetailMainRes extends BaseRes {
    /**
     * Nothing here checks that the good, middling and poor counts add up to totalCount.
     */
    private String totalCount;
    private String goodCount;
    private String midCount;
    private String poorCount;
    private String imgCount;

    public String getTotalCount() {
        return totalCount;
    }

    public String getGoodCount() {
        return goodCount;
    }

    public String getMidCount() {
        return midCount;
    }

    public String getPoorCount() {
        return poorCount;
    }

    public String getImgCount() {
        return imgCount;
    }
}
