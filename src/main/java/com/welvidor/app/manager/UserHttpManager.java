/*
 * Builds OkGo requests for product detail, opus detail and home recommendations, each handing its
 * response to the caller's Callback.
 */
package com.welvidor.app.manager;

import android.text.TextUtils;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.Callback;
import com.welvidor.app.Url;
import com.welvidor.app.base.manager.HttpManager;
import com.welvidor.app.base.util.AppUtil;
import com.welvidor.app.buy.Buy;
import com.welvidor.app.common.Common;

public class UserHttpManager extends HttpManager {

    public UserHttpManager() {}

    /**
     * 详情:商品
     *
     * @param productId 商品id
     * @param callback  Callback
     */
    public void detailProduct(String productId, Callback callback) {
        // tag(this) groups the request under this manager so OkGo can cancel it by that tag.
        // userId falls back to the app id when no token is stored; otherwise the token itself is
        // sent.
        OkGo.<String>post(Url.detailProduct())
                .tag(this)
                .params("userId", TextUtils.isEmpty(Common.getToken()) ? AppUtil.getAppId() : Common.getToken())
                .params("productId", productId)
                .execute(callback);
    }


    /**
     * 详情：作品
     *
     * @param opusId   作品id
     * @param callback Callback
     */
    public void detailOpus(String opusId, Callback callback) {
        // isSpliceUrl(true) makes OkGo append the params to the URL even though this is a POST.
        OkGo.<String>post(Url.detailOpus())
                .tag(this)
                .isSpliceUrl(true)
                .params("userId", TextUtils.isEmpty(Common.getToken()) ? AppUtil.getAppId() : Common.getToken())
                .params("opusId", opusId)
                .execute(callback);
    }

    /**
     * 首页:推荐商品
     *
     * @param callback Callback
     */
    public void getRecommend(Callback callback) {
        // With a token present, the account pid from Buy is sent as userId instead of the token.
        // This request carries no tag.
        OkGo.<String>get(Url.recommend())
                .params("userId", TextUtils.isEmpty(Common.getToken()) ? AppUtil.getAppId() : Buy.getAccount().getPid())
                .execute(callback);
    }
}
