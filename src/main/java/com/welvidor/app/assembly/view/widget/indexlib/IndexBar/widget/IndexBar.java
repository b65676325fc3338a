/*
 * Draws a column of index letters beside a list and turns touches on it into list jumps.
 * setmSourceDatas runs the helper's convert, tag and sort chain on the caller's list in place,
 * then rebuilds the displayed letters. These are either the fixed A~Z and '#' set or only the tags
 * found in the data. While the bar is pressed, each new letter under the finger is highlighted,
 * shown in the optional hint TextView and scrolled to through the LinearLayoutManager; releasing
 * clears all three. The layout manager must belong to a list that shows this same sorted list,
 * because positions index straight into it.
 */
package com.welvidor.app.assembly.view.widget.indexlib.IndexBar.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.welvidor.app.assembly.view.widget.indexlib.IndexBar.bean.BaseIndexPinyinBean;
import com.welvidor.app.assembly.view.widget.indexlib.IndexBar.helper.IIndexBarDataHelper;
import com.welvidor.app.assembly.view.widget.indexlib.IndexBar.helper.IndexBarDataHelperImpl;
import com.welvidor.app.base.util.DensityUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 列表右侧的字母索引条：设置数据时按拼音首字母生成标签并排序数据；
 * 按住滑动时在提示 TextView 中显示当前字母，并把列表滚动到该字母的第一项
 */
public class IndexBar extends View {

    private static final List<String> ALL_INDEX = Arrays.asList(
            "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#");

    /**
     * Starts with the full set so the bar has letters before any data arrives. Every rebuild
     * clears it first.
     */
    private final List<String> indexDatas = new ArrayList<>(ALL_INDEX);
    private final IIndexBarDataHelper dataHelper = new IndexBarDataHelperImpl();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    // 是否只显示数据中出现的标签
    private boolean isNeedRealIndex;
    private List<? extends BaseIndexPinyinBean> mSourceDatas;
    private TextView mPressedShowTextView;
    private LinearLayoutManager mLayoutManager;
    /**
     * Row under the finger, or -1 when the bar is not pressed; onDraw uses it for the highlight.
     */
    private int pressedIndex = -1;

    public IndexBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(DensityUtil.dip2px(12));
    }

    /**
     * 按下时显示当前字母的 TextView
     */
    public IndexBar setmPressedShowTextView(TextView mPressedShowTextView) {
        this.mPressedShowTextView = mPressedShowTextView;
        return this;
    }

    /**
     * 是否只显示数据中出现的标签（否则显示 A~Z 和 #）
     */
    public IndexBar setNeedRealIndex(boolean needRealIndex) {
        isNeedRealIndex = needRealIndex;
        // Rebuilding here lets the flag be set before or after the data. With the flag on and no
        // data yet, the bar is empty.
        initIndexDatas();
        return this;
    }

    public IndexBar setmLayoutManager(LinearLayoutManager mLayoutManager) {
        this.mLayoutManager = mLayoutManager;
        return this;
    }

    /**
     * 设置数据源：转换拼音、生成标签并就地排序
     */
    public IndexBar setmSourceDatas(List<? extends BaseIndexPinyinBean> mSourceDatas) {
        this.mSourceDatas = mSourceDatas;
        // The order matters: tags need pinyin, and sorting needs tags. The list passed in is
        // reordered in place, so an adapter holding the same list sees the new order.
        dataHelper.convert(mSourceDatas).fillInexTag(mSourceDatas).sortSourceDatas(mSourceDatas);
        initIndexDatas();
        // The number of letters may have changed, and onMeasure sizes the bar from it.
        requestLayout();
        return this;
    }

    private void initIndexDatas() {
        indexDatas.clear();
        if (isNeedRealIndex) {
            if (mSourceDatas != null) {
                dataHelper.getSortedIndexDatas(mSourceDatas, indexDatas);
            }
        } else {
            indexDatas.addAll(ALL_INDEX);
        }
    }

    private float getItemHeight() {
        // The padded height is split evenly, so 27 letters in 540 px give 20 px rows. It returns 0
        // when there is nothing to show, which lets touch handling bail out.
        return indexDatas.isEmpty() ? 0 : (getHeight() - getPaddingTop() - getPaddingBottom()) / (float) indexDatas.size();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = DensityUtil.dip2px(20);
        // Asks for 16 dp per letter plus padding. resolveSize lets an exact or smaller parent size
        // win, and getItemHeight then stretches or squeezes the rows to fit.
        int height = (int) (indexDatas.size() * DensityUtil.dip2px(16)) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float itemHeight = getItemHeight();
        Paint.FontMetrics metrics = paint.getFontMetrics();
        for (int i = 0; i < indexDatas.size(); i++) {
            paint.setColor(i == pressedIndex ? Color.parseColor("#FF6149") : Color.parseColor("#666666"));
            float centerY = getPaddingTop() + itemHeight * i + itemHeight / 2;
            // ascent is negative, so subtracting half the sum of ascent and descent lowers the
            // baseline enough to center the glyph on the row.
            float baseline = centerY - (metrics.ascent + metrics.descent) / 2;
            canvas.drawText(indexDatas.get(i), getWidth() / 2f, baseline, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                setBackgroundColor(Color.parseColor("#22000000"));
                float itemHeight = getItemHeight();
                if (itemHeight <= 0) {
                    return true;
                }
                // Dividing the offset by the row height picks the row; y=45 with 20 px rows gives
                // row 2. Clamping keeps drags above or below the bar on the first or last letter.
                int index = (int) ((event.getY() - getPaddingTop()) / itemHeight);
                index = Math.max(0, Math.min(indexDatas.size() - 1, index));
                // Only a change of row fires the callback, so moving within one letter does not
                // scroll again.
                if (index != pressedIndex) {
                    pressedIndex = index;
                    onIndexPressed(indexDatas.get(index));
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
            // Up, cancel and any other action all clear the press and hide the hint.
            default:
                setBackgroundColor(Color.TRANSPARENT);
                pressedIndex = -1;
                if (mPressedShowTextView != null) {
                    mPressedShowTextView.setVisibility(View.GONE);
                }
                invalidate();
                return true;
        }
    }

    private void onIndexPressed(String text) {
        if (mPressedShowTextView != null) {
            mPressedShowTextView.setVisibility(View.VISIBLE);
            mPressedShowTextView.setText(text);
        }
        if (mLayoutManager == null || mSourceDatas == null) {
            return;
        }
        // The first item carrying the letter is the start of its group on sorted data. A letter
        // with no items, which can happen when all letters are shown, leaves the list where it is.
        for (int i = 0; i < mSourceDatas.size(); i++) {
            if (text.equals(mSourceDatas.get(i).getBaseIndexTag())) {
                // Offset 0 puts that item at the top of the list.
                mLayoutManager.scrollToPositionWithOffset(i, 0);
                return;
            }
        }
    }
}
