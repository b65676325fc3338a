/*
 * Builds the REST endpoint URLs for the buyer side. Each static method joins the shared HEADER
 * prefix to a fixed path starting with /mbuyer/, and callers fetch the string whenever they make a
 * request. HEADER is copied from Common.getHeader() once, at class initialisation. It is a public
 * non-final field that is read on every call, so assigning it later changes every URL returned
 * afterwards, while strings already returned keep the old prefix. Paths are grouped by their
 * second segment, and several flows span two endpoints that are used one after the other.
 */
package com.welvidor.app.buy;

import com.welvidor.app.common.Common;

public class Url {
    /**
     * Evaluated once, when the class is initialised. A later change to what Common.getHeader()
     * returns is not seen unless HEADER is assigned again. With a prefix P, buyLogin() yields P +
     * "/mbuyer/buyer/login/userName".
     */
    public static String HEADER = Common.getHeader();

    /*注册*/
    /**
     * 布衣登录
     */
    public static String buyLogin() {
        // Sits in the /mbuyer/buyer group with register, loginOut, cancelAccount and
        // createInvitationCode.
        return HEADER + "/mbuyer/buyer/login/userName";
    }

    /**
     * 布衣注册
     */
    public static String buyRegister() {
        // Same /mbuyer/buyer group as login. Only the last segment differs.
        return HEADER + "/mbuyer/buyer/register";
    }

    /*账户*/
    /**
     * 修改昵称
     */
    public static String buyUpdateNickname() {
        // The person/modi family (nickname, signature, sex, area, staffLogo) differs only in its
        // last segment, so each profile field is sent to its own endpoint.
        return HEADER + "/mbuyer/person/modi/nickname";
    }

    /**
     * 修改签名
     */
    public static String buyUpdateSign() {
        return HEADER + "/mbuyer/person/modi/signature";
    }

    /**
     * 修改性别
     */
    public static String buyUpdateSex() {
        // Sex goes to a separate endpoint rather than together with the other profile fields.
        return HEADER + "/mbuyer/person/modi/sex";
    }

    /**
     * 修改地区
     */
    public static String buyUpdateArea() {
        // Area is another single-field person/modi endpoint.
        return HEADER + "/mbuyer/person/modi/area";
    }

    /**
     * 修改头像
     */
    public static String buyUpdateIcon() {
        // The path segment is staffLogo, although the method name says Icon.
        return HEADER + "/mbuyer/person/modi/staffLogo";
    }

    /**
     * 修改账号，检查旧手机号
     */
    public static String buyCheckPhone() {
        // The check half of the account change. It uses common/check/userName, and its partner
        // buyUpdatePhone uses common/change/userName.
        return HEADER + "/mbuyer/common/check/userName";
    }

    /**
     * 修改账号，修改账号
     */
    public static String buyUpdatePhone() {
        // Both halves of the account change sit under /mbuyer/common, not /mbuyer/person like the
        // other profile edits.
        return HEADER + "/mbuyer/common/change/userName";
    }

    /**
     * 修改密码，修改密码
     */
    public static String buyUpdatePassword() {
        // Password reset shares the /mbuyer/common group with the account change and red envelope
        // password endpoints.
        return HEADER + "/mbuyer/common/resetPwd";
    }

    /*地址*/
    /**
     * 保存地址
     */
    public static String buyAddressSave() {
        // Receiver addresses live under /mbuyer/orders, next to deleteReceiver and receiverList,
        // rather than in a group of their own.
        return HEADER + "/mbuyer/orders/saveReceiver";
    }

    /**
     * 删除地址
     */
    public static String buyAddressDelete() {
        return HEADER + "/mbuyer/orders/deleteReceiver";
    }

    /**
     * 地址列表
     */
    public static String buyAddressList() {
        return HEADER + "/mbuyer/orders/receiverList";
    }

    /*购物车*/
    /**
     * 添加到购物车
     */
    public static String buyCartAdd() {
        // Every cart operation is under /mbuyer/cart. Add, list, quantity, selection, delete, SKU
        // and delayInsurance each have their own segment.
        return HEADER + "/mbuyer/cart/addCartProduct";
    }

