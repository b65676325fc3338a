/*
 * Adds a header strip above the first item of each letter or '#' group, and pins a copy of the
 * current group's header to the top of the list. Any other tag gets no header. Headers come out
 * right only when each group is contiguous, as IndexBar's sort leaves the list. getItemOffsets
 * reserves the room, onDraw paints under the items and onDrawOver draws the pinned header over
 * them. All three index into the same data list, which must match the adapter's items.
 */
package com.welvidor.app.assembly.view.widget.indexlib.suspension;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welvidor.app.assembly.view.widget.indexlib.IndexBar.bean.BaseIndexPinyinBean;
import com.welvidor.app.assembly.view.widget.indexlib.IndexBar.helper.IndexBarDataHelperImpl;
import com.welvidor.app.base.util.DensityUtil;

import java.util.List;

/**
 * 分组标题：每个字母组（A~Z、#）的第一项上方绘制组标题，列表顶部悬停当前组的标题，
 * 下一组标题到达时把悬停标题推上去；自定标签的置顶项没有标题
 */
public class SuspensionDecoration extends RecyclerView.ItemDecoration {

    private List<? extends BaseIndexPinyinBean> mDatas;
    private final Paint backgroundPaint = new Paint();
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int titleHeight;
    private final int textPaddingLeft;

    public SuspensionDecoration(Context context, List<? extends BaseIndexPinyinBean> datas) {
        mDatas = datas;
        titleHeight = DensityUtil.dip2px(30);
        textPaddingLeft = DensityUtil.dip2px(16);
        backgroundPaint.setColor(Color.parseColor("#F5F5F5"));
        textPaint.setColor(Color.parseColor("#999999"));
        textPaint.setTextSize(DensityUtil.dip2px(14));
    }

    public void setmDatas(List<? extends BaseIndexPinyinBean> mDatas) {
        this.mDatas = mDatas;
    }

    private String getTag(int position) {
        // Out-of-range positions return null and get no header. This includes -1, which
        // getChildAdapterPosition returns for a view being removed.
        if (mDatas == null || position < 0 || position >= mDatas.size()) {
            return null;
        }
        String tag = mDatas.get(position).getBaseIndexTag();
        // Preset tags map to null, so pinned items at the top draw no header.
        return IndexBarDataHelperImpl.INDEX_OTHER.equals(tag) || IndexBarDataHelperImpl.isLetterTag(tag) ? tag : null;
    }

    /**
     * 该位置是否为一组的第一项
     */
    private boolean isGroupFirst(int position) {
        String tag = getTag(position);
        if (tag == null) {
            return false;
        }
        // A group starts where the previous item's tag differs: tags [top, A, A, B] give headers
        // at positions 1 and 3.
        return position == 0 || !tag.equals(mDatas.get(position - 1).getBaseIndexTag());
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // The extra top inset is the space onDraw paints the header into.
        outRect.set(0, isGroupFirst(position) ? titleHeight : 0, 0, 0);
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (isGroupFirst(position)) {
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                // The header fills the inset reserved by getItemOffsets and ends where the item's
                // top margin begins.
                int bottom = child.getTop() - params.topMargin;
                drawTitle(c, left, right, bottom - titleHeight, getTag(position));
            }
        }
    }

    @Override
    public void onDrawOver(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        if (!(parent.getLayoutManager() instanceof LinearLayoutManager)) {
            return;
        }
        // The pinned header follows the first visible item. No position, or an item with a preset
        // tag, gives no tag and nothing is pinned.
        int position = ((LinearLayoutManager) parent.getLayoutManager()).findFirstVisibleItemPosition();
        String tag = getTag(position);
        if (tag == null) {
            return;
        }
        RecyclerView.ViewHolder holder = parent.findViewHolderForLayoutPosition(position);
        if (holder == null) {
            return;
        }
        int top = parent.getPaddingTop();
        // 当前组最后一项滑出时，悬停标题随之上移
        String next = position + 1 < mDatas.size() ? mDatas.get(position + 1).getBaseIndexTag() : null;
        View child = holder.itemView;
        // The header rides up only when the first visible item is the last of its group and its
        // bottom is above the header's lower edge. With a 30 px header and no padding, a bottom of
        // 20 draws the header at -10.
        if (next != null && !tag.equals(next) && child.getBottom() < top + titleHeight) {
            top = child.getBottom() - titleHeight;
        }
        drawTitle(c, parent.getPaddingLeft(), parent.getWidth() - parent.getPaddingRight(), top, tag);
    }

    private void drawTitle(Canvas c, int left, int right, int top, String tag) {
        c.drawRect(left, top, right, top + titleHeight, backgroundPaint);
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        // Same centering as IndexBar: half the sum of the negative ascent and the descent shifts
        // the baseline down to center the text in the strip.
        float baseline = top + titleHeight / 2f - (metrics.ascent + metrics.descent) / 2;
        c.drawText(tag, left + textPaddingLeft, baseline, textPaint);
    }
}
