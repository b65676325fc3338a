// Stand-in for NewbieGuide's OnPageChangedListener (com.app.hubert.guide, not served): called with
// the index (from 0) of each page as it is shown.
package com.app.hubert.guide.listener;

public interface OnPageChangedListener {
    void onPageChanged(int page);
}
