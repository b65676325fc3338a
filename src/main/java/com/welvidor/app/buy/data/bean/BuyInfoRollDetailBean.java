/*
 * Keeps one static, process-wide list of items whose element type is left unchecked.
 */
package com.welvidor.app.buy.data.bean;

import com.welvidor.app.assembly.data.bean.BaseBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 资讯上下滑的list集合信息详情
 */
public class BuyInfoRollDetailBean extends BaseBean {

    public static List<?> dataList = new ArrayList<>();
}
