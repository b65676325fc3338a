/*
 * Opens and closes the soft keyboard for the chat input by handing the activity, and the edit text
 * when opening, to the base SoftKeyBoardManager.
 */
package com.welvidor.app.assembly.chat.utils;

import android.app.Activity;
import android.widget.EditText;

import com.welvidor.app.base.manager.SoftKeyBoardManager;

/**
 * 聊天输入框的软键盘开关，交给 base 的 SoftKeyBoardManager
 */
public class KeyBoardUtils {

    public static void showKeyBoard(Activity activity, EditText editText) {
        SoftKeyBoardManager.showSoftKeyboard(activity, editText);
    }

    public static void hideKeyBoard(Activity activity, EditText editText) {
        SoftKeyBoardManager.hideSoftKeyboard(activity);
    }
}