    /**
     * 购物车列表
     */
    public static String buyCartList() {
        // The path ends in cartItemPage, so the list is fetched page by page.
        return HEADER + "/mbuyer/cart/cartItemPage";
    }

    /**
     * 购物车修改数量
     */
    public static String buyCartUpdateCount() {
        return HEADER + "/mbuyer/cart/modiQuantity";
    }

    /**
     * 购物车改变选中状态
     */
    public static String buyCartTotalPrice() {
        // Returns the selectCartItem path, whatever the TotalPrice in the method name suggests.
        return HEADER + "/mbuyer/cart/selectCartItem";
    }

    /**
     * 购物车删除
     */
    public static String buyCartDelete() {
        return HEADER + "/mbuyer/cart/delItem";
    }

    /**
     * 购物车改变选中SKU
     */
    public static String buyCartUpdateSku() {
        return HEADER + "/mbuyer/cart/selectSku";
    }

    /**
     * 购物车改变可选套餐
     */
    public static String buyCartUpdateExte() {
        // The path segment is selectDelayInsurance, whereas the method name uses Exte.
        return HEADER + "/mbuyer/cart/selectDelayInsurance";
    }

    /*订单*/
    /**
     * 确认单
     */
    public static String buyOrderAddSingle() {
        // The single chain is checkOutSingle, calculateSingle and createSingle. The multiple chain
        // below is checkOut, calculate and createOrder.
        return HEADER + "/mbuyer/orders/checkOutSingle";
    }

    /**
     * 确认单
     */
    public static String buyOrderAddMultiple() {
        return HEADER + "/mbuyer/orders/checkOut";
    }

    /**
     * 计算订单价格
     */
    public static String buyOrderAddSingleCalculation() {
        // The price calculation for the single chain. It pairs with checkOutSingle and
        // createSingle, not with the multiple endpoints.
        return HEADER + "/mbuyer/orders/calculateSingle";
    }

    /**
     * 计算订单价格
     */
    public static String buyOrderAddMultipleCalculation() {
        // The price calculation for the multiple chain, matching checkOut and createOrder.
        return HEADER + "/mbuyer/orders/calculate";
    }

    /**
     * 创建单个订单
     */
    public static String buyOrderAddSingleCreate() {
        return HEADER + "/mbuyer/orders/createSingle";
    }

    /**
     * 创建多个订单
     */
    public static String buyOrderAddMultipleCreate() {
        // The last segment is createOrder, not a plural form of createSingle.
        return HEADER + "/mbuyer/orders/createOrder";
    }

    /**
     * 支付
     */
    public static String buyOrderPay() {
        // Payment is followed, for quick bank pay, by buyPayQuickConfirm, and the outcome is read
        // through buyOrderPayStatus.
        return HEADER + "/mbuyer/orders/payment";
    }

    /*我的订单*/
    /**
     * 查询订单
     */
    public static String buyOrderList() {
        // Paged order list. buyOrderSearch uses orders/query instead.
        return HEADER + "/mbuyer/orders/listPage";
    }

    /**
     * 订单详情
     */
    public static String buyOrderDetail() {
        // The path segment is getRefOrder.
        return HEADER + "/mbuyer/orders/getRefOrder";
    }

    /**
     * 搜索订单
     */
    public static String buyOrderSearch() {
        return HEADER + "/mbuyer/orders/query";
    }

    /*我的收藏*/
    /**
     * 我的收藏
     */
    public static String buyCollectList() {
        // Favourites of products are under /mbuyer/favorite. Favouriting a post uses
        // /mbuyer/opus/favorite (buyCollect).
        return HEADER + "/mbuyer/favorite/listPage";
    }

    /**
     * 取消收藏
     */
    public static String buyCollectCancel() {
        return HEADER + "/mbuyer/favorite/cancel";
    }

    /**
     * 取消订单
     */
    public static String buyOrderCancel() {
        return HEADER + "/mbuyer/orders/cancel";
    }

    /**
     * 订单催单
     */
    public static String buyOrderUrge() {
        // The segment is spelled remider, and the URL uses it exactly as written.
        return HEADER + "/mbuyer/orders/remider";
    }

