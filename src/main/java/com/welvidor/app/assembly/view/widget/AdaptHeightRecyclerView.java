/*
 * A RecyclerView whose height is capped at the dp_200 dimension, by replacing the parent's height
 * spec with an AT_MOST spec of that size during measuring.
 */
package com.welvidor.app.assembly.view.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

import com.welvidor.app.assembly.R;
import com.welvidor.app.base.util.DensityUtil;

public class AdaptHeightRecyclerView extends RecyclerView {

    //最大显示高度
    private int mMaxHeight;

    /**
     * This constructor skips initialize, so mMaxHeight stays 0 and onMeasure passes the parent's
     * height spec through unchanged.
     */
    public AdaptHeightRecyclerView(Context context) {
        super(context);
    }

    public AdaptHeightRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context, attrs);
    }

    public AdaptHeightRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize(context, attrs);
    }

    private void initialize(Context context, AttributeSet attrs) {
        mMaxHeight = DensityUtil.getDimDp(R.dimen.dp_200);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        int expandSpec = heightSpec;
        if (mMaxHeight > 0) {
            // The parent's spec is ignored here, even an exact one.
            expandSpec = MeasureSpec.makeMeasureSpec(mMaxHeight, MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthSpec, expandSpec);
    }
}
