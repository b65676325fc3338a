// Stand-in for the DKPlayer sample app's VideoPlayView (com.dueeeke.dkplayer, never published),
// written from the app's calls: the TikTokView of the mixed video/article pages, which can also
// start its page's video.
package com.dueeeke.dkplayer.widget.component;

import android.content.Context;
import android.util.AttributeSet;

public class VideoPlayView extends TikTokView {

    public VideoPlayView(Context context) {
        super(context);
    }

    public VideoPlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoPlayView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Plays the video when this page holds it and it isn't playing. */
    public void play() {
        if (mControlWrapper != null && !mControlWrapper.isPlaying()) mControlWrapper.start();
    }
}
