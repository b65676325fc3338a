package com.welvidor.app.data.res;

import com.welvidor.app.common.data.res.PageRes;
import com.welvidor.app.common.data.res.product.ProductItemRes;

/**
 * One page of home list items (recommended, opus or discount).
 */
public class HomeRes extends PageRes<ProductItemRes> {
}
