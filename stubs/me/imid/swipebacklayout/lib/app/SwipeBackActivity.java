// Stand-in for SwipeBackLayout's SwipeBackActivity (me.imid.swipebacklayout, not served): an
// AppCompatActivity; the edge-swipe gesture is not rebuilt, so enabling it has no effect.
package me.imid.swipebacklayout.lib.app;

import androidx.appcompat.app.AppCompatActivity;

public class SwipeBackActivity extends AppCompatActivity {

    public void setSwipeBackEnable(boolean enable) {
    }
}
