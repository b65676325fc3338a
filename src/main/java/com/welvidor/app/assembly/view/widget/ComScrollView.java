/*
 * A ScrollView that reports its vertical scroll offset after each scroll change, and that can hand
 * every touch event to an outside listener instead of handling the event itself.
 */
package com.welvidor.app.assembly.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * function:可监听滚动事件的ScrollView
 */
public class ComScrollView extends ScrollView {
    /**
     * Last value read from getScrollY, refreshed on each scroll change.
     */
    private int scrollY;

    private OnScrollListener onScrollListener;
    private OnTouchMoveListener onTouchMoveListener;


    public ComScrollView(Context context) {
        this(context, null);
    }

    public ComScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ComScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnScrollListener(OnScrollListener onScrollListener) {
        this.onScrollListener = onScrollListener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Reads getScrollY rather than using t; both give the new vertical offset.
        scrollY = getScrollY();
        if (null != onScrollListener) {
            onScrollListener.onScroll(scrollY);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // While a touch-move listener is set, no event reaches super, so the ScrollView and its
        // children get none of them. Returning false tells the parent that the event was not
        // consumed.
        if (onTouchMoveListener != null) {
            onTouchMoveListener.onScroll(ev);
            return false;
        } else {
            return super.dispatchTouchEvent(ev);
        }
    }

    public void setOnTouchMoveListener(OnTouchMoveListener onTouchMoveListener) {
        this.onTouchMoveListener = onTouchMoveListener;
    }

    public interface OnTouchMoveListener {
        void onScroll(MotionEvent motionEvent);
    }


    public interface OnScrollListener {
        void onScroll(int scrollY);
    }
}
