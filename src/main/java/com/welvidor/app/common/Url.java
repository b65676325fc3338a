/*
 * Builds the addresses of the app's backend endpoints by appending a fixed path to HEADER. HEADER
 * is copied from Common.getHeader once, when Url is first loaded, and is not refreshed afterwards,
 * so Common.init must run before that. Each method then concatenates the current HEADER with its
 * path and returns a new string.
 */
package com.welvidor.app.common;

public class Url {
    /**
     * The field is public and not final, so assigning it changes every address built afterwards.
     * If Common.init had not run, string concatenation turns the null into text, and smsCode would
     * return null/pubapi/smscode.
     */
    public static String HEADER = Common.getHeader();

    //发送短信验证码
    public static String smsCode() {
        // Each path here begins with a slash, and it is joined to HEADER as it stands, without any
        // separator check.
        return HEADER + "/pubapi/smscode";
    }

    //上传图片接口
    public static String fileUpload() {
        return HEADER + "/pubapi/file/fileUpload";
    }

    //下载文件
    public static String fileDownload() {
        return HEADER + "/pubapi/file/download";
    }


    //获取子区域
    public static String getChildArea() {
        return HEADER + "/pubapi/sysparam/getChildAreaList";
    }

    //作品详情
    public static String getOpusDetail() {
        return HEADER + "/pubapi/opus/getRefrence";
    }

    //推客主页信息
    public static String getSaleDetail() {
        return HEADER + "/pubapi/promoter/mainInfo";
    }

    //买家主页信息
    public static String getBuyDetail() {
        return HEADER + "/pubapi/buyer/mainInfo";
    }

    //投诉
    public static String getReportInfo() {
        return HEADER + "/pubapi/sysparam/toViolationCategory";
    }


    //热词列表
    public static String getHotWord() {
        return HEADER + "/pubapi/hotsearch/keywords";
    }


    //综合搜索
    public static String getSearchSyn() {
        // The aggregate search and the product, opus and store keyword searches share the pubapi
        // search root. getSearchStorePro also uses that root, while getStoreSearch sits under the
        // store path.
        return HEADER + "/pubapi/search/aggregate";
    }

    //商品搜索
    public static String getSearchPro() {
        return HEADER + "/pubapi/search/product/byKeywords";
    }

    //作品搜索
    public static String getSearchOpu() {
        return HEADER + "/pubapi/search/opusinfo/byKeywords";
    }

    //商家搜索
    public static String getSearchSto() {
        return HEADER + "/pubapi/search/store/byKeywords";
    }

    //退款信息
    public static String getRefundData() {
        return HEADER + "/pubapi/sysparam/toRefunds";
    }

    //商家详情
    public static String getStoreDetail() {
        return HEADER + "/pubapi/store/mainInfo";
    }

    //商家首页商品数据列表
    public static String getStoreProduct() {
        return HEADER + "/pubapi/store/pageByMenuId";
    }

    //获取商品评价
    public static String getProductEvaluate() {
        return HEADER + "/pubapi/product/getReviewByProductId";
    }

    //商品详情
    public static String getProductDetail() {
        return HEADER + "/pubapi/product/getRefrence";
    }

    //搜索商家商品
    public static String getSearchStorePro() {
        return HEADER + "/pubapi/search/product/forMerchant";
    }

    //商家店内商品搜索
    public static String getStoreSearch() {
        return HEADER + "/pubapi/store/search/product";
    }

    //商品分类
    public static String getProductType() {
        return HEADER + "/pubapi/productCategory/getRefrence";
    }


    //帮助
    public static String getHelpList() {
        // Unlike the other paths, this one and getVersionInfo sit under backstage rather than
        // pubapi.
        return HEADER + "/backstage/sysHelp/findHelps";
    }

    //查询银行接口
    public static String getBankPer() {
        // getBankPer and getBankCom reach two sibling sysparam endpoints, listBanksDebit and
        // listBanks.
        return HEADER + "/pubapi/sysparam/listBanksDebit";
    }

    //查询银行接口
    public static String getBankCom() {
        return HEADER + "/pubapi/sysparam/listBanks";
    }

    //获取版本更新信息
    public static String getVersionInfo() {
        return HEADER + "/backstage/sysHelp/appVersion/findNewestAppVersion";
    }

    //保存设备信息
    public static String setDeviceInfo() {
        return HEADER + "/pubapi/front/saveFrontPhone";
    }

    //分享作品
    public static String getShareOpus() {
        return HEADER + "/pubapi/opus/share";
    }

    //APP错误记录
    public static String setErrorInfo() {
        return HEADER + "/pubapi/appException/insertAppException";
    }

    //举报聊天记录
    public static String setReportChat() {
        return HEADER + "/pubapi/reportChat/addReportChat";
    }

    //商城首页分类
    public static String getClassify() {
        return HEADER + "/pubapi/productCategory/getPrimaryCategory";
    }

    //根据分类获取商品数据
    public static String getClassifyProduct() {
        // Pairs with getClassify: both use the productCategory root, the same root that
        // getProductType uses.
        return HEADER + "/pubapi/productCategory/getProductsByCategory";
    }

    //获取优惠卷
    public static String getTicketList() {
        return HEADER + "/pubapi/product/findCouponProducts";
    }

    //获取闪图
    public static String getSplashImg() {
        return HEADER + "/pubapi/appOpenImg/findAppOpenImg";
    }

    //获取作品排名
    public static String getOpusPosition() {
        return HEADER + "/pubapi/opus/getOpusInfoRanking";
    }
}
