/*
 * Horizontal row of inflated item views acting as a single-choice group. addItem inflates count
 * copies of one layout, lets OnRadioLayoutListener set up each copy, and wires clicks so the
 * tapped item becomes selected. setSelectPos marks one child index selected and the rest
 * unselected through View.setSelected, and reports every child's state to the optional
 * OnRadioLayoutSelectListener.
 */
package com.welvidor.app.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

public class RadioLayout extends LinearLayout {
    private OnRadioLayoutListener onRadioLayoutListener;
    private OnRadioLayoutSelectListener onRadioLayoutSelectListener;
    private int currentSelect;
    private Context context;

    public RadioLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        setOrientation(HORIZONTAL);
    }

    public void addItem(int layoutId, int count) {
        addItem(layoutId, count, 0);
    }

    public void addItem(int layoutId, int count, int currentSelect) {
        for (int i = 0; i < count; i++) {
            View itemV = LayoutInflater.from(context).inflate(layoutId, this, false);
            // Runs before the item is added, so itemV has layout params from this row but no
            // parent yet; set the listener before addItem or this setup is skipped.
            if (onRadioLayoutListener != null) onRadioLayoutListener.initItem(itemV, i);
            // Holds a final copy of the loop index for the click callback; positions passed to
            // callbacks count from 0 within this call.
            int finalI = i;
            itemV.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is checked at click time: with none set, a tap changes neither
                    // the selection nor anything else.
                    if (onRadioLayoutListener != null) {
                        setSelectPos(finalI);
                        onRadioLayoutListener.onItemClick(finalI);

                    }
                }
            });
            addView(itemV);
        }
        // Selection covers every child, including items from earlier addItem calls, and runs after
        // all views exist so each one gets its state.
        setSelectPos(currentSelect);
    }

    /**
     * An index outside 0..childCount-1, such as -1, leaves every child unselected, but it is still
     * stored and returned by getCurrentPos.
     */
    public void setSelectPos(int currentSelect) {
        this.currentSelect = currentSelect;
        for (int j = 0; j < getChildCount(); j++) {
            if (currentSelect == j) {
                getChildAt(j).setSelected(true);
            } else {
                getChildAt(j).setSelected(false);
            }
            if (onRadioLayoutSelectListener != null) {
                onRadioLayoutSelectListener.updateItem(getChildAt(j), currentSelect == j);
            }
        }
    }

    /**
     * Only children present now are affected; disabled views do not deliver clicks, so selection
     * cannot change by tapping.
     */
    public void setEnable(boolean enable) {
        for (int j = 0; j < getChildCount(); j++) {
            getChildAt(j).setEnabled(enable);
        }
    }

    public void setOnRadioLayoutSelectListener(OnRadioLayoutSelectListener onRadioLayoutSelectListener) {
        this.onRadioLayoutSelectListener = onRadioLayoutSelectListener;
    }

    public void setOnRadioLayoutListener(OnRadioLayoutListener onRadioLayoutListener) {
        this.onRadioLayoutListener = onRadioLayoutListener;
    }

    public int getCurrentPos() {
        return currentSelect;
    }

    public interface OnRadioLayoutListener {
        void initItem(View itemV, int itemPos);

        void onItemClick(int pos);
    }

    public interface OnRadioLayoutSelectListener {
        void updateItem(View itemV, boolean isSelect);
    }
}
