/*
 * Reads and writes the system clipboard through the ClipboardManager taken from Base.getContext().
 * A write replaces the primary clip with a plain-text clip, and a read hands the first item's text
 * to a callback.
 */
package com.welvidor.app.base.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.welvidor.app.base.Base;

/**
 * 剪切板
 */
public class ClipboardUtil {

    /**
     * 复制文字到剪切板
     */
    public void add(String text) {
        getManager().setPrimaryClip(ClipData.newPlainText("text", text));
    }

    /**
     * 清空剪切板
     */
    public static void clear() {
        // Clearing overwrites the clip with an empty plain-text clip; it does not remove the clip.
        getManager().setPrimaryClip(ClipData.newPlainText("", ""));
    }

    /**
     * 读取剪切板的文字，有文字时回调
     */
    public static void get(OnClipboardUtilListener listener) {
        // The listener is not called when there is no clip, when the clip has no items, or when
        // the first item's text is empty.
        ClipData clip = getManager().getPrimaryClip();
        if (clip == null || clip.getItemCount() == 0) {
            return;
        }
        // Only the first item is read, and it is converted to text, so an item that holds a URI
        // still yields a string.
        CharSequence text = clip.getItemAt(0).coerceToText(Base.getContext());
        if (text != null && text.length() > 0) {
            listener.onData(text.toString());
        }
    }

    private static ClipboardManager getManager() {
        return (ClipboardManager) Base.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
    }

    public interface OnClipboardUtilListener {
        void onData(String data);
    }
}
