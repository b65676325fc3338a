/*
 * Null-tolerant helpers for lists and arrays.
 */
package com.welvidor.app.base.util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 列表工具
 */
public class ListUtil {

    /**
     * 列表为 null 或没有元素
     */
    public static boolean isNull(List<?> list) {
        return list == null || list.isEmpty();
    }

    /**
     * 数组转成可修改的列表
     */
    public static <D> List<D> getList(D[] array) {
        // A null array gives a new empty list. Copying into an ArrayList makes the result
        // resizable, unlike the fixed-size view Arrays.asList returns.
        return array == null ? new ArrayList<D>() : new ArrayList<>(Arrays.asList(array));
    }
}
