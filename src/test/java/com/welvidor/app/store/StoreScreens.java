package com.welvidor.app.store;

import static android.os.Looper.getMainLooper;
import static com.welvidor.app.testing.ShopServerRule.await;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.MessageQueue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.welvidor.app.assembly.view.dialog.WaitDialog;
import com.welvidor.app.common.Common;
import com.welvidor.app.store.view.activity.StoreLoginActivity;
import com.welvidor.app.testing.ShopServerRule;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

/** Opens the store's screens as the app starts them, and logs merchants in and out, for the store's tests. */
class StoreScreens {

    final Application app = RuntimeEnvironment.getApplication();
    private final List<ActivityController<?>> opened = new ArrayList<>();

    /** Logs the merchant in on the login screen; returns the screen the login started, if any. */
    Intent logIn(String phone) throws InterruptedException {
        // the last logout's own requests (refused without a token) are answered first, as Buyers.logIn does
        ShopServerRule.awaitAnswers();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) dialog.dismiss();
        ShadowToast.reset();
        Common.exitToken(true);
        StoreLoginActivity login = open(StoreLoginActivity.class, null);
        ((EditText) login.findViewById(R.id.act_login_phone)).setText(phone);
        ((EditText) login.findViewById(R.id.act_login_password)).setText("abc12345");
        login.findViewById(R.id.act_login_confirm).performClick();
        await(() -> login.isFinishing() || shown(Dialog.class) != null || ShadowToast.getLatestToast() != null);
        return shadowOf(app).getNextStartedActivity();
    }

    /** The dialog of this type that shows now (not the wait dialog of a request), or null. */
    static <D extends Dialog> D shown(Class<D> type) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && type.isInstance(dialog) && !(dialog instanceof WaitDialog)) return type.cast(dialog);
        }
        return null;
    }

    /**
     * Sets the screen up as Android would, its first layout before any answer posted meanwhile (a
     * phone runs create to first frame in one message), and keeps it to close at the end.
     */
    <A extends Activity> A open(Class<A> type, Intent intent) {
        MessageQueue queue = getMainLooper().getQueue();
        int barrier = ReflectionHelpers.callInstanceMethod(queue, "postSyncBarrier");
        ActivityController<A> controller = Robolectric.buildActivity(type, intent).setup();
        view(window(controller.get()), View.NO_ID, -1);
        ReflectionHelpers.callInstanceMethod(queue, "removeSyncBarrier", ReflectionHelpers.ClassParameter.from(int.class, barrier));
        opened.add(controller);
        shadowOf(getMainLooper()).idle();
        return controller.get();
    }

    /** The screen the intent names, opened. */
    Activity open(Intent intent) throws ClassNotFoundException {
        return open(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
    }

    /** Taps the n-th view (from 0) with the id on the laid-out window, as a finger: its nearest clickable self or parent. */
    static void tap(View root, int id, int n) {
        View tapped = view(root, id, n);
        while (!tapped.isClickable() && tapped.getParent() instanceof View) tapped = (View) tapped.getParent();
        tapped.performClick();
        shadowOf(getMainLooper()).idle();
    }

    /** The n-th shown view with the id once the window is laid out tall (lists bind their rows then). */
    static View view(View root, int id, int n) {
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 8000);
        List<View> found = new ArrayList<>();
        find(root, id, found);
        return n < 0 ? null : found.get(n);
    }

    private static void find(View view, int id, List<View> found) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view.getId() == id) found.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) find(((ViewGroup) view).getChildAt(i), id, found);
        }
    }

    static View window(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    static View window(Dialog dialog) {
        return dialog.getWindow().getDecorView();
    }

    /** Closes the screens and logs the merchant out of the app's statics. */
    void close() {
        for (ActivityController<?> controller : opened) controller.pause().stop().destroy();
        opened.clear();
        Store.setLoginInfo(null);
        Common.exitToken(true);
    }
}
