/*
 * Builds one display string from a serialized spec list by parsing it into ProductSpecChildRes
 * items and joining their values in list order.
 */
package com.welvidor.app.buy.manager;

import com.welvidor.app.common.data.res.product.ProductSpecChildRes;
import com.welvidor.app.common.manager.DataManager;

import java.util.List;

public class BuyDataManager {

    public static String getSpecShow(String propertyName) {
        String specShow = "";

        // Any exception, such as a parse failure or a null list hitting size(), leaves specShow at
        // its empty initial value.
        try {
            List<ProductSpecChildRes> specList = DataManager.parseDataList(propertyName,
                    ProductSpecChildRes.class);

            StringBuffer buffer = new StringBuffer();
            for (int i = 0; i < specList.size(); i++) {
                buffer.append(specList.get(i).getValue());
                // The separator goes only between items: values "Red" and "XL" give "Red + XL",
                // and a single value gets no " + ".
                if (i < specList.size() - 1) {
                    buffer.append(" + ");
                }
            }
            specShow = buffer.toString();
        } catch (Exception e) {
            // 解析失败时返回空字符串
        }

        return specShow;
    }
}