    /**
     * 订单可确认收货
     */
    public static String buyOrderCheck() {
        // checkReceive comes before receive (buyOrderConfirm). Both are under /mbuyer/orders.
        return HEADER + "/mbuyer/orders/checkReceive";
    }

    /**
     * 订单申请延期收货
     */
    public static String buyOrderDelay() {
        return HEADER + "/mbuyer/orders/applyDelay";
    }

    /**
     * 确认收货
     */
    public static String buyOrderConfirm() {
        return HEADER + "/mbuyer/orders/receive";
    }

    /**
     * 订单商品未评论列表
     */
    public static String buyOrderEvaluateList() {
        // Product reviews for orders use /mbuyer/productReview, while post comments use
        // /mbuyer/review.
        return HEADER + "/mbuyer/productReview/toReview";
    }

    /**
     * 订单商品评论
     */
    public static String buyOrderEvaluateAdd() {
        return HEADER + "/mbuyer/productReview/saveReview";
    }

    /**
     * 收藏帖子
     */
    public static String buyCollect() {
        // Favourite and like for posts share the /mbuyer/opus group with publish and the post
        // lists.
        return HEADER + "/mbuyer/opus/favorite";
    }

    /**
     * 点赞帖子
     */
    public static String buyLike() {
        return HEADER + "/mbuyer/opus/like";
    }

    /**
     * 关注的店员
     */
    public static String buyFollowSaleList() {
        // Follow lists come from /mbuyer/focuson: listPromoter here and listStore below.
        return HEADER + "/mbuyer/focuson/listPromoter";
    }

    /**
     * 关注的门店
     */
    public static String buyFollowStoreList() {
        return HEADER + "/mbuyer/focuson/listStore";
    }

    /**
     * 红包密码，检测
     */
    public static String buyRedPackagePassword() {
        // The password check sits under common/check, like the old-phone check.
        return HEADER + "/mbuyer/common/check/redEnvelopePwd";
    }

    /**
     * 红包余额，查询
     */
    public static String buyRedPackageMoney() {
        // The balance is read from /mbuyer/redenvelope. Setting or updating the password uses
        // /mbuyer/common.
        return HEADER + "/mbuyer/redenvelope/getRedEnvelopeBalance";
    }

    /**
     * 布衣设置支付密码
     */
    public static String buyRedPackagePasswordSet() {
        // Set and update are separate endpoints, setRedEnvelopePwd and updateRedEnvelopePwd.
        return HEADER + "/mbuyer/common/setRedEnvelopePwd";
    }

    /**
     * 布衣修改支付密码
     */
    public static String buyRedPackagePasswordUpdate() {
        return HEADER + "/mbuyer/common/updateRedEnvelopePwd";
    }

    /**
     * 评论列表，一级评论列表
     */
    public static String buyOpusEvaluateList() {
        // First-level comments use toReview, and second-level comments use childReviewPage
        // (buyOpusEvaluateDetailList).
        return HEADER + "/mbuyer/review/toReview";
    }

    /**
     * 评论列表，二级评论列表
     */
    public static String buyOpusEvaluateDetailList() {
        return HEADER + "/mbuyer/review/childReviewPage";
    }

    /**
     * 发表评论
     */
    public static String buyOpusEvaluateAdd() {
        return HEADER + "/mbuyer/review/reviewOpus";
    }

    /**
     * 点赞评论
     */
    public static String buyLikeEvaluate() {
        // The segment is giveScore.
        return HEADER + "/mbuyer/review/giveScore";
    }

    /**
     * 关注店员
     */
    public static String buyFollowSale() {
        // Follow and unfollow form pairs under /mbuyer/focuson: addPromoter and
        // cancelFocusPromoter, addStore and cancelFocusStore, addBuyer and cancelFocusBuyer.
        return HEADER + "/mbuyer/focuson/addPromoter";
    }

    /**
     * 取消关注店员
     */
    public static String buyFollowSaleCancel() {
        return HEADER + "/mbuyer/focuson/cancelFocusPromoter";
    }

