/*
 * Shows one-page guide overlays through the NewbieGuide library, each under its own label. slide
 * can only be closed through the view named by the second id passed to setLayoutRes. opusProduct
 * closes on a tap anywhere and reports its changes to the caller's listener.
 */
package com.welvidor.app.common.manager;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.app.hubert.guide.NewbieGuide;
import com.app.hubert.guide.core.Controller;
import com.app.hubert.guide.listener.OnGuideChangedListener;
import com.app.hubert.guide.listener.OnLayoutInflatedListener;
import com.app.hubert.guide.model.GuidePage;
import com.welvidor.app.common.R;

public class GuideManager {

    public static void slide(Activity activity) {
        NewbieGuide.with(activity)
                .setLabel("slide")
                .addGuidePage(GuidePage.newInstance()
                        .setLayoutRes(R.layout.view_slide_guide, R.id.v_slide_guide_ok)
                        .setEverywhereCancelable(false)
                ).show();
    }

    public static void opusProduct(Activity activity, int menuHeight, OnGuideChangedListener onGuideChangedListener) {
        NewbieGuide.with(activity)
                .setLabel("opusProduct")
                .setOnGuideChangedListener(onGuideChangedListener)
                .addGuidePage(GuidePage.newInstance()
                        .setLayoutRes(R.layout.view_guide_opus_product)
                        .setOnLayoutInflatedListener(new OnLayoutInflatedListener() {
                            @Override
                            public void onLayoutInflated(View view, Controller controller) {
                                // Sets the spacer's height to menuHeight pixels when the layout
                                // inflates; the LinearLayout params assume the spacer sits inside
                                // a LinearLayout.
                                view.findViewById(R.id.v_guide_opus_product_height).setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, menuHeight));
                            }
                        })
                        .setEverywhereCancelable(true)
                ).show();
    }
}
