// Stand-in for the DKPlayer sample app's Utils (com.dueeeke.dkplayer, never published), written
// from the app's calls.
package com.dueeeke.dkplayer.util;

import android.view.View;
import android.view.ViewGroup;

public class Utils {

    /** Detaches the view from its parent, if it has one. */
    public static void removeViewFormParent(View view) {
        if (view != null && view.getParent() instanceof ViewGroup) ((ViewGroup) view.getParent()).removeView(view);
    }
}