    /**
     * 取消关注布衣
     */
    public static String buyFollowBuyCancel() {
        // Returns the same path, focuson/cancelFocusBuyer, as buyFollowCancel.
        return HEADER + "/mbuyer/focuson/cancelFocusBuyer";
    }

    /**
     * 关注门店
     */
    public static String buyFollowStore() {
        return HEADER + "/mbuyer/focuson/addStore";
    }

    /**
     * 取消关注门店
     */
    public static String buyFollowStoreCancel() {
        return HEADER + "/mbuyer/focuson/cancelFocusStore";
    }

    /**
     * 关注布衣
     */
    public static String buyFollow() {
        // Pairs with buyFollowCancel.
        return HEADER + "/mbuyer/focuson/addBuyer";
    }

    /**
     * 取消关注布衣
     */
    public static String buyFollowCancel() {
        // The same string as buyFollowBuyCancel.
        return HEADER + "/mbuyer/focuson/cancelFocusBuyer";
    }

    /**
     * 评价，拍品评价列表
     */
    public static String buyEvaluateOpusList() {
        // A paged list under /mbuyer/review. Product reviews come from
        // productReview/getMyProductReview.
        return HEADER + "/mbuyer/review/listPage";
    }

    /**
     * 评价，商品评论列表
     */
    public static String buyEvaluateProductList() {
        return HEADER + "/mbuyer/productReview/getMyProductReview";
    }

    /**
     * 买家是否显示到其它状态
     */
    public static String buyEvaluateProductShowState() {
        // The segment is updateIsshow.
        return HEADER + "/mbuyer/productReview/updateIsshow";
    }

    /**
     * 举报评论
     */
    public static String buyReportEvaluate() {
        // Reports exist for comments, products and stores, each under its own group (review,
        // product, store).
        return HEADER + "/mbuyer/review/report";
    }

    /**
     * 删除布衣帖子下的指定评论
     */
    public static String buyEvaluateOpusDelete() {
        return HEADER + "/mbuyer/review/delReview";
    }

    /**
     * 布衣意见反馈
     */
    public static String buySuggest() {
        // The only endpoint under /mbuyer/question.
        return HEADER + "/mbuyer/question/feedback";
    }

    /**
     * 申请退款
     */
    public static String buyRefund() {
        // Refunds use /mbuyer/applyForRefunds, while appeals use /mbuyer/applyfor and, for orders,
        // /mbuyer/applyforInterveneDetail.
        return HEADER + "/mbuyer/applyForRefunds/saveRefunds";
    }

    /**
     * 申诉记录列表
     */
    public static String buyAppealList() {
        // Appeal list, detail and add are all in the /mbuyer/applyfor group.
        return HEADER + "/mbuyer/applyfor/listPage";
    }

    /**
     * 申诉情况查询
     */
    public static String buyAppealDetail() {
        return HEADER + "/mbuyer/applyfor/getApplyInfo";
    }

    /**
     * 新增申诉
     */
    public static String buyAppealAdd() {
        return HEADER + "/mbuyer/applyfor/applySave";
    }

    /**
     * 注销登录个人端
     */
    public static String buyLoginOut() {
        // Server-side logout under /mbuyer/buyer, separate from account cancellation
        // (cancelAccount).
        return HEADER + "/mbuyer/buyer/loginOut";
    }

    /**
     * 动态，我的动态
     */
    public static String buyDynamicList() {
        return HEADER + "/mbuyer/dynamic/listPage";
    }

    /**
     * 搜索商品
     */
    public static String buyMyProduct() {
        // The keyword search path is product/query/byKeywords.
        return HEADER + "/mbuyer/product/query/byKeywords";
    }

    /**
     * 举报商品
     */
    public static String buyReportProduct() {
        return HEADER + "/mbuyer/product/report";
    }

    /**
     * 举报门店
     */
    public static String buyReportStore() {
        return HEADER + "/mbuyer/store/report";
    }

    /**
     * 个人线下银行卡列表
     */
    public static String buyBankCardList() {
        // Bank card endpoints live under /mbuyer/userBanks.
        return HEADER + "/mbuyer/userBanks/userBanksList";
    }

