/*
 * Base for popup windows: a subclass supplies a layout resource, a background drawable and three
 * setup hooks. The constructor inflates the layout as wrap-content content, then runs initView,
 * initData and initEvent in that order, so later hooks can rely on views found in initView. It
 * then makes the popup focusable and dismissable by an outside touch. showPop places the popup
 * from the anchor view's computed position.
 */
package com.welvidor.app.base.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.welvidor.app.base.util.DensityUtil;
import com.welvidor.app.base.util.PopupWindowUtil;

public abstract class BasePop extends PopupWindow {
    protected Context context;
    protected View rootV;

    public BasePop(Context context) {
        this.context = context;
        rootV = LayoutInflater.from(context).inflate(getLayoutId(), null, false);
        setContentView(rootV);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // These hooks run inside this constructor, before any subclass field initializers have
        // run.
        initView();
        initData();
        initEvent();
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(getPopBackground());
    }

    protected abstract int getLayoutId();

    protected abstract Drawable getPopBackground();

    /**
     * 初始化View
     */
    protected abstract void initView();

    /**
     * 初始化Data
     */
    protected abstract void initData();

    /**
     * 初始化点击事件
     */
    protected abstract void initEvent();

    /**
     * 显示弹窗，横向位置取paddingLr对应的尺寸
     */
    public void showPop(View v, int paddingLr) {
        int[] loc = PopupWindowUtil.calculatePopWindowPos(v, getContentView());
        Log.e("测量", v.getX() + "---------" + v.getPivotX());
        // Only the y from the helper is kept; the x is replaced by DensityUtil.getDimDp of
        // paddingLr, measured from the window's start edge.
        loc[0] = DensityUtil.getDimDp(paddingLr);
        showAtLocation(v, Gravity.TOP | Gravity.START, loc[0], loc[1]);
    }
}
