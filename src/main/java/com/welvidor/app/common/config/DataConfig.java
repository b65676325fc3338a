/*
 * Holds app-wide constants and the sex options. getSexList builds a new list of key/label
 * RadioBeans on each call, and getSexValueByKey resolves a key through the linear search in
 * getValueByKey.
 */
package com.welvidor.app.common.config;

import com.welvidor.app.assembly.data.bean.RadioBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 数据统一配置
 */
public class DataConfig {
    public final static String APP = "APP";

    // 性别：1-男 2-女 3-忽略
    public static final String TYPE_SEX_MAN = "1";
    public static final String TYPE_SEX_WOMAN = "2";
    public static final String TYPE_SEX_EMPTY = "3";

    /**
     * 性别列表
     */
    public static List<RadioBean> getSexList() {
        List<RadioBean> sexList = new ArrayList<>();
        sexList.add(new RadioBean(TYPE_SEX_MAN, "男"));
        sexList.add(new RadioBean(TYPE_SEX_WOMAN, "女"));
        sexList.add(new RadioBean(TYPE_SEX_EMPTY, "忽略"));
        return sexList;
    }

    /**
     * 根据key获取相应value
     */
    public static String getSexValueByKey(String key) {
        // key must be non-null, since equals is called on it. Key "3" ("ignore") deliberately
        // yields an empty string rather than its label.
        if (key.equals(TYPE_SEX_EMPTY)) {
            return "";
        }
        return getValueByKey(key, getSexList());
    }

    /**
     * Returns the value of the first bean whose key matches, or "" when none does; "2" gives "女".
     */
    public static String getValueByKey(String key, List<RadioBean> list) {
        String value = "";
        for (RadioBean bean : list) {
            if (bean.getKey().equals(key)) {
                value = bean.getValue();
                break;
            }
        }
        return value;
    }
}
