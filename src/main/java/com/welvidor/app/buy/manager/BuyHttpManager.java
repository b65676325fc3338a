/*
 * Wraps the buyer-side HTTP calls as one-line OkGo requests against Url or Chat endpoints, and
 * hands each raw String response straight to the caller's Callback. Bodies go either as JSON from
 * the request object's getBody or as form or query params. Every request is tagged with this
 * instance, so cancel drops all in-flight requests started through it and none started by other
 * instances. Requests that name the user add Common.getImId() as userId, and each paged request
 * sends pageSize 25 with the caller's pageNum.
 */
package com.welvidor.app.buy.manager;

import android.view.View;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.Callback;
import com.welvidor.app.base.manager.HttpManager;
import com.welvidor.app.buy.Url;
import com.welvidor.app.buy.data.bean.BuyAppealAppendBean;
import com.welvidor.app.buy.data.res.BuyGuideEvaluateRes;
import com.welvidor.app.buy.data.res.order.BuyOrderDetailAddressRes;
import com.welvidor.app.buy.data.res.pay.BuyPayQuickRes;
import com.welvidor.app.buy.data.res.pay.BuyPayRes;
import com.welvidor.app.common.Chat;
import com.welvidor.app.common.Common;
import com.welvidor.app.common.data.res.bank.BankInfoRes;

public class BuyHttpManager extends HttpManager {

    /**
     * Matches the tag(this) set on every request in this class, so only requests created through
     * this instance are cancelled.
     */
    @Override
    public void cancel() {
        OkGo.getInstance().cancelTag(this);
    }

    /**
     * 获取店铺客服
     */
    public void getStoreService(String storeId, Callback callback) {
        // Goes to the chat service endpoint rather than Url, and identifies the caller by the IM
        // id from Common.getImId().
        OkGo.<String>post(Chat.findService())
                .tag(this)
                .params("storeId", storeId)
                .params("userId", Common.getImId())
                .execute(callback);
    }

    /* 买家 */

    // 添加银行账户
    public void addBankAccount(BankInfoRes res, Callback callback) {
        // The bank info is sent as a JSON body produced by getBody, not as form fields.
        OkGo.<String>post(Url.buyBankAccount()).upJson(res.getBody()).tag(this).execute(callback);
    }

    // 支付选择数据
    public void getPayType(Callback callback) {
        OkGo.<String>get(Url.buyPayType()).tag(this).execute(callback);
    }

    // 订单支付状态
    public void getOrderPayStatus(String orderSn, Callback callback) {
        // The query key is spelled ordersSn while the argument is orderSn, so renaming the
        // argument must leave the key unchanged.
        OkGo.<String>get(Url.buyOrderPayStatus())
                .params("ordersSn", orderSn)
                .tag(this)
                .execute(callback);
    }

    // 订单支付
    public void pay(BuyPayRes res, Callback callback) {
        OkGo.<String>post(Url.buyOrderPay()).upJson(res.getBody()).tag(this).execute(callback);
    }

    //快捷支付确认
    public void confirmQuickPay(BuyPayQuickRes buyPayQuickRes, Callback callback) {
        // Posts the confirmation as a JSON body in the same way as pay.
        OkGo.<String>post(Url.buyPayQuickConfirm()).upJson(buyPayQuickRes.getBody()).tag(this).execute(callback);
    }

    // 获取订单支付结果
    public void getOrderPayResult(String url, Callback callback) {
        // Takes a complete address from the caller instead of a Url endpoint and requests it as a
        // GET with no parameters added.
        OkGo.<String>get(url)
                .tag(this)
                .execute(callback);
    }

    /**
     * 导购指引
     */
    public void getGuidePromoter(String type, String message, Callback callback) {
        // type and message are sent as the promoterType and message form fields alongside the IM
        // user id.
        OkGo.<String>post(Chat.getGuidePromoter())
                .params("userId", Common.getImId())
                .params("promoterType", type)
                .params("message", message)
                .tag(this)
                .execute(callback);
    }

    /**
     * 获取买家是否正在导购指引中
     */
    public void isGuidePromoter(Callback callback) {
        // Only the IM user id is sent, so the answer depends on the current user alone.
        OkGo.<String>post(Chat.isGuidePromoter())
                .params("userId", Common.getImId())
                .tag(this)
                .execute(callback);
    }

    /**
     * 取消导购指引
     */
    public void cancelGuidePromoter(Callback callback) {
        OkGo.<String>post(Chat.cancelGuidePromoter())
                .params("userId", Common.getImId())
                .tag(this)
                .execute(callback);
    }

