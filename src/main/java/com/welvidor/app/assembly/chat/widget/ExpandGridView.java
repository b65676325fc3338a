/*
 * A GridView that measures itself tall enough to show every row instead of scrolling within a
 * bounded height.
 */
package com.welvidor.app.assembly.chat.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class ExpandGridView extends GridView {

    public ExpandGridView(Context context) {
        super(context);
    }

    public ExpandGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // 以最大高度测量，使所有行都显示出来
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        // Integer.MAX_VALUE >> 2 is the largest size a MeasureSpec can hold, since its top two
        // bits store the mode; AT_MOST lets the grid take just the height its rows need.
        super.onMeasure(widthMeasureSpec, expandSpec);
    }

}
