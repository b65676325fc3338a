/*
 * Steps a quantity down to 1 and up to a maximum, 999 by default, and keeps an optional count
 * TextView and minus and plus views in step with it. setReduceView and setAddView wire clicks to
 * reduce and add. Each change rewrites the text, enables or disables the views at the bounds, and
 * notifies the listener. Attaching a view does not refresh it, so it shows nothing current until
 * the next change or setCurrentCount.
 */
package com.welvidor.app.common.manager;

import android.view.View;
import android.widget.TextView;

/**
 * 加减功能封装
 */
public class CountManager {
    private TextView showTV;
    private View reduceV;
    private View addV;
    /**
     * 最大数量
     */
    private Integer maxCount;
    /**
     * 当前数量
     */
    private Integer currentCount;

    private OnCountManagerListener onCountManagerListener;

    public CountManager(Integer maxCount) {
        this.maxCount = maxCount;
        // Starts at 1 without calling updateState, so attached views keep whatever state they had
        // until the first change.
        currentCount = 1;
    }

    public CountManager() {
        this(999);
    }

    public interface OnCountManagerListener {
        void onCountChange(Integer count);
    }

    public void reduce() {
        // Already at 1: the count stays, and the text and the listener are left untouched.
        if (currentCount <= 1) {
            return;
        }
        currentCount--;
        if (showTV != null) {
            showTV.setText(String.valueOf(currentCount));
        }
        updateState();
    }

    public void add() {
        // maxCount is unboxed here, so a manager built with a null maximum throws on the first
        // add. At the maximum, nothing changes.
        if (currentCount >= maxCount) {
            return;
        }
        currentCount++;
        if (showTV != null) {
            showTV.setText(String.valueOf(currentCount));
        }
        updateState();
    }

    public void setCurrentCount(Integer currentCount) {
        // No clamping is done. With maxCount 5, setting 8 stores 8, updateState disables add and
        // enables reduce, and the next reduce gives 7. null resets the count to 1.
        if (currentCount == null) {
            this.currentCount = 1;
        } else {
            this.currentCount = currentCount;
        }
        if (showTV != null) {
            showTV.setText(String.valueOf(this.currentCount));
        }
        updateState();
    }

    public void setShowView(TextView showTV) {
        this.showTV = showTV;
    }

    public void setReduceView(View reduceV) {
        this.reduceV = reduceV;
        // Replaces any click listener the view already had, and does not call updateState, so the
        // view's enabled state is set only on the next change.
        reduceV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                reduce();
            }
        });
    }

    public void setAddView(View addV) {
        this.addV = addV;
        addV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                add();
            }
        });
    }

    public Integer getCurrentCount() {
        return currentCount;
    }

    /**
     * enabled and selected always follow the same bound. add is off once currentCount >= maxCount,
     * and reduce is off once currentCount <= 1. The listener fires after every call, even when
     * setCurrentCount stores the same value again.
     */
    private void updateState() {
        if (addV != null) {
            if (currentCount >= maxCount) {
                addV.setEnabled(false);
                addV.setSelected(false);
            } else {
                addV.setEnabled(true);
                addV.setSelected(true);
            }
        }
        if (reduceV != null) {
            if (currentCount <= 1) {
                reduceV.setEnabled(false);
                reduceV.setSelected(false);
            } else {
                reduceV.setEnabled(true);
                reduceV.setSelected(true);
            }
        }
        if (onCountManagerListener != null) {
            onCountManagerListener.onCountChange(this.currentCount);
        }
    }

    public void setOnCountManagerListener(OnCountManagerListener onCountManagerListener) {
        this.onCountManagerListener = onCountManagerListener;
    }
}
