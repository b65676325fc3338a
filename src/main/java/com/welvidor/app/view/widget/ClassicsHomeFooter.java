/*
 * A load-more footer for SmartRefreshLayout: one centred grey TextView whose text follows the
 * refresh state. onStateChanged maps the pulling, release and loading states to their texts, and
 * onFinish shows the success or failure text. setNoMoreData switches to mTextNothing. While
 * mNoMoreData is true, the first two methods leave the text alone, so it stays until
 * setNoMoreData(false) brings back the pulling text. setmTextNothing changes that text and shows
 * it at once if the footer is already in that mode.
 */
package com.welvidor.app.view.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.scwang.smart.refresh.layout.api.RefreshFooter;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.constant.SpinnerStyle;
import com.scwang.smart.refresh.layout.simple.SimpleComponent;
import com.welvidor.app.base.util.DensityUtil;

/**
 * 首页列表的加载更多底部：一行文字随上拉、释放、加载、完成而变化，没有更多数据时显示 mTextNothing
 */
public class ClassicsHomeFooter extends SimpleComponent implements RefreshFooter {

    private TextView titleTV;
    private String mTextPulling = "上拉加载更多";
    private String mTextRelease = "释放立即加载";
    private String mTextLoading = "正在加载...";
    private String mTextFinish = "加载完成";
    private String mTextFailed = "加载失败";
    private String mTextNothing = "没有更多数据了";
    /**
     * Set only through setNoMoreData; it gates every other text change.
     */
    private boolean mNoMoreData;

    public ClassicsHomeFooter(Context context) {
        super(context, null, 0);
        // Translate style: the footer is moved into view with the content instead of being
        // stretched.
        mSpinnerStyle = SpinnerStyle.Translate;
        titleTV = new TextView(context);
        titleTV.setTextColor(Color.parseColor("#999999"));
        titleTV.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        titleTV.setText(mTextPulling);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        addView(titleTV, lp);
        // 20dp of top and bottom padding, converted to pixels for the screen density, gives the
        // footer its height around the text.
        int padding = DensityUtil.dip2px(context, 20);
        setPadding(0, padding, 0, padding);
    }

    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
        // In no-more-data mode, state changes must not overwrite mTextNothing.
        if (mNoMoreData) {
            return;
        }
        // Any state not listed leaves the current text unchanged.
        switch (newState) {
            case None:
            case PullUpToLoad:
                titleTV.setText(mTextPulling);
                break;
            case ReleaseToLoad:
                titleTV.setText(mTextRelease);
                break;
            case LoadReleased:
            case Loading:
                titleTV.setText(mTextLoading);
                break;
        }
    }

    @Override
    public int onFinish(RefreshLayout refreshLayout, boolean success) {
        // The finish text is shown only outside no-more-data mode.
        if (!mNoMoreData) {
            titleTV.setText(success ? mTextFinish : mTextFailed);
        }
        // The parent's return value is passed back unchanged, so closing timing is the default
        // one.
        return super.onFinish(refreshLayout, success);
    }

    @Override
    public boolean setNoMoreData(boolean noMoreData) {
        mNoMoreData = noMoreData;
        titleTV.setText(noMoreData ? mTextNothing : mTextPulling);
        // Returning true tells the refresh layout that this footer handles the no-more-data state
        // itself.
        return true;
    }

    /**
     * 没有更多数据时的文字
     */
    public void setmTextNothing(String textNothing) {
        // The stored text changes even when it is not shown; it appears at the next
        // setNoMoreData(true).
        mTextNothing = textNothing;
        if (mNoMoreData) {
            titleTV.setText(textNothing);
        }
    }
}
