package com.welvidor.app.buy;

import static android.os.Looper.getMainLooper;
import static com.welvidor.app.testing.ShopServerRule.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welvidor.app.buy.manager.BuyLoginManager;
import com.welvidor.app.common.Common;
import com.welvidor.app.testing.ShopServerRule;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayDeque;
import java.util.Deque;

/** The buying tests' screens: opened as the app starts them, with the buyer logged in, and what they show. */
final class Screens {

    private final Deque<ActivityController<? extends Activity>> opened = new ArrayDeque<>();

    /** Logs the buyer in from a fresh start, as the login screen's manager does. */
    void logIn(String phone) throws Exception {
        Common.exitToken(true);
        new BuyLoginManager(open(Activity.class, new Intent())).login(phone, "abc12345");
        await(Buy::isLogin);
    }

    <A extends Activity> A open(Class<A> type, Intent intent) {
        if (intent.getComponent() == null) intent.setClass(RuntimeEnvironment.getApplication(), type);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        ActivityController<A> controller = Robolectric.buildActivity(type, intent).setup();
        opened.push(controller);
        shadowOf(getMainLooper()).idle();
        return controller.get();
    }

    /** Opens the screen the app started last, which must be of this type. */
    <A extends Activity> A next(Class<A> type) throws InterruptedException {
        settle();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (started == null) throw new AssertionError("no screen started, " + type.getSimpleName() + " expected");
        return open(type, started);
    }

    /** Logs out and closes what was opened. */
    void close() {
        if (Buy.isLogin()) Buy.exitLogin(RuntimeEnvironment.getApplication(), true);
        while (!opened.isEmpty()) opened.pop().pause().stop().destroy();
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
    }

    /** The row at position, scrolled to and laid out. */
    static View row(RecyclerView list, int position) {
        ((LinearLayoutManager) list.getLayoutManager()).scrollToPositionWithOffset(position, 0);
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        return list.getLayoutManager().findViewByPosition(position);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The first text view under root that shows text, or null. */
    static TextView find(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return (TextView) root;
        if (root instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                TextView found = find(((android.view.ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Waits until no request of the app is open and what came back is delivered. */
    static void settle() throws InterruptedException {
        ShopServerRule.awaitAnswers();
    }

    /** Waits for a list to show count rows. */
    static void awaitRows(RecyclerView list, int count) throws InterruptedException {
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == count && list.isShown());
    }
}
