/*
 * Builds and sends the guide-side HTTP requests through OkGo, with one method per endpoint, and
 * hands each response straight to the caller's callback. Every request is tagged with this
 * instance, so all requests issued by one manager can be addressed together by that tag. Paged
 * list calls send the caller's pageNum with a fixed pageSize of 25. Boolean flags become 1/0 or
 * "1"/"0" before sending. The chat endpoints also attach the IM user id taken from Common.
 */
package com.welvidor.app.sale.manager;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;
import com.welvidor.app.base.manager.HttpManager;
import com.welvidor.app.common.Chat;
import com.welvidor.app.common.Common;
import com.welvidor.app.sale.Url;
import com.welvidor.app.sale.data.res.SaleWithdrawRes;

import java.util.List;

/**
 * 导购 - HTTP管理器
 */
public class SaleHttpManager extends HttpManager {

    /**
     * 获取导购信息
     */
    public void getGuideInfo(Callback callback) {
        // Sends a POST with no parameters. The server decides whose info to return.
        OkGo.<Object>post(Url.saleGetGuideInfo())
                .tag(this)
                .execute(callback);
    }

    /**
     * 保存导购信息
     */
    public void setGuideInfo(List<String> list, Callback callback) {
        // Sends the list as a JSON array in the request body rather than as form parameters. For
        // example, ["a","b"] is posted as is.
        OkGo.<Object>post(Url.saleSetGuideInfo())
                .upJson(new Gson().toJson(list))
                .tag(this)
                .execute(callback);
    }

    /**
     * 答复导购会话
     */
    public void replyGuide(String guideRecordId, boolean result, Callback callback) {
        // Sends accept as result 1 and decline as 0. It also adds the current IM user id so the
        // server knows which guide answered the record.
        OkGo.<Object>post(Chat.replyGuideSale())
                .params("guideRecordId", guideRecordId)
                .params("result", result ? 1 : 0)
                .params("userId", Common.getImId())
                .tag(this)
                .execute(callback);
    }

    /**
     * 更新接待状态
     */
    public void updateSaleStatus(boolean saleStatus, Callback callback) {
        // Sends guideStatus as 1 when the guide is receiving and 0 when not, together with the IM
        // user id.
        OkGo.<Object>post(Chat.updateSaleStatus())
                .params("guideStatus", saleStatus ? 1 : 0)
                .params("userId", Common.getImId())
                .tag(this)
                .execute(callback);
    }

    /**
     * 佣金列表/领券列表
     */
    public void getCommissionList(boolean isCoupon, String search, int pageNo, Callback callback) {
        // Sends couponType as the string "1" for the coupon list and "0" for the commission list.
        // The search text goes under keywords.
        OkGo.<Object>get(Url.saleCommissionList())
                .params("keywords", search)
                .params("couponType", isCoupon ? "1" : "0")
                .params("pageNum", pageNo)
                .params("pageSize", 25)
                .tag(this)
                .execute(callback);
    }

    /**
     * 收益记录
     */
    public void getIncomeRecord(int pageNo, Callback callback) {
        // Uses the caller's page number with a fixed page size of 25. Other paged calls here use
        // the same size.
        OkGo.<Object>get(Url.saleIncomeRecord())
                .params("pageNum", pageNo)
                .params("pageSize", 25)
                .tag(this)
                .execute(callback);
    }

    /**
     * 收益记录 - 详情
     */
    public void getIncomeRecordDetail(String recordId, Callback callback) {
        // The record id is sent under the parameter name redordId, and the server reads it by that
        // name.
        OkGo.<Object>get(Url.saleIncomeRecordDetail())
                .params("redordId", recordId)
                .tag(this)
                .execute(callback);
    }

    /**
     * 收益记录 - 待收货 - 详情
     */
    public void getIncomeRecordWaitDetail(String id, Callback callback) {
        // Unlike the plain detail call, the id is sent under pid.
        OkGo.<Object>get(Url.saleIncomeRecordWaitDetail())
                .params("pid", id)
                .tag(this)
                .execute(callback);
    }

    /**
     * 收益记录 - 按月
     */
    public void getIncomeRecordMonth(String query, int pageNo, Callback callback) {
        // The month is passed through unchanged as queryDate, so its format is whatever the caller
        // supplies.
        OkGo.<Object>get(Url.saleIncomeRecordMonth())
                .params("queryDate", query)
                .params("pageNum", pageNo)
                .params("pageSize", 25)
                .tag(this)
                .execute(callback);
    }

    /**
     * 收益记录 - 待收货
     */
    public void saleIncomeRecordWait(int pageNo, Callback callback) {
        // This is the paged list of income waiting on delivery, again 25 per page.
        OkGo.<Object>get(Url.saleIncomeRecordWait())
                .params("pageNum", pageNo)
                .params("pageSize", 25)
                .tag(this)
                .execute(callback);
    }

    /**
     * 收藏 - 列表
     */
    public void getCollectList(int pageNo, boolean isCoupon, Callback callback) {
        // Uses the same couponType encoding as getCommissionList: "1" for coupons and "0"
        // otherwise.
        OkGo.<Object>get(Url.saleCollectList())
                .params("pageNum", pageNo)
                .params("couponType", isCoupon ? "1" : "0")
                .params("pageSize", 25)
                .tag(this)
                .execute(callback);
    }

    /**
     * 收藏 - 添加
     */
    public void addCollect(String productId, Callback callback) {
        // Adding and removing a favourite both key on productId alone.
        OkGo.<Object>post(Url.saleCollect())
                .params("productId", productId)
                .tag(this)
                .execute(callback);
    }

    /**
     * 收藏 - 取消
     */
    public void cancelCollect(String productId, Callback callback) {
        // Posts to the cancel endpoint with the same productId parameter used when adding.
        OkGo.<Object>post(Url.saleCollectCancel())
                .params("productId", productId)
                .tag(this)
                .execute(callback);
    }

    /**
     * 提现 - 确认
     */
    public void confirmWithdrawal(SaleWithdrawRes res, Callback callback) {
        // The request body is the JSON produced by res.getBody(), not a Gson serialization of res.
        OkGo.<Object>post(Url.saleWithdrawal())
                .upJson(res.getBody())
                .tag(this)
                .execute(callback);
    }

    /**
     * 提现 - 记录
     */
    public void getWithdrawalList(int pageNo, Callback callback) {
        // The status filter is fixed at 0, so callers cannot choose another status.
        OkGo.<Object>get(Url.saleWithdrawalList())
                .params("pageNum", pageNo)
                .params("pageSize", 25)
                .params("status", 0)
                .tag(this)
                .execute(callback);
    }

    /**
     * 个人信息
     */
    public void getSaleInfo(Callback callback) {
        // Sends a GET with no parameters.
        OkGo.<Object>get(Url.saleInfo())
                .tag(this)
                .execute(callback);
    }

    /**
     * 红包统计
     */
    public void saleRedPackageStatistics(Callback callback) {
        // Sends a GET with no parameters.
        OkGo.<Object>get(Url.saleRedPackageStatistics())
                .tag(this)
                .execute(callback);
    }

}
