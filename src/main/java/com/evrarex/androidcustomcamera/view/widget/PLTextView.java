/*
 * An EditText with a hidden cursor and a transparent background, both set in the two-argument
 * constructor, which the one-argument constructor delegates to.
 */
package com.evrarex.androidcustomcamera.view.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 内容: 编辑字幕的输入框
 */
public class PLTextView extends EditText {
    public PLTextView(Context context) {
        this(context, null);
    }

    public PLTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setCursorVisible(false);
        setBackgroundColor(Color.TRANSPARENT);
    }
}
