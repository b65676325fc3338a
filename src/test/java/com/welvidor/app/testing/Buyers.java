package com.welvidor.app.testing;

import static android.os.Looper.getMainLooper;
import static com.welvidor.app.testing.ShopServerRule.await;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import com.lzy.okgo.OkGo;
import com.welvidor.app.R;
import com.welvidor.app.buy.Buy;
import com.welvidor.app.buy.service.BuyService;
import com.welvidor.app.buy.view.activity.BuyLoginActivity;
import com.welvidor.app.common.Common;
import com.welvidor.app.service.UserService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.util.ReflectionHelpers;

import java.io.InterruptedIOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Buyers of the seeded data taking turns on one phone, as the chat tests need: log in on the login
 * screen (UserService starts the buyer chat service, which logs in to the IM stand-in), log out
 * (the IM connection ends). Make one per test and call close() after it.
 */
public class Buyers {

    private final Application app = RuntimeEnvironment.getApplication();
    private final ServiceController<UserService> users = Robolectric.buildService(UserService.class).create();
    private ServiceController<BuyService> chat;

    /** A screen is being opened and has not laid itself out yet. */
    private static volatile boolean opening;
    /** The screens open() opened, closed by close(): chat screens stay subscribed to the JVM's EventBus until destroyed. */
    private static final List<ActivityController<?>> opened = new ArrayList<>();

    public Buyers() {
        Common.exitToken(true);
        // as on a phone, the network answers after a screen's first frame (LoadView needs it)
        OkGo.getInstance().setOkHttpClient(OkGo.getInstance().getOkHttpClient().newBuilder().addInterceptor(chain -> {
            try {
                while (opening) Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new InterruptedIOException();
            }
            return chain.proceed(chain.request());
        }).build());
    }

    /** Logs the buyer of this phone in and waits for its IM id. */
    public void logIn(String phone) throws InterruptedException {
        if (Buy.isLogin()) logOut();
        // the last logout's own requests (the phone's unregistration, refused without a token) are
        // answered first: a refusal that came after this login would log this buyer out
        ShopServerRule.awaitAnswers();
        ActivityController<BuyLoginActivity> screen = Robolectric.buildActivity(BuyLoginActivity.class).setup();
        BuyLoginActivity login = screen.get();
        ((EditText) login.findViewById(R.id.act_login_phone)).setText(phone);
        ((EditText) login.findViewById(R.id.act_login_password)).setText("abc12345");
        login.findViewById(R.id.act_login_confirm).performClick();
        await(Buy::isLogin);
        screen.pause().stop().destroy();
        Intent started = shadowOf(app).getNextStartedService();
        while (!started.getComponent().getClassName().equals(BuyService.class.getName())) started = shadowOf(app).getNextStartedService();
        chat = Robolectric.buildService(BuyService.class, started).create();
        await(() -> Common.getImId() != null);
    }

    public void logOut() {
        Buy.exitLogin(app, true);
        shadowOf(getMainLooper()).idle();
        if (chat != null) chat.destroy();
        chat = null;
    }

    public void close() {
        for (ActivityController<?> screen : opened) {
            if (!screen.get().isDestroyed()) screen.pause().stop().destroy();
        }
        opened.clear();
        if (Buy.isLogin()) logOut();
        users.destroy();
    }

    /** Starts the screen as its caller would and runs it until the stand-in's answers are in. */
    public static <A extends Activity> ActivityController<A> open(Class<A> type, Intent intent) throws InterruptedException {
        opening = true;
        ActivityController<A> controller;
        try {
            controller = Robolectric.buildActivity(type, intent).setup();
            Object root = controller.get().getWindow().getDecorView().getViewRootImpl();
            if (ReflectionHelpers.<Boolean>getField(root, "mTraversalScheduled")) ReflectionHelpers.callInstanceMethod(root, "doTraversal");
        } finally {
            opening = false;
        }
        opened.add(controller);
        settle();
        return controller;
    }

    /** Runs the main looper for a while, as the answers of the stand-ins come in. */
    public static void settle() throws InterruptedException {
        for (int i = 0; i < 30; i++) {
            shadowOf(getMainLooper()).idle();
            Thread.sleep(10);
        }
    }
}
