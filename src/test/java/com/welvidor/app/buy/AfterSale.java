package com.welvidor.app.buy;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.DoubleUtils;
import com.welvidor.app.testing.Gallery;
import com.welvidor.app.testing.Rows;

import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

/** What the after-sale and wallet tests do on the screens: pick a picture, touch stars, turn tabs. */
final class AfterSale {

    private AfterSale() {
    }

    /**
     * Taps the add cell of a picture grid (an ImageSelectorManager's) and picks a picture of the
     * phone's gallery in PictureSelector, which hands it back to the screen that asked.
     */
    static void pick(Activity screen, RecyclerView grid, int picture) throws Exception {
        // PictureSelector drops a start within 800 ms of the last one (a static guard): a user's pace
        ReflectionHelpers.setStaticField(DoubleUtils.class, "lastClickTime", 0L);
        Rows.row(grid, grid.getAdapter().getItemCount() - 1).performClick();
        ShadowActivity.IntentForResult asked = shadowOf(screen).getNextStartedActivityForResult();
        LocalMedia media = new LocalMedia();
        media.setPath(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera/" + Gallery.PICTURES[picture]).getPath());
        media.setMimeType("image/png");
        shadowOf(screen).receiveResult(asked.intent, Activity.RESULT_OK, PictureSelector.putIntentResult(new ArrayList<>(Collections.singletonList(media))));
        Screens.settle();
    }

    /** Touches a star bar at its n-th star (from 1). */
    static void rate(View bar, int stars) {
        float x = bar.getWidth() * (stars - 0.5f) / 5;
        long now = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 1, 0);
        bar.dispatchTouchEvent(down);
        down.recycle();
    }

    /** Taps the tab at position of a RadioLayout and returns the pager's page, loaded. */
    static View page(FragmentActivity screen, int nav, int pager, int position) throws Exception {
        ((ViewGroup) screen.findViewById(nav)).getChildAt(position).performClick();
        shadowOf(getMainLooper()).idle();
        View page = screen.getSupportFragmentManager().findFragmentByTag("android:switcher:" + pager + ":" + position).getView();
        Screens.settle();
        return page;
    }
}
