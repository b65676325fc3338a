/*
 * Receives the outcome of a share: success, cancel or error.
 */
package com.welvidor.app.assembly.share.manager;

public interface OnShareManagerListener {
    public void onSuccess();

    public void onCancel(String message);

    public void onError(String message);
}