    /**
     * 导购指引回复
     *
     * @param guideRecordId 导购指引记录id
     * @param result        是否同意
     */
    public void replyGuide(String guideRecordId, boolean result, Callback callback) {
        // The boolean is sent as an integer, so true becomes 1 and false becomes 0.
        OkGo.<String>post(Chat.replyGuideBuy())
                .params("guideRecordId", guideRecordId)
                .params("result", result ? 1 : 0)
                .params("userId", Common.getImId())
                .tag(this)
                .execute(callback);
    }

    /**
     * 物流信息
     */
    public void getLogisticsDetail(BuyOrderDetailAddressRes res, Callback callback) {
        // The address object is serialized by its own getBody into the JSON request body.
        OkGo.<String>post(Url.buyLogisticsInfo())
                .upJson(res.getBody())
                .tag(this)
                .execute(callback);
    }

    /**
     * 物流列表
     */
    public void getLogisticsList(String pid, Callback callback) {
        OkGo.<String>get(Url.buyLogisticsList())
                .params("pid", pid)
                .tag(this)
                .execute(callback);
    }

    //导购指引评价
    public void evaluateGuide(BuyGuideEvaluateRes res, Callback callback) {
        // The rating object built by BuyEvaluateManager is sent as JSON through getBody.
        OkGo.<String>post(Url.buyGuideEvaluate())
                .upJson(res.getBody())
                .tag(this)
                .execute(callback);
    }

    /**
     * 获取共享页面显示数据
     */
    public void buyShareData(String productId, Callback callback) {
        OkGo.<String>post(Url.buyShareData())
                .params("productId", productId)
                .tag(this)
                .execute(callback);
    }

    /* 客服 */

    /**
     * 商店客服信息
     */
    public void buyServiceInfo(String storeId, Callback callback) {
        OkGo.<String>post(Chat.getServiceDetail())
                .tag(this)
                .params("userId", Common.getImId())
                .params("storeId", storeId)
                .execute(callback);
    }

    /**
     * 设置消息提醒和黑名单，控件为空时不传对应值，选中时传"0"，否则传"1"
     *
     * @param on   消息提醒开关
     * @param flag 黑名单开关
     */
    public void buyServiceUpdate(String storeId, View on, View flag, Callback callback) {
        // Worked example: with on selected and flag null, noDisturbing is "0" and isBlacklist is
        // null. With both views present and unselected, both values are "1".
        OkGo.<String>post(Chat.updateServiceSetting())
                .tag(this)
                .params("userId", Common.getImId())
                .params("storeId", storeId)
                .params("noDisturbing", on == null ? null : on.isSelected() ? "0" : "1")
                .params("isBlacklist", flag == null ? null : flag.isSelected() ? "0" : "1")
                .execute(callback);
    }

    /**
     * 商店黑名单
     */
    public void buyStoreBlackList(int pageNum, Callback callback) {
        // pageNum is passed as given, so the caller decides whether counting starts at 0 or 1, and
        // each page holds at most 25 entries.
        OkGo.<String>post(Chat.getStoreBlackList())
                .tag(this)
                .params("userId", Common.getImId())
                .params("pageNum", pageNum)
                .params("pageSize", 25)
                .execute(callback);
    }

    /**
     * 红包活动列表
     */
    public void buyRedPackageList(int pageNum, Callback callback) {
        OkGo.<String>get(Url.buyRedPackageList())
                .tag(this)
                .params("pageNum", pageNum)
                .params("pageSize", 25)
                .execute(callback);
    }

    /**
     * 红包活动详情
     */
    public void buyRedPackageDetail(String redEnvelopeId, Callback callback) {
        // The red envelope id travels under the generic key pid.
        OkGo.<String>get(Url.buyRedPackageDetail())
                .tag(this)
                .params("pid", redEnvelopeId)
                .execute(callback);
    }

    /**
     * 红包活动待领取详情
     */
    public void buyRedPackageWaitDetail(String envelopeId, String type, Callback callback) {
        // The envelope id goes under pid, as in buyRedPackageDetail, with type added as its own
        // parameter.
        OkGo.<String>get(Url.buyRedPackageWaitDetail())
                .tag(this)
                .params("pid", envelopeId)
                .params("type", type)
                .execute(callback);
    }

    /**
     * 红包活动发送红包
     */
    public void buyRedPackageSend(String buyerId, Double price, String payPassword, Callback callback) {
        // The buyer id, amount and pay password go out under the keys buyerId, redEnvelopeAmount
        // and payPassword.
        OkGo.<String>get(Url.buyRedPackageSend())
                .tag(this)
                .params("buyerId", buyerId)
                .params("redEnvelopeAmount", price)
                .params("payPassword", payPassword)
                .execute(callback);
    }

