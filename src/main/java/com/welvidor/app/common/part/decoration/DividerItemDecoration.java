/*
 * Subclass of the AndroidX divider decoration that adds nothing and passes both arguments straight
 * to its constructor.
 */
package com.welvidor.app.common.part.decoration;

import android.content.Context;

/**
 * 列表分割线，orientation 为 0 横向、1 纵向；以主题的 android:listDivider 绘制
 */
public class DividerItemDecoration extends androidx.recyclerview.widget.DividerItemDecoration {

    public DividerItemDecoration(Context context, int orientation) {
        super(context, orientation);
    }
}
