/*
 * Layout listener that decides whether the soft keyboard covers the window, using the same
 * quarter-of-root rule as elsewhere. It calls OnKeyboardChangedListener only when that state
 * flips.
 */
package com.welvidor.app.base.manager.softkeyboard;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * 布局变化时比较窗口可见区域和根布局高度，判断软键盘是否弹出，状态改变时通知监听
 */
public class GlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    private final View contentView;

    private final OnKeyboardChangedListener listener;

    /**
     * This starts as false, so a first layout with the keyboard hidden reports nothing.
     */
    private boolean isShow;

    public GlobalLayoutListener(View contentView, OnKeyboardChangedListener listener) {
        this.contentView = contentView;
        this.listener = listener;
    }

    @Override
    public void onGlobalLayout() {
        Rect rect = new Rect();
        contentView.getWindowVisibleDisplayFrame(rect);
        int rootHeight = contentView.getRootView().getHeight();
        int keyBoardHeight = rootHeight - rect.bottom;
        // 被遮住超过四分之一才算键盘，导航栏的高度不算
        boolean show = keyBoardHeight > rootHeight / 4;
        if (show != isShow) {
            isShow = show;
            // A hidden keyboard is reported with height 0 instead of the small covered strip.
            listener.onChange(show, show ? keyBoardHeight : 0, contentView.getHeight(), rootHeight);
        }
    }
}
