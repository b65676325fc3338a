package com.welvidor.app;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Environment;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.TextView;

import com.welvidor.app.shadows.ShadowMicrophone;
import com.welvidor.app.shadows.ShadowWebEngine;
import com.welvidor.app.testing.Gallery;
import com.welvidor.app.testing.Player;
import com.welvidor.app.testing.ShopServerRule;
import com.welvidor.app.view.activity.PushReceiveActivity;
import com.welvidor.app.view.activity.VIVOPushReceiveActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * The start command (README, "Start"): {@code mvn test -Dtest=StartApp [-Dstart.taps=...]}. Starts
 * the shop and IM stand-ins (ShopServerRule), starts the app from its launcher intent (SplashActivity)
 * under Robolectric as Android would (started activities and services run, finished ones close), and
 * writes a PNG of the screen after the start and after each step under target/screens. The steps
 * come from start.taps, comma separated: a view id as R.id names it taps that view of the top window
 * (a dialog over the screen, else the screen) like a finger (id#n: the n-th view with that id, from
 * 0; id~ms: holds it ms long, 800 without a number), id=text types text into it (id=sms:phone types
 * the code the shop stand-in sent to that phone), back presses Back, push (vivopush) opens
 * PushReceiveActivity (VIVOPushReceiveActivity) with the data of start.push as a tapped push
 * notification does. The phone's gallery holds a few pictures and a short video (Gallery). Not a
 * test: surefire's default patterns skip this class.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = {ShadowMicrophone.class, ShadowWebEngine.class})
public class StartApp {

    /** Accept the privacy policy, close the three guide pages and the gift, open a feed item, back, the 分类 tab, close its guide. */
    static final String DEFAULT_TAPS = "dia_privacy_policy_yes,v_main_guide_ok,v_main_guide_ok,v_main_guide_ok,"
            + "dia_buy_new_people_cancel,ada_home_discount_title,back,v_main_tab_txt#2,v_slide_guide_ok";
    private static final long SETTLE_MS = 2500;

    @ClassRule
    public static final ShopServerRule SHOP = new ShopServerRule();

    private final Deque<ActivityController<? extends Activity>> activities = new ArrayDeque<>();
    private final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
    private final File dir = new File("target/screens");
    private int step;
    private int toastsSeen;

    @Test
    public void start() throws Exception {
        dir.mkdirs();
        for (File old : dir.listFiles()) old.delete();
        Gallery.install();
        Player.install();
        // start.shop=<port>:<IM port>: use stand-ins already running here, so that two starts (two users) share them
        String[] shared = System.getProperty("start.shop", "").split(":");
        if (shared.length == 2) {
            for (String scheme : new String[]{"http", "https"}) System.setProperty(scheme + ".proxyPort", shared[0]);
            System.setProperty("socksProxyPort", shared[1]);
        }
        // what the phone's camera sees: the recorder stand-in hands back the gallery's clip as a recording
        System.setProperty("recorder.video", new File(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera"), Gallery.VIDEO).getAbsolutePath());
        Application app = RuntimeEnvironment.getApplication();
        // the phone's settings that let this app hand its updates to the installer and draw over other apps
        shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(true);
        ShadowSettings.setCanDrawOverlays(true);
        // the phone's speaker plays any sound as a two-second clip
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 0));
        open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        settle();
        shot();
        for (String tap : System.getProperty("start.taps", DEFAULT_TAPS).split(",")) {
            if (tap.trim().isEmpty()) continue;
            System.out.println("start: " + tap.trim());
            act(tap.trim());
            settle();
            shot();
        }
    }

    // ---- running the app as Android would ------------------------------------------------------

