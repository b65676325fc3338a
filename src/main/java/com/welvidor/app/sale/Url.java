/*
 * Builds the full URL for each promoter-side server endpoint by joining the shared HEADER prefix
 * with a fixed path. Each method concatenates at call time and holds no other state, so the
 * methods can be called in any order from any screen. The endpoints fall into groups: account and
 * profile, works and reviews, payout and income, and favorites. Most paths share the /mpromoter
 * root, followed by a segment that names the server area.
 */
package com.welvidor.app.sale;

import com.welvidor.app.common.Common;

public class Url {

    /**
     * Read from Common.getHeader once, when this class is first loaded. The field is public and
     * not final, so assigning a new value changes every URL built afterwards, while an earlier
     * change in Common is not picked up.
     */
    public static String HEADER = Common.getHeader();

    /***** 基础信息 ***/
    public static String saleRegister() {
        // The account endpoints below use the /promoter segment for register, login, logout and
        // view, and /certificate for uploading credentials.
        return HEADER + "/mpromoter/promoter/register";
    }

    public static String saleLogin() {
        return HEADER + "/mpromoter/promoter/login/userName";
    }

    public static String saleData() {
        return HEADER + "/mpromoter/certificate/upload";
    }

    /**
     * The profile-field updates (nickname, signature, sex, area, staff logo) all share the
     * /person/modi/ segment; only the last path part differs.
     */
    public static String saleUpdateNickname() {
        return HEADER + "/mpromoter/person/modi/nickname";
    }

    public static String saleUpdateSign() {
        return HEADER + "/mpromoter/person/modi/signature";
    }

    public static String saleUpdateSex() {
        return HEADER + "/mpromoter/person/modi/sex";
    }

    public static String saleUpdateArea() {
        return HEADER + "/mpromoter/person/modi/area";
    }

    public static String saleUpdateIcon() {
        return HEADER + "/mpromoter/person/modi/staffLogo";
    }

    /**
     * The phone-check, phone-change and password-reset endpoints use the /common/ segment rather
     * than /person/modi/.
     */
    public static String saleCheckPhone() {
        return HEADER + "/mpromoter/common/check/userName";
    }

    public static String saleUpdatePhone() {
        return HEADER + "/mpromoter/common/change/userName";
    }

    public static String saleUpdatePassword() {
        return HEADER + "/mpromoter/common/resetPwd";
    }

    public static String saleLoginOut() {
        return HEADER + "/mpromoter/promoter/loginOut";
    }

    /***** 作品 ***/
    /**
     * 上传作品
     */
    public static String saleUploadOpus() {
        // Work endpoints (publish, list, delete, hot recommend, like, detail) sit under /opus/.
        return HEADER + "/mpromoter/opus/publish";
    }

    /**
     * 获取作品列表
     */
    public static String saleOpusList() {
        return HEADER + "/mpromoter/opus/listPage";
    }

    /**
     * 删除作品
     */
    public static String saleDeleteOpus() {
        return HEADER + "/mpromoter/opus/delOpusInfo";
    }

    /**
     * 申请热荐
     */
    public static String saleHotOpus() {
        return HEADER + "/mpromoter/opus/applyHotRecommend";
    }

    /**
     * 点赞
     */
    public static String saleLike() {
        return HEADER + "/mpromoter/opus/like";
    }

    /***** 评论 ***/
    /**
     * 点评
     */
    public static String saleLikeEvaluate() {
        // Scoring, review listing, adding a review and reporting use the /review/ segment.
        return HEADER + "/mpromoter/review/giveScore";
    }

    /**
     * 评论列表
     */
    public static String saleOpusEvaluateList() {
        return HEADER + "/mpromoter/review/toReview";
    }

    /**
     * 评论详情列表
     */
    public static String saleOpusEvaluateDetailList() {
        return HEADER + "/mstore/review/childReviewPage";
    }

    /**
     * 添加评论
     */
    public static String saleOpusEvaluateAdd() {
        return HEADER + "/mpromoter/review/reviewOpus";
    }

    /**
     * 获取作品详情
     */
    public static String saleOpusDetail() {
        return HEADER + "/mpromoter/opus/getOpusInfo";
    }

    /**
     * 举报评论
     */
    public static String saleReportEvaluate() {
        return HEADER + "/mpromoter/review/report";
    }

    /**
     * 意见反馈
     */
    public static String saleSuggest() {
        return HEADER + "/mpromoter/question/feedback";
    }

