/*
 * Treats null as empty and passes List values to ListUtil.isNull; any other non-null object counts
 * as present.
 */
package com.welvidor.app.base.util;

import java.util.List;

/**
 * 对象工具类
 */
public class ObjectUtil {

    /**
     * 判断对象是否为空 List判断是否为空
     *
     * @param object
     * @return
     */
    public static boolean isNull(Object object) {
        if (object instanceof List) {
            if (ListUtil.isNull((List) object))
                return true;
        } else {
            if (object == null)
                return true;
        }
        return false;
    }

}