    /** Runs the main looper in step with the clock, following what the app starts and finishes. */
    private void settle() throws Exception {
        long end = System.currentTimeMillis() + SETTLE_MS;
        while (System.currentTimeMillis() < end) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
            if (follow()) end = System.currentTimeMillis() + SETTLE_MS;
        }
    }

    private boolean follow() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = shadowOf(app).getNextStartedActivity();
        if (intent != null && PackageManager.ACTION_REQUEST_PERMISSIONS.equals(intent.getAction())) {
            // the phone's user allows what the screen asks for
            Activity top = activities.peek().get();
            ShadowActivity.PermissionsRequest asked = shadowOf(top).getLastRequestedPermission();
            shadowOf(app).grantPermissions(asked.requestedPermissions);
            top.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[asked.requestedPermissions.length]);
            return true;
        }
        if (intent != null && intent.getComponent() == null) {
            // a screen of the phone's system (its settings, ...): there is none here, the app's stays
            System.out.println("start: system screen " + intent.getAction());
            return true;
        }
        if (intent != null) {
            open(intent);
            return true;
        }
        if ((intent = shadowOf(app).getNextStartedService()) != null) {
            String name = intent.getComponent().getClassName();
            ServiceController<? extends Service> service = services.get(name);
            if (service == null) {
                service = Robolectric.buildService(Class.forName(name).asSubclass(Service.class), intent).create();
                services.put(name, service);
            }
            service.startCommand(0, services.size());
            System.out.println("start: service " + name);
            return true;
        }
        if ((intent = shadowOf(app).getNextStoppedService()) != null) {
            ServiceController<? extends Service> service = services.remove(intent.getComponent().getClassName());
            if (service != null) service.destroy();
            return true;
        }
        ActivityController<? extends Activity> top = activities.peek();
        if (top != null && top.get().isFinishing()) {
            activities.pop();
            top.pause();
            ActivityController<? extends Activity> below = activities.peek();
            if (below != null) {
                below.restart();
                try {
                    // a screen started for a result hands it to the one that started it
                    shadowOf(below.get()).receiveResult(top.get().getIntent(), shadowOf(top.get()).getResultCode(), shadowOf(top.get()).getResultIntent());
                } catch (NullPointerException notForResult) {
                    // started without a request code: no result
                }
                below.resume();
            }
            top.stop().destroy();
            return true;
        }
        return false;
    }

    private void open(Intent intent) throws Exception {
        if (intent.getComponent() == null) {
            // another app's screen (an installer, the system settings): the phone hands it on
            System.out.println("start: to another app: " + intent + " " + intent.getData());
            return;
        }
        ActivityController<? extends Activity> below = activities.peek();
        if (below != null) below.pause();
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        System.out.println("start: screen " + type.getName());
        ActivityController<? extends Activity> opened = Robolectric.buildActivity(type, intent).create().start().postCreate(null).resume();
        // The first frame follows the resume at once, as on a phone, before any answer of the network
        // (visible() below runs what the looper holds, answers that came during the create too).
        Activity shown = opened.get();
        ReflectionHelpers.setField(shown, "mDecor", shown.getWindow().getDecorView());
        ReflectionHelpers.callInstanceMethod(shown, "makeVisible");
        Object global = ReflectionHelpers.callStaticMethod(ReflectionHelpers.loadClass(StartApp.class.getClassLoader(), "android.view.WindowManagerGlobal"), "getInstance");
        int window = ReflectionHelpers.<List<View>>getField(global, "mViews").indexOf(shown.getWindow().getDecorView());
        Object root = window < 0 ? null : ReflectionHelpers.<List<Object>>getField(global, "mRoots").get(window);
        if (root != null && ReflectionHelpers.<Boolean>getField(root, "mTraversalScheduled")) ReflectionHelpers.callInstanceMethod(root, "doTraversal");
        opened.visible().topActivityResumed(true);
        activities.push(opened);
        if (below != null) {
            below.stop();
            if (below.get().isFinishing()) {
                activities.remove(below);
                below.destroy();
            }
        }
    }

    // ---- steps ---------------------------------------------------------------------------------

    private void act(String tap) throws Exception {
        List<View> windows = windows();
        View top = windows.get(windows.size() - 1);
        if (tap.equals("push") || tap.equals("vivopush")) {
            // a tap on a push notification: the vendor's service opens the app's receiving screen
            // with the push's data (start.push)
            open(new Intent(RuntimeEnvironment.getApplication(), tap.equals("push") ? PushReceiveActivity.class : VIVOPushReceiveActivity.class)
                    .putExtra("data", System.getProperty("start.push")).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            return;
        }
        if (tap.equals("back")) {
            top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            return;
        }
        int eq = tap.indexOf('=');
        String name = eq < 0 ? tap : tap.substring(0, eq);
        int tilde = eq < 0 ? name.indexOf('~') : -1;
        long hold = tilde < 0 ? 50 : tilde == name.length() - 1 ? 800 : Long.parseLong(name.substring(tilde + 1));
        if (tilde >= 0) name = name.substring(0, tilde);
        int hash = name.indexOf('#');
        int index = hash < 0 ? 0 : Integer.parseInt(name.substring(hash + 1));
        if (hash >= 0) name = name.substring(0, hash);
        int id = RuntimeEnvironment.getApplication().getResources().getIdentifier(name, "id", RuntimeEnvironment.getApplication().getPackageName());
        List<View> found = new ArrayList<>();
        find(top, id, found);
        if (id == 0 || found.size() <= index) throw new AssertionError("no view " + tap + " on top of screen " + step);
        View view = found.get(index);
        if (eq >= 0) {
            String text = tap.substring(eq + 1);
            // sms:<phone> types the code the shop stand-in last sent to that phone, as its owner reads it
            if (text.startsWith("sms:")) {
                String phone = text.substring(4);
                text = SHOP.getServer().getState().smsCode(phone);
                if (text == null) throw new AssertionError("no SMS code was sent to " + phone);
            }
            if (view instanceof WebView) ShadowWebEngine.type((WebView) view, text);
            else ((TextView) view).setText(text);
            return;
        }
        int[] at = new int[2];
        view.getLocationInWindow(at);
        View root = view.getRootView();
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        if (x < 0 || y < 0 || x >= root.getWidth() || y >= root.getHeight()) {
            view.performClick();
            return;
        }
        long now = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        for (long end = System.currentTimeMillis() + hold; hold > 50 && System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        root.dispatchTouchEvent(MotionEvent.obtain(now, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
    }

    private static void find(View view, int id, List<View> found) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view.getId() == id) found.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) find(((ViewGroup) view).getChildAt(i), id, found);
        }
    }

    // ---- pictures ------------------------------------------------------------------------------

    /** The windows of the top activity: its own, then the dialogs and pop-ups over it. */
    private List<View> windows() {
        Activity activity = activities.peek().get();
        List<View> out = new ArrayList<>();
        out.add(activity.getWindow().getDecorView());
        for (View root : roots()) {
            if (root != out.get(0) && root.getVisibility() == View.VISIBLE && activityOf(root.getContext()) == activity) out.add(root);
        }
        return out;
    }

    private static List<View> roots() {
        Object global = ReflectionHelpers.callStaticMethod(ReflectionHelpers.loadClass(StartApp.class.getClassLoader(), "android.view.WindowManagerGlobal"), "getInstance");
        return new ArrayList<>(ReflectionHelpers.<List<View>>getField(global, "mViews"));
    }

    private static Activity activityOf(Context context) {
        while (context instanceof ContextWrapper && !(context instanceof Activity)) context = ((ContextWrapper) context).getBaseContext();
        return context instanceof Activity ? (Activity) context : null;
    }

    private void shot() throws Exception {
        Activity activity = activities.peek().get();
        View screen = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        StringBuilder name = new StringBuilder(String.format(Locale.ROOT, "%02d-%s", ++step, shortName(activity.getClass(), "Activity")));
        for (View window : windows()) {
            WindowManager.LayoutParams params = (WindowManager.LayoutParams) window.getLayoutParams();
            if (window != screen) {
                if ((params.flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0) canvas.drawARGB((int) (params.dimAmount * 255), 0, 0, 0);
                name.append('-').append(windowName(window));
            }
            Rect frame = new Rect();
            Gravity.apply(params.gravity == 0 ? Gravity.CENTER : params.gravity, window.getWidth(), window.getHeight(),
                    new Rect(0, 0, screen.getWidth(), screen.getHeight()), params.x, params.y, frame);
            canvas.save();
            canvas.translate(window == screen ? 0 : frame.left, window == screen ? 0 : frame.top);
            window.draw(canvas);
            canvas.restore();
        }
        if (ShadowToast.shownToastCount() > toastsSeen) {
            // the step's last toast, as a phone shows it over the screen
            toastsSeen = ShadowToast.shownToastCount();
            String text = ShadowToast.getTextOfLatestToast();
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setTextSize(28);
            float width = paint.measureText(text), x = (bitmap.getWidth() - width) / 2, y = bitmap.getHeight() * 0.85f;
            paint.setColor(0xE0333333);
            canvas.drawRoundRect(new RectF(x - 24, y - 44, x + width + 24, y + 20), 32, 32, paint);
            paint.setColor(Color.WHITE);
            canvas.drawText(text, x, y, paint);
            name.append("-toast");
            System.out.println("start: toast '" + text + "'");
        }
        File file = new File(dir, name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("start: wrote " + file + "; views with ids on it: " + ids());
    }

    private static String windowName(View window) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.getWindow() != null && dialog.getWindow().peekDecorView() == window) return shortName(dialog.getClass(), "Dialog");
        }
        return "popup";
    }

    private static String shortName(Class<?> type, String suffix) {
        String name = type.getSimpleName();
        if (name.endsWith(suffix) && name.length() > suffix.length()) name = name.substring(0, name.length() - suffix.length());
        return name.toLowerCase(Locale.ROOT);
    }

    /** The ids a step can name on the top window of this screen (the ones inside something tappable). */
    private String ids() {
        StringBuilder out = new StringBuilder();
        List<View> windows = windows();
        ids(windows.get(windows.size() - 1), false, new HashMap<>(), out);
        return out.toString();
    }

    private static void ids(View view, boolean tappable, Map<String, Integer> seen, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) return;
        tappable |= view.isClickable() || view instanceof android.widget.EditText;
        if (tappable && view.getId() > 0) {
            try {
                String name = view.getResources().getResourceEntryName(view.getId());
                int n = seen.merge(name, 1, Integer::sum) - 1;
                out.append(out.length() > 0 ? ", " : "").append(name).append(n > 0 ? "#" + n : "");
                if (view instanceof TextView && ((TextView) view).getText().length() > 0) out.append(" '").append(((TextView) view).getText()).append('\'');
            } catch (RuntimeException noName) {
                // an id made at run time
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) ids(((ViewGroup) view).getChildAt(i), tappable, seen, out);
        }
    }
}
