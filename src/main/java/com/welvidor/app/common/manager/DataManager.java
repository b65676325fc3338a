/*
 * Maps the codes the server sends, as strings or Integers, to booleans, labels or listener calls,
 * so screens compare codes in one place. Most checks use "1".equals(x) or
 * Integer.valueOf(n).equals(x), which give false for null instead of throwing.
 */
package com.welvidor.app.common.manager;

import com.welvidor.app.assembly.data.res.BaseRes;
import com.welvidor.app.common.data.res.VersionRes;

import java.util.List;

/**
 * The meaning of the codes the server sends, in one place.
 */
public class DataManager {

    /**
     * 作者类型：1 推推，2 店铺，3 买家
     */
    public static void getAuthorType(Integer authorType, OnDataManagerAuthorType listener) {
        // authorType must not be null: the switch unboxes it, and a null throws
        // NullPointerException. A code other than 1, 2 or 3 calls no method.
        switch (authorType) {
            case 1:
                listener.toSale();
                break;
            case 2:
                listener.toStore();
                break;
            case 3:
                listener.toBuy();
                break;
        }
    }

    /**
     * 作者是否店铺
     */
    public static boolean isAuthorStore(Integer authorType) {
        // Comparing through Integer.valueOf keeps a null type false.
        return Integer.valueOf(2).equals(authorType);
    }

    /**
     * 店铺性质：0 个人店铺，1 企业店铺
     */
    public static boolean isCompanyNature(String merchantNature) {
        return "1".equals(merchantNature);
    }

    public static CharSequence getCompanyNature(String merchantNature) {
        // Any code other than "0" or "1", null included, gives an empty label.
        if ("0".equals(merchantNature)) {
            return "个人店铺";
        } else if (isCompanyNature(merchantNature)) {
            return "企业店铺";
        }
        return "";
    }

    /**
     * 店铺类型 0 官方门户店，1 授权门户店，2 卖场门户店 为大店；3 专卖店，4 普通店 为小店
     */
    public static boolean isStoreBig(String merchantType) {
        // For example, "2" counts as big, while "3", "4" and null do not.
        return "0".equals(merchantType) || "1".equals(merchantType) || "2".equals(merchantType);
    }

    /**
     * 评价显示状态：0 隐藏，1 显示
     */
    public static boolean isEvaluateShow(String isShow) {
        return "1".equals(isShow);
    }

    /**
     * 是否强制更新：0 否，1 是
     */
    public static boolean isForceUpgrade(VersionRes versionRes) {
        // versionRes must not be null; a null isForce gives false.
        return "1".equals(versionRes.getIsForce());
    }

    /**
     * 作品类型：1 文章，2 视频
     */
    public static boolean isOpusVideo(Integer opusType) {
        return Integer.valueOf(2).equals(opusType);
    }

    /**
     * 卖家拒绝退款（退款状态 15）后，订单回到待发货、已发货或待核验时，可继续协商或申请平台介入
     */
    public static boolean isOrderRefund(String state, String refundStatus) {
        // For example, refundStatus "15" with state "3" gives true, and the same status with state
        // "1" gives false.
        return "15".equals(refundStatus) && ("2".equals(state) || "3".equals(state) || "6".equals(state));
    }

    /**
     * 优惠券抵扣金额大于 0 时显示
     */
    public static boolean isShowTicketMoney(String money) {
        // Delegates to PriceManager, so ticket money follows the same rule as red package money.
        return PriceManager.isRedPackageMoney(money);
    }

    /**
     * 商品活动类型：2 优惠券商品
     */
    public static boolean isTicketProduct(String productDiscountType) {
        return "2".equals(productDiscountType);
    }

    /**
     * 解析 json 数组
     */
    public static <T> List<T> parseDataList(String json, Class<T> clazz) {
        // Forwards to BaseRes's static parser, so code outside the Res classes can parse a JSON
        // array too.
        return BaseRes.parseDataList(json, clazz);
    }

    /**
     * 按作者类型跳转
     */
    public abstract static class OnDataManagerAuthorType {

        /**
         * A getAuthorType call with a known code runs exactly one of these methods.
         */
        public abstract void toBuy();

        public abstract void toSale();

        public abstract void toStore();
    }
}
