/*
 * Works out the screen position for a popup tied to an anchor view, placing it above or below the
 * anchor depending on how much room is left under it.
 */
package com.welvidor.app.base.util;

import android.view.View;

/**
 * 弹出框的工具类
 */
public class PopupWindowUtil {

    /**
     * 计算popupwind展示位置
     *
     * @param anchor
     * @param popupView
     * @return
     */
    public static int[] calculatePopWindowPos(View anchor, View popupView) {
        int windowPos[] = new int[2];
        int[] anchorLocation = new int[2];
        anchor.getLocationOnScreen(anchorLocation);
        int anchorHeight = anchor.getHeight();
        // 获取屏幕的高宽
        int screenHeight = DensityUtil.getScreenHeight(anchor.getContext());
        int screenWidth = DensityUtil.getScreenWidth(anchor.getContext());
        // 测量内容view的高度和宽度
        popupView.measure(0, 0);
        // measure(0, 0) passes unspecified specs, so these values are the popup's own wanted size.
        int popupHeight = popupView.getMeasuredHeight();
        int popupWidth = popupView.getMeasuredWidth();
        // 判断需要向上弹出还是向下弹出显示
        boolean isNeedShowUp = (screenHeight - anchorLocation[1] - anchorHeight < popupHeight);
        if (isNeedShowUp) {
            // Both branches right-align the popup with the screen edge; only y differs.
            windowPos[0] = screenWidth - popupWidth;
            windowPos[1] = anchorLocation[1] - popupHeight;
        } else {
            windowPos[0] = screenWidth - popupWidth;
            windowPos[1] = anchorLocation[1] + anchorHeight;
        }
        return windowPos;
    }

}
