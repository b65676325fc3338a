// Stand-in for NewbieGuide's Controller (com.app.hubert.guide, not served): lays each page's layout
// over the activity's content, one page at a time. A tap on a page's dismiss view (or anywhere, when
// the page is everywhere-cancelable) moves on; after the last page the guide is removed. A labelled
// guide is remembered as shown in SharedPreferences.
package com.app.hubert.guide.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.app.hubert.guide.model.GuidePage;

public class Controller {

    private static final String PREFS = "NewbieGuide";

    private final Builder builder;
    private FrameLayout layer;
    private int current = -1;

    Controller(Builder builder) {
        this.builder = builder;
    }

    void show() {
        if (builder.guidePages.isEmpty()) return;
        SharedPreferences prefs = builder.activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        if (builder.label != null) {
            if (!builder.alwaysShow && prefs.getBoolean(builder.label, false)) return;
            prefs.edit().putBoolean(builder.label, true).apply();
        }
        ViewGroup content = builder.activity.findViewById(android.R.id.content);
        layer = new FrameLayout(builder.activity);
        // Touches never reach the screen below while the guide is up.
        layer.setClickable(true);
        content.addView(layer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (builder.onGuideChangedListener != null) builder.onGuideChangedListener.onShowed(this);
        showPage(0);
    }

    private void showPage(int index) {
        current = index;
        GuidePage page = builder.guidePages.get(index);
        layer.removeAllViews();
        View view = LayoutInflater.from(builder.activity).inflate(page.getLayoutRes(), layer, false);
        layer.addView(view);
        for (int id : page.getClickToDismissIds()) {
            View dismiss = view.findViewById(id);
            if (dismiss != null) dismiss.setOnClickListener(v -> showNextPage());
        }
        layer.setOnClickListener(page.isEverywhereCancelable() ? v -> showNextPage() : null);
        // setOnClickListener(null) leaves the layer clickable, so it still swallows touches.
        layer.setClickable(true);
        if (page.getOnLayoutInflatedListener() != null) page.getOnLayoutInflatedListener().onLayoutInflated(view, this);
        if (builder.onPageChangedListener != null) builder.onPageChangedListener.onPageChanged(index);
    }

    private void showNextPage() {
        if (current < builder.guidePages.size() - 1) showPage(current + 1);
        else remove();
    }

    /** Takes the guide off the screen and reports it removed. */
    private void remove() {
        if (layer == null || layer.getParent() == null) return;
        ((ViewGroup) layer.getParent()).removeView(layer);
        if (builder.onGuideChangedListener != null) builder.onGuideChangedListener.onRemoved(this);
    }
}
