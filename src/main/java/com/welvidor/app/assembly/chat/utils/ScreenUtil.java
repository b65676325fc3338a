/*
 * Inherits every base ScreenUtil helper and adds the navigation bar height, taken from
 * ImmersionBar and reported as 0 without one.
 */
package com.welvidor.app.assembly.chat.utils;

import android.app.Activity;

import com.gyf.immersionbar.ImmersionBar;

/**
 * 聊天用的屏幕工具：即 base 的 ScreenUtil，另加它没有的导航栏高度
 */
public class ScreenUtil extends com.welvidor.app.base.util.ScreenUtil {

    /**
     * 虚拟导航栏高度（px），没有导航栏时为 0
     */
    public static int getNavigationBarHeight(Activity activity) {
        return ImmersionBar.hasNavigationBar(activity) ? ImmersionBar.getNavigationBarHeight(activity) : 0;
    }
}
