package com.welvidor.app.common.data.res;

import com.welvidor.app.common.data.res.product.ProductInfoRes;

/**
 * One page of products that can be linked to an opus.
 */
public class OpusProductAddRes extends PageRes<ProductInfoRes> {
}
