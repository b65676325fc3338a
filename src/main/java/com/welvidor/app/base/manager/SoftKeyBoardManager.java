/*
 * Static helpers that show and hide the soft keyboard for an activity. They also record the last
 * keyboard height in a static field shared by every caller, measured by a layout listener that
 * compares the window's visible frame with the root height.
 */
package com.welvidor.app.base.manager;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * 软键盘的显示、隐藏和高度
 */
public class SoftKeyBoardManager {

    /**
     * 最近一次弹出的软键盘高度 px
     */
    public static int keyboardHeight;

    /**
     * 监听界面的布局变化，记下软键盘弹出时的高度。
     * 监听挂在 DecorView 上，先于内容布局上的监听执行
     */
    public static void addOnSoftKeyBoardVisibleListener(Activity activity) {
        final View decorView = activity.getWindow().getDecorView();
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect rect = new Rect();
                decorView.getWindowVisibleDisplayFrame(rect);
                int rootHeight = decorView.getRootView().getHeight();
                // For example, a root height of 2000 px with a visible bottom of 1200 gives 800.
                // That is over 2000 / 4 = 500, so it is kept, while a 120 px navigation bar is
                // not. Smaller values leave the stored height alone, so it survives the keyboard
                // closing.
                int height = rootHeight - rect.bottom;
                if (height > rootHeight / 4) {
                    keyboardHeight = height;
                }
            }
        });
    }

    /**
     * 弹出软键盘
     */
    public static void showSoftKeyboard(Activity activity, EditText editText) {
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * 收起软键盘
     */
    public static void hideSoftKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        if (view == null) {
            // With no focused view, the decor view's window token is used, and it still belongs to
            // the activity's window.
            view = activity.getWindow().getDecorView();
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
