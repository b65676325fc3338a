/*
 * Callbacks through which a channel reports a share that completed, failed or was cancelled.
 */
package com.welvidor.app.assembly.share.sdk;

import java.util.HashMap;

public interface PlatformActionListener {
    void onComplete(Platform platform, int action, HashMap<String, Object> res);

    void onError(Platform platform, int action, Throwable t);

    void onCancel(Platform platform, int action);
}
