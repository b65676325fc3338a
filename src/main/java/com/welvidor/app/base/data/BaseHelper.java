/*
 * Pairs an activity with its swipe-back helper; both are fixed at construction, and the shown code
 * only stores them.
 */
package com.welvidor.app.base.data;

import cn.bingoogolapple.swipebacklayout.BGASwipeBackHelper;

import com.welvidor.app.base.view.BaseActivity;

/**
 * activity 的帮助者：持有界面和它的侧滑帮助类
 */
public class BaseHelper {

    private final BGASwipeBackHelper swipeBackHelper;

    private final BaseActivity activity;

    public BaseHelper(BGASwipeBackHelper swipeBackHelper, BaseActivity activity) {
        this.swipeBackHelper = swipeBackHelper;
        this.activity = activity;
    }
}
