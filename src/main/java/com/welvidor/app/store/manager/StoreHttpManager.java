/*
 * Builds the store-side HTTP requests with OkGo: each method takes its URL from Url or Chat, adds
 * parameters and passes the caller's Callback to execute, so the callback parses and handles the
 * result. Every request is tagged with this manager, so they can be cancelled together by tag.
 */
package com.welvidor.app.store.manager;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.Callback;
import com.welvidor.app.base.manager.HttpManager;
import com.welvidor.app.common.Common;
import com.welvidor.app.store.Chat;
import com.welvidor.app.store.Url;

public class StoreHttpManager extends HttpManager {

    /**
     * Requests only marketable products (isMarketable 1), 25 per page; isCoupon true sends
     * couponType "1" and false sends "0".
     */
    public void getProductList(int pageNum, boolean isCoupon, String keywords, Callback callback) {
        OkGo.get(Url.storeGetProductList())
                .tag(this)
                .params("isMarketable", 1)
                .params("pageNum", pageNum)
                .params("pageSize", 25)
                .params("keywords", keywords)
                .params("couponType", isCoupon ? "1" : "0")
                .execute(callback);
    }

    public void getStaffDetail(String staffId, Callback callback) {
        OkGo.get(Url.storeStaffDetail())
                .tag(this)
                .params("staffId", staffId)
                .execute(callback);
    }

    public void getStoreInfo(Callback callback) {
        OkGo.get(Url.storeInfo())
                .tag(this)
                .execute(callback);
    }

    /**
     * Posts the current IM user id from Common, not a caller-supplied id, and asks for 25 per
     * page.
     */
    public void getMeetingHistory(int pageNum, Callback callback) {
        OkGo.post(Chat.getMeetingHistory())
                .params("userId", Common.getImId())
                .params("pageNum", pageNum)
                .params("pageSize", 25)
                .tag(this)
                .execute(callback);
    }

    public void getMeetingPeople(String meetingId, Callback callback) {
        OkGo.post(Chat.getMeetingPeople())
                .params("meetingId", meetingId)
                .tag(this)
                .execute(callback);
    }
}
