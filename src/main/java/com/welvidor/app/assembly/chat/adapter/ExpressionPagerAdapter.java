/*
 * Pager adapter over a fixed list of prebuilt page views. Each page is added to the container when
 * the pager instantiates it and removed when the pager destroys it. The view itself serves as the
 * page key.
 */
package com.welvidor.app.assembly.chat.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

/**
 * 表情分页：每页一个表情网格
 */
public class ExpressionPagerAdapter extends PagerAdapter {

    private List<View> views;

    public ExpressionPagerAdapter(List<View> views) {
        this.views = views;
    }

    @Override
    public int getCount() {
        // The page count follows the list it was given, so changes to that list need
        // notifyDataSetChanged on this adapter.
        return views.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // The page key is the view itself, so the pager matches pages by identity.
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View view = views.get(position);
        // A view must not already have a parent here; destroyItem removing it is what allows the
        // same view to be added again later.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }
}
