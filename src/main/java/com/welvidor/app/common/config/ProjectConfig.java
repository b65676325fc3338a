/*
 * Reports whether test mode is on; isTest always returns false.
 */
package com.welvidor.app.common.config;

public class ProjectConfig {

    /**
     * 是否是测试模式
     */
    public final static boolean isTest() {
        return false;
    }

}
