/*
 * Wraps an item view and offers id-based helpers for text, input, images, selection, enabled state
 * and visibility, called from the adapters' bind callbacks. Each helper looks the child up again
 * with findViewById on every call. The image helpers load through Glide with a drawable resource
 * shown as fallback and on error, and also as placeholder except in the rounded-corner variant.
 */
package com.welvidor.app.base.widget.recycler;

import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.welvidor.app.base.util.DensityUtil;

public class RecyclerBaseHolder extends RecyclerView.ViewHolder {

    private View view;

    public RecyclerBaseHolder(View itemView) {
        super(itemView);
        this.view = itemView;
    }

    /**
     * The generic return lets callers assign to any View subtype without a cast. A wrong type
     * fails with ClassCastException at the assignment, and an id missing from this item gives
     * null.
     */
    public <T extends View> T getView(int viewId) {
        return view.findViewById(viewId);
    }

    public View getView() {
        return view;
    }

    /**
     * 设置文本
     */
    public void setText(int viewId, String text) {
        TextView tv = getView(viewId);
        // Only this helper and setShow skip a missing view; the other non-image helpers use the
        // lookup result directly.
        if (tv != null) {
            tv.setText(text);
        }
    }

    /**
     * 输入框
     */
    public void setEdit(int viewId, String text, OnEditChangeListener listener) {
        EditText et = getView(viewId);
        // The previous watcher is kept in the view tag so a recycled holder removes it before the
        // new text is set; otherwise the old item's listener would fire with this item's text.
        // Setting the text before adding the new watcher keeps the initial value from reaching the
        // listener. This step overwrites any other tag on the EditText.
        if (et.getTag() instanceof TextWatcher) {
            et.removeTextChangedListener((TextWatcher) et.getTag());
        }
        et.setText(text);
        TextWatcher tw = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0) {
                    listener.onEditChange(s.toString());
                } else {
                    listener.onEditChange("");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
        et.addTextChangedListener(tw);
        et.setTag(tw);
    }

    public void setText(int viewId, String text, int color) {
        TextView tv = getView(viewId);
        tv.setText(text);
        tv.setTextColor(color);
    }

    /**
     * 设置图片
     */
    public void setImage(int viewId, String url, boolean circleCrop, int def) {
        RequestBuilder<Drawable> requestBuilder = Glide.with(view.getContext())
                .load(url)
                .fallback(def) //url为空的时候,显示的图片
                .error(def)//图片加载失败的时候显示的图片
                .placeholder(def);//加载成功之前占位图
        if (circleCrop) {
            requestBuilder.apply(RequestOptions.bitmapTransform(new CircleCrop()));
        }
        requestBuilder.into((ImageView) getView(viewId));
    }

    /**
     * 设置图片
     */
    public void setImage(int viewId, String url, int def) {
        Glide.with(view.getContext())
                .load(url)
                .fallback(def) //url为空的时候,显示的图片
                .error(def)//图片加载失败的时候显示的图片
                .placeholder(def)//图片加载出来前，显示的图片
                .into((ImageView) getView(viewId));
    }

    /**
     * 设置圆角图片
     */
    public void setImageFillet(int viewId, String url, int def, int px) {

        // The radius argument is converted with DensityUtil.dip2px before use, so callers pass a
        // dp value. This request sets no placeholder.
        RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(DensityUtil.dip2px(px)));
        Glide.with(view.getContext())
                .load(url)
                .apply(options)
                .fallback(def) //url为空的时候,显示的图片
                .error(def)//图片加载失败的时候显示的图片
                .into((ImageView) getView(viewId));
    }

    /**
     * 设置圆形图片
     */
    public void setImageCircle(int viewId, String url, int def) {
        setImage(viewId, url, true, def);
    }

    /**
     * 设置图片资源
     */
    public void setImageResources(int viewId, int resId) {
        ImageView iv = getView(viewId);
        iv.setImageResource(resId);
    }

    /**
     * 设置图片
     */
    public void setImage(int viewId, String url) {
        // Passes 0 as the default image resource and applies no circle crop.
        setImage(viewId, url, false, 0);
    }

    /**
     * 编辑回调
     */
    public interface OnEditChangeListener {
        void onEditChange(String text);
    }

    /**
     * 设置选中
     */
    public void setSelect(int id, boolean isSelect) {
        View view = getView(id);
        view.setSelected(isSelect);
    }

    /**
     * 设置是否可用
     */
    public void setEnable(int id, boolean isSelect) {
        View view = getView(id);
        view.setEnabled(isSelect);
    }

    /**
     * 显示隐藏
     */
    public void setShow(int id, boolean isShow) {
        View view = getView(id);
        if (view != null) {
            // GONE also removes the view's layout space, unlike setHide.
            view.setVisibility(isShow ? View.VISIBLE : View.GONE);
        }
    }

    /**展示隐藏 占位
     *
     */
    public void setHide(int id, boolean isShow) {
        View view = getView(id);
        // The flag is inverted here: true hides the view as INVISIBLE, keeping its space, and
        // false shows it.
        view.setVisibility(isShow ? View.INVISIBLE : View.VISIBLE);
    }
}
