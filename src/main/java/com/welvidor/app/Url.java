/*
 * Builds the request addresses the app calls by appending fixed paths to one of two base
 * addresses. Both bases are fixed when the class is first loaded, with Common.isTest() picking the
 * test or the formal value, so changing mode at run time does not change them. List and page
 * endpoints use HEADER, while ranking and detail endpoints use HEADER_RECOMMEND.
 */
package com.welvidor.app;

import com.welvidor.app.common.Common;

/**
 * URL管理
 */
public class Url {

    // 基础地址
    private final static String HEADER_FORMAL = "http://api.shop.example";//正式
    private final static String HEADER_TEST = "http://test.shop.example";//测试
    private final static String HEADER_TEST2 = "http://tunnel-a.example";//2
    private final static String HEADER_TEST3 = "http://tunnel-b.example";//3
    private final static String HEADER_TEST5 = "http://tunnel-c.example";//5
    private final static String HEADER_TEST6 = "http://192.168.31.88:9527";//6
    private final static String HEADER_TEST7 = "http://203.0.113.7";//7
    private final static String HEADER_TEST8 = "http://192.168.31.78:8081/pan";// 8
    /**
     * Static final, so this is evaluated once at class initialization; App passes the result to
     * Common.init.
     */
    public final static String HEADER = Common.isTest() ? HEADER_TEST : HEADER_FORMAL;

    //智能推荐地址
    private final static String HEADER_RECOMMEND_FORMAL = "http://rec.shop.example";//正式
    private final static String HEADER_RECOMMEND_TEST = "http://trec.shop.example";//测试
    /**
     * Same test or formal switch as HEADER, but for the recommendation service.
     */
    public final static String HEADER_RECOMMEND = Common.isTest() ? HEADER_RECOMMEND_TEST : HEADER_RECOMMEND_FORMAL;

    /**
     * 首页轮播图和分类列表结合
     *
     * @return 列表地址
     */
    public static String getRecommendList() {
        return HEADER + "/pubapi/appIndex/indexListAsPage";
    }

    /**
     * Same base as getRecommendList with a different path; each getter returns the full URL string
     * with no query parameters.
     */
    public static String getRecommendList2() {
        return HEADER + "/pubapi/appIndex/indexPage";
    }

    /**
     * 作品列表
     *
     * @return 列表地址
     */
    public static String getOpusList() {
        return HEADER + "/pubapi/appIndex/opusinfoListAsPage";
    }

    /**
     * 优惠列表
     *
     * @return 列表地址
     */
    public static String getDiscountList() {
        return HEADER + "/pubapi/appIndex/promotionListAsPage";
    }

    /**
     * 推荐榜
     *
     * @return 列表地址
     */
    public static String recommend() {
        // The recommend, discount and both detail getters share this base, so changing
        // HEADER_RECOMMEND moves all four together.
        return HEADER_RECOMMEND + "/app/recommend";
    }

    /**
     * 优惠榜
     *
     * @return 列表地址
     */
    public static String discount() {
        return HEADER_RECOMMEND + "/app/discount";
    }

    // 作品信息
    public static String detailOpus() {
        return HEADER_RECOMMEND + "/app/detail/opus";
    }

    // 产品信息
    public static String detailProduct() {
        return HEADER_RECOMMEND + "/app/detail/product";
    }
}
