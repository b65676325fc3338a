// Stand-in for EpMedia's OnEditorListener (VideoHandle, not served): the outcome of an edit.
package VideoHandle;

public interface OnEditorListener {
    void onSuccess();

    void onFailure();

    /** From 0 to 1. */
    void onProgress(float progress);
}