    /**
     * 布衣的个人银行数据
     */
    public static String buyBankAccount() {
        return HEADER + "/mbuyer/userBanks/personalAccount";
    }

    /**
     * 布衣银行卡绑定，第一步。
     */
    public static String buyBankCardCheck() {
        // Binding takes two calls: bundlingCard, then bundlingCardConfirm (buyBankCardConfirm).
        return HEADER + "/mbuyer/userBanks/bundlingCard";
    }

    /**
     * 布衣银行卡绑定，第二步。
     */
    public static String buyBankCardConfirm() {
        return HEADER + "/mbuyer/userBanks/bundlingCardConfirm";
    }

    /**
     * 删除卡记录
     */
    public static String buyBankCardDelete() {
        // Deleting a card record uses unbundlingCard.
        return HEADER + "/mbuyer/userBanks/unbundlingCard";
    }

    /**
     * 设置为默认银行
     */
    public static String buyBankCardDefaultSet() {
        // setDefault and getDefaultUserBanks are the write and read sides of the default card.
        return HEADER + "/mbuyer/userBanks/setDefault";
    }

    /**
     * 查询为默认银行
     */
    public static String buyBankCardDefaultGet() {
        return HEADER + "/mbuyer/userBanks/getDefaultUserBanks";
    }

    /**
     * 支付方式列表
     */
    public static String buyPayType() {
        // Lists payment methods from /mbuyer/payment.
        return HEADER + "/mbuyer/payment/listAll";
    }

    /**
     * 购买支付结果
     */
    public static String buyOrderPayStatus() {
        // Status query for a payment started through orders/payment.
        return HEADER + "/mbuyer/orders/queryStatus";
    }

    /**
     * 购买支付，银行快捷支付，第二步
     */
    public static String buyPayQuickConfirm() {
        // The second step of quick bank payment, still under /mbuyer/orders.
        return HEADER + "/mbuyer/orders/quickpayConfirm";
    }

    /**
     * 获取物流信息
     */
    public static String buyLogisticsInfo() {
        // A single shipment's steps come from orders/transitStep. The list comes from
        // ordershipping/transitList.
        return HEADER + "/mbuyer/orders/transitStep";
    }

    /**
     * 查询物流信息列表
     */
    public static String buyLogisticsList() {
        return HEADER + "/mbuyer/ordershipping/transitList";
    }

    /**
     * 评价导购
     */
    public static String buyGuideEvaluate() {
        // The only endpoint under /mbuyer/shopGuider.
        return HEADER + "/mbuyer/shopGuider/giveMark";
    }

    /**
     * 分享数据
     */
    public static String buyShareData() {
        // Share data comes from the product group, and share text comes from
        // buyer/createInvitationCode.
        return HEADER + "/mbuyer/product/share";
    }

    /**
     * 布衣注销账户
     */
    public static String buyCancellationAccount() {
        return HEADER + "/mbuyer/buyer/cancelAccount";
    }

    /**
     * 门店粉丝
     */
    public static String buyStoreFan() {
        // Fans of stores, promoters and buyers are separate focuson endpoints: storeFans,
        // promoterFans and buyerFans.
        return HEADER + "/mbuyer/focuson/storeFans";
    }

    /**
     * 店员粉丝
     */
    public static String buySaleFan() {
        return HEADER + "/mbuyer/focuson/promoterFans";
    }

    /**
     * 布衣红包明细列表
     */
    public static String buyRedPackageList() {
        // Month-based red envelope lists: monthList here, plus monthRedEnvelopeList and
        // monthConfirmedRedEnvelopeList below.
        return HEADER + "/mbuyer/redenvelope/monthList";
    }

    /**
     * 红包明细详情
     */
    public static String buyRedPackageDetail() {
        // The segment is spelled getRefernce.
        return HEADER + "/mbuyer/redenvelope/getRefernce";
    }

    /**
     * 待入账红包详情
     */
    public static String buyRedPackageWaitDetail() {
        return HEADER + "/mbuyer/redenvelope/monthConfirmedRedEnvelopeDetail";
    }

