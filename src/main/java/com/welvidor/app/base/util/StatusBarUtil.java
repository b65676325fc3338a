/*
 * Adjusts the status bar through the ImmersionBar library: it sizes placeholder views to the
 * status bar height and sets the colour of the status bar text.
 */
package com.welvidor.app.base.util;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.gyf.immersionbar.ImmersionBar;

/**
 * 状态栏
 */
public class StatusBarUtil {

    /**
     * 占位 View 的高度设为状态栏高度
     */
    public static void setSeatHeight(Activity activity, View seatView) {
        ViewGroup.LayoutParams params = seatView.getLayoutParams();
        // A view without layout params yet gets MATCH_PARENT width; its height is overwritten just
        // below.
        if (params == null) {
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
        }
        params.height = ImmersionBar.getStatusBarHeight(activity);
        seatView.setLayoutParams(params);
    }

    /**
     * 状态栏字体是否深色
     */
    public static void setStatusBarDarkFont(Activity activity, boolean isDarkFont) {
        // Each call builds a fresh ImmersionBar setup for the activity and applies it with init().
        ImmersionBar.with(activity).statusBarDarkFont(isDarkFont).init();
    }

    /**
     * 浅色状态栏：深色字体
     */
    public static void statusBarLightMode(Activity activity) {
        // Light background, so the text is dark.
        setStatusBarDarkFont(activity, true);
    }
}
