/*
 * Keeps a static, process-wide list of search results with merchant entries left out.
 */
package com.welvidor.app.buy.data.bean;

import com.welvidor.app.assembly.data.bean.BaseBean;
import com.welvidor.app.common.data.res.product.ProductItemRes;

import java.util.ArrayList;
import java.util.List;

/**
 * description：搜索上一页 下一页
 */

public class BuySearchRollDetailBean extends BaseBean {

    //搜索产生的列表，不含商家
    public static List dataList = new ArrayList<>();

    /**
     * Keeps the caller's list itself, so later addList and clearList calls change that list.
     */
    public static void setDataList(List<?> dataList) {
        BuySearchRollDetailBean.dataList = dataList;
    }

    public static synchronized void addList(List list) {
        for (int i = 0; i < list.size(); i++) {
            ProductItemRes res = (ProductItemRes) list.get(i);
            // Every element must be a ProductItemRes or the cast throws. Entries with opus type 4
            // are skipped.
            if (!res.getOpusType().equals(4))
                dataList.add(res);
        }
    }

    public static void clearList() {
        dataList.clear();
    }

    public static int getPos(Object res) {
        // An item that is not found maps to 0, the first position.
        int pos = dataList.indexOf(res);
        return pos < 0 ? 0 : pos;
    }
}