    /**
     * 查询该订单是否使用过红包
     */
    public static String buyRedPackageSend() {
        // Falls under /mbuyer/ordersPay, a group no other method here uses.
        return HEADER + "/mbuyer/ordersPay/redEnvelope";
    }

    /**
     * 订单发起申诉
     */
    public static String buyOrderAppeal() {
        // The order appeal goes to applyforInterveneDetail rather than to applyfor/applySave.
        return HEADER + "/mbuyer/applyforInterveneDetail/addApplyforInterveneDetail";
    }

    /**
     * 我关注的达人热点
     */
    public static String buyDynamicTag() {
        // Read from /mbuyer/dynamic, like the paged dynamic list.
        return HEADER + "/mbuyer/dynamic/selectFirstFocusonDynamic";
    }

    /**
     * 拍品发布
     */
    public static String buyUploadOpus() {
        // Posts are published, listed, recommended, deleted and read back through /mbuyer/opus.
        return HEADER + "/mbuyer/opus/publish";
    }

    /**
     * 布衣的作品列表
     */
    public static String buyOpusList() {
        return HEADER + "/mbuyer/opus/listPage";
    }

    /**
     * 申请热荐作品
     */
    public static String buyHotOpus() {
        return HEADER + "/mbuyer/opus/applyHotRecommend";
    }

    /**
     * 删除指定作品
     */
    public static String buyDeleteOpus() {
        // The segment is delOpusInfo.
        return HEADER + "/mbuyer/opus/delOpusInfo";
    }

    /**
     * 查询布衣发布的作品信息
     */
    public static String buyOpusDetail() {
        return HEADER + "/mbuyer/opus/getOwnOpusInfo";
    }

    /**
     * 布衣粉丝列表
     */
    public static String buyFanList() {
        return HEADER + "/mbuyer/focuson/buyerFans";
    }

    /**
     * 我的领域，基础数据
     */
    public static String buyTerritoryData() {
        // The home data for the territory comes from opus/getOwnBuyerHomePage.
        return HEADER + "/mbuyer/opus/getOwnBuyerHomePage";
    }

    /**
     * 红包商品列表
     */
    public static String buyRedPackageProduct() {
        // Red envelope products come from product/commissionList.
        return HEADER + "/mbuyer/product/commissionList";
    }

    /**
     * 优惠券列表
     */
    public static String buyTicketData() {
        // Coupons, the new-user check and sign-in all use /mbuyer/couponRecord.
        return HEADER + "/mbuyer/couponRecord/getCouponRecords";
    }

    /**
     * 判断是否领取新人红包
     */
    public static String buyNewPeople() {
        return HEADER + "/mbuyer/couponRecord/judgeNewUserRedPacket";
    }

    /**
     * 签到领取红包
     */
    public static String buySignIn() {
        // Sign-in red packets share the couponRecord group with coupons.
        return HEADER + "/mbuyer/couponRecord/signInRedPacket";
    }

    /**
     * 分享文字
     */
    public static String buyShareWord() {
        return HEADER + "/mbuyer/buyer/createInvitationCode";
    }

    /**
     * 优惠券详情
     */
    public static String buyTicketDetail() {
        // Detail for one coupon record, beside getCouponRecords.
        return HEADER + "/mbuyer/couponRecord/getCouponRecordDetail";
    }

    /**
     * 红包明细信息统计
     */
    public static String buyRedPackageStatistics() {
        // The statistics endpoint for red envelopes, statisticRedEnvelope.
        return HEADER + "/mbuyer/redenvelope/statisticRedEnvelope";
    }

    /**
     * 红包明细列表
     */
    public static String buyRedPackageMonthList() {
        // The monthly list of red envelopes.
        return HEADER + "/mbuyer/redenvelope/monthRedEnvelopeList";
    }

    /**
     * 待入账红包列表
     */
    public static String buyRedPackageWaitList() {
        // The pending list. Its detail is monthConfirmedRedEnvelopeDetail
        // (buyRedPackageWaitDetail).
        return HEADER + "/mbuyer/redenvelope/monthConfirmedRedEnvelopeList";
    }
}