    /**
     * 需要修改的资料
     */
    public static String saleUpdateDetail() {
        // The two certificate endpoints pair up: one fetches the details that need changing, and
        // the other submits the changed data.
        return HEADER + "/mpromoter/certificate/toModified";
    }

    /**
     * 修改资料
     */
    public static String saleUpdateData() {
        return HEADER + "/mpromoter/certificate/modified";
    }

    /**
     * 带货意向类目
     */
    public static String saleGetGuideInfo() {
        // Get and save use the same /guider/ segment, differing only in the final action name.
        return HEADER + "/mpromoter/guider/getCategory";
    }

    /**
     * 设置带货意向类目
     */
    public static String saleSetGuideInfo() {
        return HEADER + "/mpromoter/guider/saveCategory";
    }

    /**
     * 账户注销
     */
    public static String saleCancellationAccount() {
        return HEADER + "/mpromoter/promoter/cancelAccount";
    }

    /**
     * 粉丝列表
     */
    public static String saleFanList() {
        // Fans come from the /focuson/ segment and commissions from /product/.
        return HEADER + "/mpromoter/focuson/promoterFans";
    }

    /**
     * 佣金列表
     */
    public static String saleCommissionList() {
        return HEADER + "/mpromoter/product/commissionList";
    }

    /**
     * 银行卡列表
     */
    public static String saleBankCardList() {
        // Bank-card binding has two steps, a check call followed by a confirm call; unbinding and
        // listing use the same /userBanks/ segment.
        return HEADER + "/mpromoter/userBanks/userBanksList";
    }

    /**
     * 解绑银行卡
     */
    public static String saleBankCardDelete() {
        return HEADER + "/mpromoter/userBanks/unbundlingCard";
    }

    /**
     * 判断绑卡银行
     */
    public static String saleBankCardCheck() {
        return HEADER + "/mpromoter/userBanks/bundlingCard";
    }

    /**
     * 绑定银行卡
     */
    public static String saleBankCardConfirm() {
        return HEADER + "/mpromoter/userBanks/bundlingCardConfirm";
    }

    /**
     * 收益列表
     */
    public static String saleIncomeRecord() {
        // Income endpoints all live under /commission/: monthly and daily pages, detail, and the
        // pending-confirmation list and detail.
        return HEADER + "/mpromoter/commission/monthPage";
    }

    /**
     * 收益详情
     */
    public static String saleIncomeRecordDetail() {
        return HEADER + "/mpromoter/commission/incomeInfo";
    }

    /**
     * 待确认收益详情
     */
    public static String saleIncomeRecordWaitDetail() {
        return HEADER + "/mpromoter/commission/monthConFirmedOpusCommissionDetail";
    }

    /**
     * 收益详情
     */
    public static String saleIncomeDetail() {
        return HEADER + "/mpromoter/commission/incomeInfo";
    }

    /**
     * 月收益列表
     */
    public static String saleIncomeRecordMonth() {
        return HEADER + "/mpromoter/commission/dayPage";
    }

    /**
     * 月待确认收益
     */
    public static String saleIncomeRecordWait() {
        return HEADER + "/mpromoter/commission/monthConFirmedOpusCommissionList";
    }

    /**
     * 收藏列表
     */
    public static String saleCollectList() {
        // Favorite list, add and cancel share the /favorite/ segment and work on products.
        return HEADER + "/mpromoter/favorite/listProduct";
    }

    /**
     * 收藏
     */
    public static String saleCollect() {
        return HEADER + "/mpromoter/favorite/addProduct";
    }

    /**
     * 取消收藏
     */
    public static String saleCollectCancel() {
        return HEADER + "/mpromoter/favorite/cancelProduct";
    }

    /**
     * 默认银行卡信息
     */
    public static String saleBankCardDefaultGet() {
        return HEADER + "/mpromoter/userBanks/getDefaultUserBanks";
    }

    /**
     * 提款
     */
    public static String saleWithdrawal() {
        // The withdrawal and withdrawal-history endpoints both use the /withdrawal/ segment.
        return HEADER + "/mpromoter/withdrawal/withdrawalNew";
    }

    /**
     * 提款记录
     */
    public static String saleWithdrawalList() {
        return HEADER + "/mpromoter/withdrawal/withdrawListNew";
    }

    /**
     * 个人信息
     */
    public static String saleInfo() {
        return HEADER + "/mpromoter/promoter/view";
    }

    /**
     * 统计数据
     */
    public static String saleRedPackageStatistics() {
        // Monthly statistics also come from the /commission/ segment.
        return HEADER + "/mpromoter/commission/statisticMonthOpusCommission";
    }


}
