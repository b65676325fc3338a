package com.welvidor.app.sale;

import static android.os.Looper.getMainLooper;
import static com.welvidor.app.testing.ShopServerRule.await;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welvidor.app.R;
import com.welvidor.app.common.Common;
import com.welvidor.app.sale.manager.SaleLoginManager;
import com.welvidor.app.testing.ShopServerRule;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayDeque;
import java.util.Deque;

/**
 * The promoter tests' screens: opened as the app starts them, and what they show. As a test's rule
 * it logs out and closes them after each test.
 */
final class SaleScreens extends ExternalResource {

    private final Deque<ActivityController<? extends Activity>> opened = new ArrayDeque<>();

    /** Logs the promoter in from a fresh start, as the login screen's manager does. */
    void logIn(String phone) throws Exception {
        Common.setBuyToken(null, null); // no buyer's token left by an earlier test
        Common.exitToken(true);
        new SaleLoginManager(open(Activity.class, new Intent())).login(phone, "abc12345");
        await(Sale::isLogin);
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
    }

    <A extends Activity> A open(Class<A> type, Intent intent) {
        if (intent.getComponent() == null) intent.setClass(RuntimeEnvironment.getApplication(), type);
        ActivityController<A> controller = Robolectric.buildActivity(type, intent).setup();
        opened.push(controller);
        shadowOf(getMainLooper()).idle();
        return controller.get();
    }

    <A extends Activity> A open(Class<A> type) {
        return open(type, new Intent());
    }

    /** Opens the screen of this type that the app started last (other screens started on the way are passed). */
    <A extends Activity> A next(Class<A> type) throws InterruptedException {
        Intent[] found = new Intent[1];
        await(() -> {
            for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
                if (i.getComponent() != null && i.getComponent().getClassName().equals(type.getName())) found[0] = i;
            }
            return found[0] != null;
        });
        return open(type, found[0]);
    }

    @Override
    protected void after() {
        close();
    }

    /** Logs out and closes what was opened. */
    void close() {
        if (Sale.isLogin()) Sale.exitLogin(RuntimeEnvironment.getApplication(), true);
        Common.setBuyToken(null, null); // no buyer's token left by an earlier test
        Common.exitToken(true);
        while (!opened.isEmpty()) opened.pop().pause().stop().destroy();
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
    }

    /** Waits until no request of the app is open and what came back is delivered. */
    static void settle() throws InterruptedException {
        ShopServerRule.awaitAnswers();
    }

    /** The screen's list once it holds rows rows. */
    static RecyclerView list(Activity screen, int rows) throws InterruptedException {
        RecyclerView list = screen.findViewById(R.id.act_assembly_recycler);
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == rows);
        return list;
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** Waits for a showing dialog with the text. */
    static Dialog dialogShowing(String text) throws InterruptedException {
        await(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() && find(d.getWindow().getDecorView(), text);
        });
        return ShadowDialog.getLatestDialog();
    }

    /** Whether a text view under root shows the text. */
    static boolean find(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return true;
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            if (find(((ViewGroup) root).getChildAt(i), text)) return true;
        }
        return false;
    }

    /** Waits for a toast after the count shown so far; returns its text. */
    static String toastAfter(int shown) throws InterruptedException {
        await(() -> ShadowToast.shownToastCount() > shown);
        return ShadowToast.getTextOfLatestToast();
    }

    /** Waits for a showing dialog that holds the view id. */
    static Dialog dialogWith(int id) throws InterruptedException {
        await(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() && d.findViewById(id) != null;
        });
        return ShadowDialog.getLatestDialog();
    }
}
