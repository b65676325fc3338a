/*
 * A horizontally scrolling tab row driven by a ViewPager. setViewPager registers an internal page
 * listener and builds one TextView tab per adapter page. During swipes the listener records the
 * current page and swipe fraction, scrolls the strip to keep that tab centred, and redraws. onDraw
 * uses those values to slide the indicator between tabs and draws dividers. Page selection updates
 * selectedPosition, which controls text size and colour. Every callback is also forwarded to an
 * optional delegate listener.
 */
package com.welvidor.app.assembly.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.welvidor.app.base.util.DensityUtil;

/**
 * 与 ViewPager 联动的标签栏：标签文字取自适配器的 getPageTitle，选中标签下方绘制指示条，
 * 标签之间绘制分割线；点击标签切换页面，页面滑动时指示条跟随移动。
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

    private final LinearLayout tabsContainer;
    /**
     * A single listener instance is registered with the pager and feeds all position state below.
     */
    private final PageListener pageListener = new PageListener();
    private ViewPager pager;
    /**
     * Receives every pager event after the strip has handled it.
     */
    private ViewPager.OnPageChangeListener delegatePageListener;

    /**
     * currentPosition and currentPositionOffset follow the live swipe and position the indicator.
     * selectedPosition follows the selected page and styles the tab text.
     */
    private int currentPosition;
    private float currentPositionOffset;
    private int selectedPosition;

    private int indicatorColor = Color.parseColor("#FF6149");
    private int indicatorHeight;
    private int underlinePadding;
    private int dividerColor = Color.parseColor("#1A000000");
    private int dividerPadding;
    private int dividerWidth = 1;
    private int tabPadding;
    private int textSize = 14;
    private int selectedTextSize = 14;
    private int textColor = Color.parseColor("#666666");
    private int selectedTextColor = Color.parseColor("#FF6149");
    private boolean shouldExpand;

    private final Paint rectPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Fill-viewport stretches the tab container to at least the strip width, which the
        // weighted layout of shouldExpand needs.
        setFillViewport(true);
        // As a ViewGroup the scroll view would skip onDraw; enabling drawing lets the indicator
        // and dividers be painted.
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabsContainer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        indicatorHeight = DensityUtil.dip2px(2);
        dividerPadding = DensityUtil.dip2px(12);
        tabPadding = DensityUtil.dip2px(16);
    }

    /**
     * This must be called before notifyDataSetChanged, which reads the pager and its adapter.
     */
    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        pager.addOnPageChangeListener(pageListener);
        notifyDataSetChanged();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.delegatePageListener = listener;
    }

    /**
     * 按适配器当前的页面重新生成标签
     */
    public void notifyDataSetChanged() {
        tabsContainer.removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        // A missing adapter gives zero tabs.
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            CharSequence title = adapter.getPageTitle(i);
            // A null page title becomes an empty tab label.
            addTab(i, title == null ? "" : title);
        }
        // After a rebuild the indicator and the selected styling both match the pager's current
        // page, with no partial swipe.
        currentPosition = pager.getCurrentItem();
        selectedPosition = currentPosition;
        currentPositionOffset = 0;
        updateTabStyles();
        requestLayout();
    }

    private void addTab(final int position, CharSequence title) {
        TextView tab = new TextView(getContext());
        tab.setText(title);
        tab.setGravity(Gravity.CENTER);
        tab.setSingleLine();
        tab.setFocusable(true);
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting the pager page triggers the pager callbacks, which move the indicator
                // and restyle the tabs.
                pager.setCurrentItem(position);
            }
        });
        tabsContainer.addView(tab);
    }

    /**
     * Reapplies padding, text size, colour and layout params to every tab. It runs after a
     * rebuild, after a selection change and after each text or layout setter.
     */
    private void updateTabStyles() {
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            TextView tab = (TextView) tabsContainer.getChildAt(i);
            tab.setPadding(tabPadding, 0, tabPadding, 0);
            boolean isSelected = i == selectedPosition;
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, isSelected ? selectedTextSize : textSize);
            tab.setTextColor(isSelected ? selectedTextColor : textColor);
            // In expand mode each tab gets zero width and weight 1, so all tabs share the
            // container width equally.
            tab.setLayoutParams(shouldExpand
                    ? new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1.0f)
                    : new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = tabsContainer.getChildCount();
        // With no tabs there is nothing to measure, so nothing is drawn.
        if (isInEditMode() || count == 0) {
            return;
        }
        int height = getHeight();

        // 指示条：从当前标签向下一个标签按滑动比例移动
        View currentTab = tabsContainer.getChildAt(currentPosition);
        float lineLeft = currentTab.getLeft();
        float lineRight = currentTab.getRight();
        // During a swipe both edges are blended linearly toward the next tab. For example, current
        // 0..100, next 100..260 and offset 0.25 give an indicator from 25 to 140.
        if (currentPositionOffset > 0f && currentPosition < count - 1) {
            View nextTab = tabsContainer.getChildAt(currentPosition + 1);
            lineLeft = currentPositionOffset * nextTab.getLeft() + (1f - currentPositionOffset) * lineLeft;
            lineRight = currentPositionOffset * nextTab.getRight() + (1f - currentPositionOffset) * lineRight;
        }
        rectPaint.setColor(indicatorColor);
        // The bar sits at the bottom edge, indicatorHeight tall, inset on each side by
        // underlinePadding.
        canvas.drawRect(lineLeft + underlinePadding, height - indicatorHeight, lineRight - underlinePadding, height, rectPaint);

        // 分割线
        dividerPaint.setColor(dividerColor);
        dividerPaint.setStrokeWidth(dividerWidth);
        // A divider is drawn at the right edge of every tab except the last, inset vertically by
        // dividerPadding.
        for (int i = 0; i < count - 1; i++) {
            View tab = tabsContainer.getChildAt(i);
            canvas.drawLine(tab.getRight(), dividerPadding, tab.getRight(), height - dividerPadding, dividerPaint);
        }
    }

    private void scrollToChild(int position, int offset) {
        if (tabsContainer.getChildCount() == 0) {
            return;
        }
        View tab = tabsContainer.getChildAt(position);
        // The target scroll puts the tab centred in the strip, shifted by the swipe offset. For
        // example, tab left 400, width 100, strip width 300 and offset 0 give a scroll of 300.
        int newScrollX = tab.getLeft() + offset - (getWidth() - tab.getWidth()) / 2;
        scrollTo(newScrollX, 0);
    }

    private class PageListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // This ignores positions that have no tab, for example when the adapter changed
            // without notifyDataSetChanged.
            if (position >= tabsContainer.getChildCount()) {
                return;
            }
            currentPosition = position;
            currentPositionOffset = positionOffset;
            // The swipe fraction becomes pixels of the current tab's width, so scrolling moves
            // toward the next tab in step with the pager.
            scrollToChild(position, (int) (positionOffset * tabsContainer.getChildAt(position).getWidth()));
            invalidate();
            if (delegatePageListener != null) {
                delegatePageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageSelected(int position) {
            // Selection can change before the swipe ends, so text styling may switch before the
            // indicator arrives.
            selectedPosition = position;
            updateTabStyles();
            if (delegatePageListener != null) {
                delegatePageListener.onPageSelected(position);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // When scrolling stops, the indicator snaps to the pager's actual page and the strip
            // re-centres on it.
            if (state == ViewPager.SCROLL_STATE_IDLE) {
                currentPosition = pager.getCurrentItem();
                currentPositionOffset = 0;
                scrollToChild(currentPosition, 0);
                invalidate();
            }
            if (delegatePageListener != null) {
                delegatePageListener.onPageScrollStateChanged(state);
            }
        }
    }

    //###################################### 样式 ####################################

    public void setIndicatorColor(int indicatorColor) {
        // Colour and size setters that only affect onDraw just request a redraw.
        this.indicatorColor = indicatorColor;
        invalidate();
    }

    /**
     * @param indicatorHeight 指示条高度（px）
     */
    public void setIndicatorHeight(int indicatorHeight) {
        this.indicatorHeight = indicatorHeight;
        invalidate();
    }

    /**
     * @param underlinePadding 指示条两端相对标签缩进（px）
     */
    public void setUnderlinePadding(int underlinePadding) {
        this.underlinePadding = underlinePadding;
        invalidate();
    }

    public void setDividerColor(int dividerColor) {
        this.dividerColor = dividerColor;
        invalidate();
    }

    /**
     * @param padding 标签左右内边距（px）
     */
    public void setTabPaddingLeftRight(int padding) {
        // Setters that affect tab views restyle all existing tabs immediately.
        this.tabPadding = padding;
        updateTabStyles();
    }

    /**
     * @param textSize 文字大小（sp）
     */
    public void setTextSize(int textSize) {
        this.textSize = textSize;
        updateTabStyles();
    }

    /**
     * @param selectedTextSize 选中标签文字大小（sp）
     */
    public void setSelectedTextSize(int selectedTextSize) {
        this.selectedTextSize = selectedTextSize;
        updateTabStyles();
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
        updateTabStyles();
    }

    public void setSelectedTextColor(int selectedTextColor) {
        this.selectedTextColor = selectedTextColor;
        updateTabStyles();
    }

    /**
     * @param shouldExpand 标签是否平分整个宽度
     */
    public void setShouldExpand(boolean shouldExpand) {
        this.shouldExpand = shouldExpand;
        updateTabStyles();
    }
}
