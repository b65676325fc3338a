/*
 * A text view that limits itself to three lines with a trailing ellipsis and toggles to full
 * height on each tap. setFullString always resets to the collapsed state.
 */
package com.welvidor.app.assembly.view.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 可折叠文本：超过 3 行时折叠显示，点击展开或收起
 */
public class CollapsibleTextView extends AppCompatTextView implements View.OnClickListener {

    private static final int COLLAPSED_LINES = 3;
    private boolean isExpanded;

    public CollapsibleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(this);
    }

    /**
     * 设置全文，以折叠状态显示
     */
    public void setFullString(String text) {
        isExpanded = false;
        setText(text);
        applyState();
    }

    @Override
    public void onClick(View v) {
        isExpanded = !isExpanded;
        applyState();
    }

    /**
     * An unlimited line count together with a null ellipsize shows every line; otherwise the text
     * is cut at three lines with "…".
     */
    private void applyState() {
        setMaxLines(isExpanded ? Integer.MAX_VALUE : COLLAPSED_LINES);
        setEllipsize(isExpanded ? null : TextUtils.TruncateAt.END);
    }
}
