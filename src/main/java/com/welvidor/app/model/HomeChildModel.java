/*
 * Builds the three paged GET requests for the home lists with OkGo and passes each response to the
 * caller's BaseCallback. Each request is tagged with this model instance, so onDestroy can cancel
 * all of them in one call.
 */
package com.welvidor.app.model;

import android.text.TextUtils;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.GetRequest;
import com.welvidor.app.Url;
import com.welvidor.app.base.mvp.IModel;
import com.welvidor.app.base.util.AppUtil;
import com.welvidor.app.common.Common;
import com.welvidor.app.common.callback.BaseCallback;

public class HomeChildModel implements IModel {

    @Override
    public void onDestroy() {
        // Cancels every pending request tagged with this instance; the presenter's cancel relies
        // on this to stop a chain of page requests.
        OkGo.getInstance().cancelTag(this);
    }

    /**
     * 首页推荐列表
     */
    public void getRecommendList(int index, BaseCallback callback) {
        OkGo.<String>get(Url.getRecommendList())
                .tag(this)
                .params("productPageNum", index)      //哪一页
                .params("pageSize", 25)                 //一页多少条
                .params("imei", TextUtils.isEmpty(Common.getToken()) ? AppUtil.getAppId() : null)
                .execute(callback);
    }

    /**
     * 首页作品列表
     */
    public void getOpusList(int productPageNum, int opusType, BaseCallback callback) {
        OkGo.<String>get(Url.getOpusList())
                .tag(this)
                .params("opusType", opusType)           //作品类型
                .params("pageNum", productPageNum)      //哪一页
                .params("pageSize", 25)                 //一页多少条
                .params("imei", TextUtils.isEmpty(Common.getToken()) ? AppUtil.getAppId() : null)
                .execute(callback);
    }

    /**
     * 首页折扣列表
     */
    public void getDiscountList(int pageNum, BaseCallback callback) {
        OkGo.<String>get(Url.getDiscountList())
                .tag(this)
                .params("pageNum", pageNum)      //哪一页
                .params("pageSize", 25)                 //一页多少条
                .params("imei", TextUtils.isEmpty(Common.getToken()) ? AppUtil.getAppId() : null)
                .execute(callback);
    }
}
