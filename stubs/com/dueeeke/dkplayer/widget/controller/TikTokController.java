// Stand-in for the DKPlayer sample app's TikTokController (com.dueeeke.dkplayer, never published),
// written from the app's calls: the controller of the one VideoView that moves between short-video
// pages. It has no views of its own; the page's TikTokView is its component, one page at a time.
package com.dueeeke.dkplayer.widget.controller;

import android.content.Context;

import com.dueeeke.dkplayer.widget.component.TikTokView;

import java.util.Map;

import xyz.doikki.videoplayer.controller.BaseVideoController;
import xyz.doikki.videoplayer.controller.IControlComponent;

public class TikTokController extends BaseVideoController {

    public TikTokController(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return 0;
    }

    /** Short videos play on any network, without the mobile-data warning. */
    @Override
    public boolean showNetWarning() {
        return false;
    }

    /** The page's view replaces the previous page's, which stops following the player. */
    @Override
    public void addControlComponent(IControlComponent component, boolean isPrivate) {
        for (Map.Entry<IControlComponent, Boolean> e : mControlComponents.entrySet())
            if (e.getValue() && e.getKey() instanceof TikTokView) e.getKey().attach(null);
        removeAllDissociateComponents();
        super.addControlComponent(component, isPrivate);
    }
}