    /**
     * 获取红包设置的密码
     */
    public void buyRedPackagePassword(Callback callback) {
        OkGo.<String>get(Url.buyRedPackagePassword())
                .tag(this)
                .execute(callback);
    }

    //获取可用红包金额
    public void buyRedPackageMoney(Callback callback) {
        OkGo.<String>get(Url.buyRedPackageMoney())
                .tag(this)
                .execute(callback);
    }

    //申诉
    public void buyOrderAppeal(BuyAppealAppendBean body, Callback callback) {
        // The appeal bean is serialized by its own getBody into the JSON request body.
        OkGo.<String>post(Url.buyOrderAppeal())
                .upJson(body.getBody())
                .tag(this)
                .execute(callback);
    }

    /**
     * 动态标签数据
     */
    public void buyDynamicTag(Callback callback) {
        OkGo.<String>get(Url.buyDynamicTag())
                .tag(this)
                .execute(callback);
    }

    /**
     * 查询地区
     */
    public void buyTerritoryData(Callback callback) {
        // Posts with no parameters, so the result depends only on the endpoint and on whatever the
        // client attaches to every request.
        OkGo.<String>post(Url.buyTerritoryData())
                .tag(this)
                .execute(callback);
    }

    /**
     * 红包活动商品列表
     */
    public void buyRedPackageProduct(int pageNum, boolean supportCoupon, String keywords, Callback callback) {
        // supportCoupon is sent as couponType "1" when true and "0" when false, and keywords are
        // passed through exactly as given.
        OkGo.<String>get(Url.buyRedPackageProduct())
                .params("keywords", keywords)
                .params("pageNum", pageNum)
                .params("couponType", supportCoupon ? "1" : "0")
                .params("pageSize", 25)
                .tag(this)
                .execute(callback);
    }

    /**
     * 票券列表
     */
    public void buyTicketData(int pageNum, Callback callback) {
        // Posted as form params, unlike the GET-based red package lists, with the same page size
        // of 25.
        OkGo.<String>post(Url.buyTicketData())
                .params("pageNum", pageNum)
                .params("pageSize", 25)
                .tag(this)
                .execute(callback);
    }

    /**
     * 我的 新人礼包
     */
    public void buyNewPeople(Callback callback) {
        OkGo.<String>post(Url.buyNewPeople())
                .tag(this)
                .execute(callback);
    }

    /**
     * 我的 签到
     */
    public void buySignIn(Callback callback) {
        OkGo.<String>post(Url.buySignIn())
                .tag(this)
                .execute(callback);
    }

    /**
     * 获取分享寄语
     */
    public void buyShareWord(Callback callback) {
        OkGo.<String>post(Url.buyShareWord())
                .tag(this)
                .execute(callback);
    }

    /**
     * 票券详情
     */
    public void buyTicketDetail(String pid, Callback callback) {
        OkGo.<String>post(Url.buyTicketDetail())
                .tag(this)
                .params("pid", pid)
                .execute(callback);
    }

    /**
     * 我的商品搜索
     */
    public void buyMyProduct(int pageNum, boolean supportCoupon, String searchType, String keywords, Callback callback) {
        // Uses the same coupon mapping as buyRedPackageProduct and sends searchType under the key
        // queryType.
        OkGo.<String>get(Url.buyMyProduct())
                .tag(this)
                .params("pageNum", pageNum)
                .params("couponType", supportCoupon ? "1" : "0")
                .params("pageSize", 25)
                .params("queryType", searchType)
                .params("keywords", keywords)
                .execute(callback);
    }

    /**
     * 红包活动统计
     */
    public void buyRedPackageStatistics(Callback callback) {
        // Sends no parameters beyond the request tag.
        OkGo.<String>get(Url.buyRedPackageStatistics())
                .tag(this)
                .execute(callback);
    }

    /**
     * 红包活动月记录
     */
    public void buyRedPackageMonthList(int pageNum, Callback callback) {
        // Pages through monthly records 25 at a time with the caller's pageNum.
        OkGo.<String>get(Url.buyRedPackageMonthList())
                .tag(this)
                .params("pageNum", pageNum)
                .params("pageSize", 25)
                .execute(callback);
    }

    /**
     * 红包活动待领取列表
     */
    public void buyRedPackageWaitList(int pageNum, Callback callback) {
        // Uses the same paging scheme as buyRedPackageMonthList, with a fixed page size of 25.
        OkGo.<String>get(Url.buyRedPackageWaitList())
                .tag(this)
                .params("pageNum", pageNum)
                .params("pageSize", 25)
                .execute(callback);
    }
}
