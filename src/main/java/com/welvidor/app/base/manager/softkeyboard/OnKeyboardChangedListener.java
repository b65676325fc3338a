package com.welvidor.app.base.manager.softkeyboard;

/**
 * 软键盘显示或隐藏的监听
 */
public interface OnKeyboardChangedListener {

    /**
     * @param show           键盘是否显示
     * @param keyBoardHeight 键盘占去的高度 px
     * @param contentHeight  内容布局的高度 px
     * @param rootHeight     根布局的高度 px
     */
    void onChange(boolean show, int keyBoardHeight, int contentHeight, int rootHeight);
}
