/*
 * Builds store-side backend URLs by appending a fixed /mstore path to HEADER. HEADER is read from
 * Common.getHeader() once, when the class is first initialized. Each method joins the strings on
 * every call, though, so assigning a new value to the public HEADER field changes all later
 * results.
 */
package com.welvidor.app.store;

import com.welvidor.app.common.Common;

public class Url {

    public static String HEADER = Common.getHeader();

    /**
     * Merchant account endpoints use /mstore/merchant: login by user name, logout and register.
     * storeCheckPhone, storeUpdatePhone, storeUpdatePassword, storeCancellationAccount and
     * storeInfo share this prefix.
     */
    public static String storeLogin() {
        return HEADER + "/mstore/merchant/login/userName";
    }

    public static String storeLoginOut() {
        return HEADER + "/mstore/merchant/loginOut";
    }

    public static String storeRegister() {
        return HEADER + "/mstore/merchant/register";
    }

    /**
     * The store entry application and certificate upload use /mstore/store. The name and info
     * edits near the end of the class share this prefix.
     */
    public static String storeEnter() {
        return HEADER + "/mstore/store/apply/enter";
    }

    public static String storeData() {
        return HEADER + "/mstore/store/upload/certificate";
    }

    /**
     * Staff endpoints under /mstore/staff cover adding, listing, password and permission changes,
     * editing, departure, nickname, signature and logo, plus storeStaffDetail further down.
     */
    public static String storePeopleAdd() {
        return HEADER + "/mstore/staff/addStaff";
    }

    public static String storePeopleList() {
        return HEADER + "/mstore/staff/lists";
    }

    public static String storePeopleUpdatePassword() {
        return HEADER + "/mstore/staff/resetPwd";
    }

    public static String storePeopleUpdatePower() {
        return HEADER + "/mstore/staff/modi/permission";
    }

    public static String storePeopleEdit() {
        return HEADER + "/mstore/staff/modiStaff";
    }

    public static String storePeopleLeave() {
        return HEADER + "/mstore/staff/departure";
    }

    public static String storePeopleUpdateNickname() {
        return HEADER + "/mstore/staff/modi/nickname";
    }

    public static String storePeopleUpdateSign() {
        return HEADER + "/mstore/staff/modi/signature";
    }

    public static String storeCheckPhone() {
        return HEADER + "/mstore/merchant/check/userName";
    }

    public static String storeUpdatePhone() {
        return HEADER + "/mstore/merchant/change/userName";
    }

    public static String storeUpdatePassword() {
        return HEADER + "/mstore/merchant/resetPwd";
    }

    public static String storeUpdateIcon() {
        return HEADER + "/mstore/staff/modi/staffLogo";
    }

    /**
     * Opus endpoints under /mstore/opus: publish, list, delete, hot-recommend request, like and
     * detail.
     */
    public static String storeUploadOpus() {
        return HEADER + "/mstore/opus/publish";
    }

    public static String storeOpusList() {
        return HEADER + "/mstore/opus/listAll";
    }

    public static String storeDeleteOpus() {
        return HEADER + "/mstore/opus/delOpusInfo";
    }

    public static String storeHotOpus() {
        return HEADER + "/mstore/opus/applyHotRecommend";
    }

    /**
     * storeScore reads from the appeal path /mstore/appeal/list/violations, alongside the appeal
     * submit and appeal list endpoints.
     */
    public static String storeScore() {
        return HEADER + "/mstore/appeal/list/violations";
    }

    public static String storeAppeal() {
        return HEADER + "/mstore/appeal/demand";
    }

    public static String storeAppealList() {
        return HEADER + "/mstore/appeal/appealList";
    }

    public static String storeLike() {
        return HEADER + "/mstore/opus/like";
    }

    /**
     * Review endpoints under /mstore/review: add a review, list reviews, page through child
     * reviews, give a score and report.
     */
    public static String storeOpusEvaluateAdd() {
        return HEADER + "/mstore/review/reviewOpus";
    }

    public static String storeOpusEvaluateList() {
        return HEADER + "/mstore/review/toReview";
    }

    public static String storeOpusEvaluateDetailList() {
        return HEADER + "/mstore/review/childReviewPage";
    }

    public static String storeLikeEvaluate() {
        return HEADER + "/mstore/review/giveScore";
    }

    public static String storeReportEvaluate() {
        return HEADER + "/mstore/review/report";
    }

    public static String storeOpusDetail() {
        return HEADER + "/mstore/opus/getOpusInfo";
    }

    /**
     * Feedback goes to /mstore/question. Product search and the fans list below use
     * /mstore/product and /mstore/focuson.
     */
    public static String storeSuggest() {
        return HEADER + "/mstore/question/feedback";
    }

    public static String storeUpdateStoreName() {
        return HEADER + "/mstore/store/modi/storeName";
    }

    /**
     * The detail URL uses toModi and the update URL uses modi, both on the same storeinfo path.
     */
    public static String storeUpdateDetail() {
        return HEADER + "/mstore/store/toModi/storeinfo";
    }

    public static String storeUpdateData() {
        return HEADER + "/mstore/store/modi/storeinfo";
    }

    public static String storeGetProductList() {
        return HEADER + "/mstore/product/searchProduct";
    }

    public static String storeCancellationAccount() {
        return HEADER + "/mstore/merchant/cancelAccount";
    }

    public static String storeFanList() {
        return HEADER + "/mstore/focuson/storeFans";
    }

    public static String storeStaffDetail() {
        return HEADER + "/mstore/staff/getStaffInfo";
    }

    public static String storeInfo() {
        return HEADER + "/mstore/merchant/view";
    }

}
