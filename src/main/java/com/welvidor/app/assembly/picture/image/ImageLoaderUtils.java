/*
 * Decides whether a request tied to a Context may go ahead: an Activity, or a ContextWrapper whose
 * base context is an Activity, passes only while it is neither finishing nor destroyed, and any
 * other Context, null included, passes.
 */
package com.welvidor.app.assembly.picture.image;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

/**
 * 验证Activity不可用的时候
 */

public class ImageLoaderUtils {

    public static boolean assertValidRequest(Context context) {
        if (context instanceof Activity) {
            return !isDestroy((Activity) context);
        } else if (context instanceof ContextWrapper) {
            ContextWrapper contextWrapper = (ContextWrapper) context;
            // Only one level of wrapping is unwrapped, so a wrapper around another wrapper returns
            // true without any check.
            if (contextWrapper.getBaseContext() instanceof Activity) {
                Activity activity = (Activity) contextWrapper.getBaseContext();
                return !isDestroy(activity);
            }
        }
        return true;
    }

    /**
     * Activity是否已不可用
     */
    private static boolean isDestroy(Activity activity) {
        if (activity == null) {
            return true;
        }
        return activity.isFinishing() || activity.isDestroyed();
    }
}
