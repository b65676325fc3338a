/*
 * A RelativeLayout that shows either its content child or one of three overlays: waiting, error or
 * empty. The constructor inflates the overlays and adds them first, leaving only the wait overlay
 * visible, so a fresh view starts in the waiting state. The content view is taken as the last
 * child at the first layout. setWaitState, setErrorState, setEmptyState and loadFinish each set
 * the overlay and content visibility for their state, then call the matching OnLoadViewListener
 * method.
 */
package com.welvidor.app.assembly.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvidor.app.assembly.R;
import com.welvidor.app.base.util.DensityUtil;

/**
 * 页面加载自定义View
 */

public class LoadView extends RelativeLayout {

    private View mainV, errorV, emptyV, waitV;//主内容、错误、为空、等待
    private OnLoadViewListener onLoadViewListener;

    private TextView againErrorTV, againEmptyTV, hintErrorTV, hintEmptyTV;

    /**
     * 为true时首次布局后不隐藏mainV
     */
    private boolean isSync;

    public LoadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflated without attaching, so each overlay keeps its layout root's parameters when it
        // is added below.
        errorV = LayoutInflater.from(context).inflate(R.layout.view_load_error, this, false);
        emptyV = LayoutInflater.from(context).inflate(R.layout.view_load_empty, this, false);
        waitV = LayoutInflater.from(context).inflate(R.layout.view_load_wait, this, false);

        againErrorTV = errorV.findViewById(R.id.v_load_error_again);
        againEmptyTV = emptyV.findViewById(R.id.v_load_empty_again);
        hintErrorTV = errorV.findViewById(R.id.v_load_error_hint);
        hintEmptyTV = emptyV.findViewById(R.id.v_load_empty_hint);

        errorV.setVisibility(View.GONE);
        emptyV.setVisibility(View.GONE);

        // The overlays are added in the constructor, before any children declared inside the
        // LoadView in XML. Those children therefore come after them, and the last child is the
        // content.
        addView(errorV);
        addView(emptyV);
        addView(waitV);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // mainV is found only on the first layout. Until then the state methods skip it. With
        // isSync false, that first layout hides mainV unless loadFinish already hid every overlay.
        if (mainV == null) {
            mainV = getChildAt(getChildCount() - 1);
            // waitV starts visible, so this is false unless loadFinish or setBlank ran earlier.
            // For example, after setErrorState errorV is visible, so mainV is hidden.
            boolean finished = errorV.getVisibility() == View.GONE && emptyV.getVisibility() == View.GONE && waitV.getVisibility() == View.GONE;
            if (!isSync && !finished) {
                mainV.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 显示网络错误，显示失败可点击
     */
    public void setErrorState() {
        // Visibilities are set before the listener runs, so onErrorShow sees the error overlay
        // already shown; the other state methods keep this order.
        waitV.setVisibility(View.GONE);
        if (mainV != null) {
            mainV.setVisibility(View.GONE);
        }
        errorV.setVisibility(View.VISIBLE);
        if (onLoadViewListener != null) {
            onLoadViewListener.onErrorShow();
        }
    }

    /**
     * 加载完成，显示内容页面
     */
    public void loadFinish() {
        errorV.setVisibility(View.GONE);
        waitV.setVisibility(View.GONE);
        emptyV.setVisibility(View.GONE);
        if (mainV != null) {
            mainV.setVisibility(View.VISIBLE);
        }
        if (onLoadViewListener != null) {
            onLoadViewListener.onLoadFinish();
        }
    }

    /**
     * 显示等待页面
     */
    public void setWaitState() {
        errorV.setVisibility(View.GONE);
        emptyV.setVisibility(View.GONE);
        if (mainV != null) {
            mainV.setVisibility(View.GONE);
        }
        waitV.setVisibility(View.VISIBLE);

        if (onLoadViewListener != null) {
            onLoadViewListener.onWaitShow();
        }
    }

    /**
     * 数据为空
     */
    public void setEmptyState() {
        errorV.setVisibility(View.GONE);
        waitV.setVisibility(View.GONE);
        if (mainV != null) {
            mainV.setVisibility(View.GONE);
        }
        emptyV.setVisibility(View.VISIBLE);
        if (onLoadViewListener != null) {
            onLoadViewListener.onEmptyShow();
        }
    }

    /**
     * 设置监听器（错误、为空）
     */
    public void setOnClickAgainListener(OnClickListener listener) {
        // One listener serves both the error and empty overlays and fires on a tap anywhere on
        // them. Setting it makes both retry labels visible.
        if (errorV != null) {
            errorV.setOnClickListener(listener);
            againErrorTV.setVisibility(View.VISIBLE);
        }
        if (emptyV != null) {
            emptyV.setOnClickListener(listener);
            againEmptyTV.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 设置基于顶部的距离
     *
     * @param top 距离的尺寸资源ID
     */
    public void setTopDistance(int top) {
        // top is a dimension resource ID, not pixels. DensityUtil converts it, and it is applied
        // as top padding to the three overlays only, leaving mainV unpadded.
        int _top = DensityUtil.getDimDp(top);
        waitV.setPadding(0, _top, 0, 0);
        errorV.setPadding(0, _top, 0, 0);
        emptyV.setPadding(0, _top, 0, 0);
    }

    public interface OnLoadViewListener {
        void onLoadFinish();

        void onErrorShow();

        void onEmptyShow();

        void onWaitShow();
    }

    public void setOnLoadViewListener(OnLoadViewListener onLoadViewListener) {
        this.onLoadViewListener = onLoadViewListener;
    }

    public boolean isSync() {
        return isSync;
    }

    public void setSync(boolean sync) {
        isSync = sync;
    }

    public void setErrorHint(String msg) {
        if (hintErrorTV != null) {
            hintErrorTV.setText(msg);
        }
    }

    public void setEmptyHint(String msg) {
        if (hintEmptyTV != null) {
            hintEmptyTV.setText(msg);
        }
    }

    public void setBlank() {
        // Hides every overlay without touching mainV or notifying the listener, so the content
        // stays in whatever state it had.
        waitV.setVisibility(View.GONE);
        errorV.setVisibility(View.GONE);
        emptyV.setVisibility(View.GONE);
    }
}
