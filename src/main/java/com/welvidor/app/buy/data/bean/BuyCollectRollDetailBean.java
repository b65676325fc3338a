package com.welvidor.app.buy.data.bean;

import com.welvidor.app.assembly.data.bean.BaseBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 收藏上一页下一页
 */
public class BuyCollectRollDetailBean extends BaseBean {

    //收藏文章列表
    public static List<?> dataList = new ArrayList<>();
}
