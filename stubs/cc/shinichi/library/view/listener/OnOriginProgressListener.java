// Stand-in for BigImageViewPager's OnOriginProgressListener (cc.shinichi.library, not served): the
// loading progress of an image, handed the progress view.
package cc.shinichi.library.view.listener;

import android.view.View;

public interface OnOriginProgressListener {
    void progress(View parentView, int progress);

    void finish(View parentView);
}
