/*
 * Contract for objects that store and return an OpusRes, return a ProductInfoRes and report an int
 * type code.
 */
package com.welvidor.app.common.data.i;

import com.welvidor.app.common.data.res.OpusRes;
import com.welvidor.app.common.data.res.product.ProductInfoRes;

public interface RollDetailInterface {
    void setOpus(OpusRes opusRes);

    OpusRes getOpus();

    ProductInfoRes getProductInfo();

    int getType();
}
