/*
 * A ViewPager whose swipe paging can be turned off at runtime. When blocked, it neither intercepts
 * nor handles touches.
 */
package com.welvidor.app.base.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * 可以禁止手势滑动的 ViewPager
 */
public class NoScrollViewPager extends ViewPager {

    /**
     * Defaults to false, so swiping works until setNoScroll(true).
     */
    private boolean noScroll;

    public NoScrollViewPager(Context context) {
        super(context);
    }

    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @param noScroll true 时不能用手势滑动翻页
     */
    public void setNoScroll(boolean noScroll) {
        this.noScroll = noScroll;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // When blocked, this never intercepts, so child views still get their touches.
        return !noScroll && super.onInterceptTouchEvent(ev);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Returning false ignores the swipe. Changing pages in code does not go through touch
        // handling, so it is unaffected.
        return !noScroll && super.onTouchEvent(ev);
    }
}
