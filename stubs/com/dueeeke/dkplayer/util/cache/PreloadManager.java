// Stand-in for the DKPlayer sample app's PreloadManager (com.dueeeke.dkplayer, never published),
// written from the app's calls. The original fills a local video cache (a proxy server, not served)
// ahead of the pages being scrolled to. There is no cache here: nothing is preloaded, the task
// calls have nothing to do, and getPlayUrl hands back the URL so the player streams it directly.
package com.dueeeke.dkplayer.util.cache;

import android.content.Context;

public class PreloadManager {

    private static final PreloadManager INSTANCE = new PreloadManager();

    private PreloadManager() {
    }

    public static PreloadManager getInstance(Context context) {
        return INSTANCE;
    }

    public void addPreloadTask(String rawUrl, int position) {
    }

    public void removePreloadTask(String rawUrl) {
    }

    public void removeAllPreloadTask() {
    }

    public void pausePreload(int position, boolean isReverseScroll) {
    }

    public void resumePreload(int position, boolean isReverseScroll) {
    }

    /** The URL the player opens: the original, as nothing is cached. */
    public String getPlayUrl(String rawUrl) {
        return rawUrl;
    }
}
