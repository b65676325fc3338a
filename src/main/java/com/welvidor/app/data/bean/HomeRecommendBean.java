/*
 * Holds one static, mutable list of objects that all code reaches through the class itself, not
 * through instances.
 */
package com.welvidor.app.data.bean;

import com.welvidor.app.assembly.data.bean.BaseBean;

import java.util.ArrayList;
import java.util.List;

public class HomeRecommendBean extends BaseBean {
    public static List<Object> dataList = new ArrayList<>();
}
