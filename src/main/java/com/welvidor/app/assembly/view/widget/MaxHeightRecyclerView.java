/*
 * A RecyclerView whose measured height is capped at one third of the default display height, by
 * replacing the parent's height spec with an AT_MOST spec of that size.
 */
package com.welvidor.app.assembly.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.WindowManager;

import androidx.recyclerview.widget.RecyclerView;

public class MaxHeightRecyclerView extends RecyclerView {

    //最大显示高度（屏幕高度的三分之一）
    private int mMaxHeight;

    /**
     * Skips initialize, so the cap stays 0 and the parent's spec is used as given.
     */
    public MaxHeightRecyclerView(Context context) {
        super(context);
    }

    public MaxHeightRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context, attrs);
    }

    public MaxHeightRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize(context, attrs);
    }

    private void initialize(Context context, AttributeSet attrs) {
        // Integer division in pixels: a 1920-pixel display gives a 640-pixel cap.
        mMaxHeight = ((WindowManager) getContext().getSystemService
                (Context.WINDOW_SERVICE)).getDefaultDisplay().getHeight() / 3;
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        int expandSpec = heightSpec;

        if (mMaxHeight > 0) {
            expandSpec = MeasureSpec.makeMeasureSpec(mMaxHeight, MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthSpec, expandSpec);
    }
}
