/*
 * Gates a payment step behind the overlay permission and, once that permission is granted, shows a
 * draggable floating button that brings the app's task back to the front. check() is the entry
 * point. It calls the listener's toPay at once when a refusal was stored within the last seven
 * days or when the permission is already held; otherwise it asks through a confirm dialog.
 * Confirming opens the system overlay settings, and the host must forward the result to
 * onActivityResult, which stores a refusal if the permission is still missing and then calls
 * toPay. showFloatingWindow and closeFloatingWindow add and remove the button, and the touch
 * listener moves it by editing their shared window layout.
 */
package com.welvidor.app.common.manager;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.ImageView;

import com.welvidor.app.assembly.view.dialog.ConfirmDialog;
import com.welvidor.app.base.manager.StorageManager;
import com.welvidor.app.base.util.DensityUtil;
import com.welvidor.app.base.util.ScreenUtil;
import com.welvidor.app.common.R;

import java.util.List;

public class FloatingButtonManager {

    /**
     * Request code sent with the settings intent in startSetting and matched in onActivityResult;
     * results with any other code are ignored.
     */
    private final int CODE_REQ = 2938;
    private Activity activity;
    private WindowManager windowManager;
    private WindowManager.LayoutParams layoutParams;
    private DialogManager dialogManager;
    /**
     * Holds, under the key showTime, the moment the user last went without the permission; check
     * reads it to skip the prompt for seven days.
     */
    private StorageManager storageManager;

    private ImageView imageView;
    private OnFloatingButtonManagerListener onFloatingButtonManagerListener;

    public FloatingButtonManager(Activity activity, DialogManager dialogManager) {
        this.activity = activity;
        this.dialogManager = dialogManager;
        this.storageManager = new StorageManager("FLOAT_BUTTON");
        windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        layoutParams = new WindowManager.LayoutParams();
        // Overlay windows need TYPE_APPLICATION_OVERLAY from API 26 on, while older releases use
        // TYPE_PHONE.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        }
        layoutParams.format = PixelFormat.RGBA_8888;
        layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        // NOT_FOCUSABLE leaves key input with the app below, and NOT_TOUCH_MODAL lets touches
        // outside the button reach the windows behind it.
        layoutParams.flags =  WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        int width = DensityUtil.getDimDp(R.dimen.dp_120);
        layoutParams.width = width;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // Centres the button using the first screen value as the width: a width of 1080 px and a
        // 360 px button give x = (1080 - 360) / 2 = 360. The y offset is a fifth of the second
        // value, so 2400 gives 480.
        layoutParams.x = (ScreenUtil.getScreen()[0] - width) / 2;
        layoutParams.y = ScreenUtil.getScreen()[1] / 5;
    }

    public void closeFloatingWindow() {
        // Removing the view and then nulling it makes a repeated call do nothing.
        if (imageView != null && windowManager != null) {
            windowManager.removeView(imageView);
            imageView = null;
        }
    }

    public void showFloatingWindow() {
        // Without the overlay permission no view is added at all.
        if (Settings.canDrawOverlays(activity)) {
            imageView = new ImageView(activity.getApplicationContext());
            imageView.setImageResource(R.mipmap.img_app_return);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView.setAdjustViewBounds(true);
            windowManager.addView(imageView, layoutParams);
            //设置监听浮动窗口的触摸移动
            imageView.setOnTouchListener(new FloatingOnTouchListener());
            // Clicks only arrive for taps, because the touch listener consumes the gesture once a
            // drag passes the touch slop.
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    moveTaskToFront();
                }
            });
        }
    }

    private void moveTaskToFront() {
        ActivityManager activityManager = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        // Walks up to 100 recent tasks and brings to the front the first one whose top activity
        // belongs to this app's package; when none matches, the app is launched again through
        // restartApp.
        List<ActivityManager.RunningTaskInfo> runningTaskInfoList = activityManager.getRunningTasks(100);
        for (ActivityManager.RunningTaskInfo runningTaskInfo : runningTaskInfoList) {
            if (runningTaskInfo.topActivity.getPackageName().equals(activity.getApplication().getPackageName())) {
                activityManager.moveTaskToFront(runningTaskInfo.id, 0);
                return;
            }
        }
        restartApp();
    }

    private boolean isForeground() {
        ActivityManager activityManager = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        // Looks only at the most recent task and reports whether its top activity is in this app's
        // package; a null or empty list counts as not in front.
        List<ActivityManager.RunningTaskInfo> runningTaskInfoList = activityManager.getRunningTasks(1);
        if (runningTaskInfoList != null && !runningTaskInfoList.isEmpty()) {
            ActivityManager.RunningTaskInfo runningTaskInfo = runningTaskInfoList.get(0);
            return runningTaskInfo.topActivity.getPackageName().equals(activity.getPackageName());
        }
        return false;
    }

    public void restartApp() {
        PackageManager packageManager = activity.getPackageManager();
        if (packageManager == null) {
            return;
        }
        // The launch intent is null when the package has no launcher activity, and then nothing
        // starts; CLEAR_TOP removes activities above an existing instance of the launch activity.
        Intent launchIntent = packageManager.getLaunchIntentForPackage(activity.getPackageName());
        if (launchIntent != null) {
            launchIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            activity.startActivity(launchIntent);
        }
    }

    /**
     * 悬浮球 OnTouchListener
     */
    private class FloatingOnTouchListener implements View.OnTouchListener {
        /**
         * Last raw pointer position, used to move the window by the step taken since the previous
         * event.
         */
        private int x;
        private int y;
        /**
         * Pointer position at ACTION_DOWN, used to measure the total travel against the touch
         * slop.
         */
        private int downX;
        private int downY;
        /**
         * Set once the travel exceeds the slop and returned from onTouch, so a drag consumes the
         * gesture and the click never fires.
         */
        private boolean moved;

        @Override
        public boolean onTouch(View view, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    x = (int) event.getRawX();
                    y = (int) event.getRawY();
                    downX = x;
                    downY = y;
                    moved = false;
                    break;
                case MotionEvent.ACTION_MOVE:
                    int nowX = (int) event.getRawX();
                    int nowY = (int) event.getRawY();
                    int movedX = nowX - x;
                    int movedY = nowY - y;
                    int touchSlop = ViewConfiguration.get(view.getContext()).getScaledTouchSlop();
                    // The window follows the finger on every move, but the gesture only counts as
                    // a drag once it passes the slop. With a slop of 24 px, a 10 px wiggle still
                    // ends in a click, while a 30 px move does not.
                    if (Math.abs(nowX - downX) > touchSlop || Math.abs(nowY - downY) > touchSlop) {
                        moved = true;
                    }
                    x = nowX;
                    y = nowY;
                    // Shifts the shared layout by this step and applies it, so a later
                    // showFloatingWindow reuses the last dragged position.
                    layoutParams.x = layoutParams.x + movedX;
                    layoutParams.y = layoutParams.y + movedY;
                    windowManager.updateViewLayout(view, layoutParams);
                    break;
                default:
                    break;
            }
            // ACTION_UP falls through to the default case and returns the flag for the current
            // gesture, which decides whether the view's own click handling runs.
            return moved;
        }
    }

    public void check() {
        long time = storageManager.getLongData("showTime");
        // Seven days in milliseconds is 604800000, which fits in an int. A refusal stored three
        // days ago gives a smaller difference, so the prompt is skipped and payment goes ahead.
        if (System.currentTimeMillis() - time <= 1000 * 60 * 60 * 24 * 7){
            // The listener must be set before check runs, since it is called here and below
            // without a null check.
            onFloatingButtonManagerListener.toPay();
            return;
        }
        if (!Settings.canDrawOverlays(activity)) {
            dialogManager.confirm("为了更好的支付体验，需要开启悬浮窗权限", new ConfirmDialog.OnConfirmDialogListener() {
                @Override
                public void onConfirm() {
                    startSetting();
                }

                @Override
                public void onCancel() {
                    // Declining records the time, so check skips the dialog for the next seven
                    // days, and payment continues without the permission.
                    fail();
                    onFloatingButtonManagerListener.toPay();
                }
            });
        } else {
            onFloatingButtonManagerListener.toPay();
        }
    }

    public void startSetting() {
        activity.startActivityForResult(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:"+activity.getPackageName())), CODE_REQ);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == CODE_REQ) {
            // Reached when the user returns from the settings screen. A refusal is stored only if
            // the permission is still missing, and payment goes ahead either way.
            if (!Settings.canDrawOverlays(activity)) {
                fail();
            }
            onFloatingButtonManagerListener.toPay();
        }
    }

    private void fail() {
        storageManager.setData("showTime", System.currentTimeMillis());
    }

    public OnFloatingButtonManagerListener getOnFloatingButtonManagerListener() {
        return onFloatingButtonManagerListener;
    }

    public void setOnFloatingButtonManagerListener(OnFloatingButtonManagerListener onFloatingButtonManagerListener) {
        this.onFloatingButtonManagerListener = onFloatingButtonManagerListener;
    }

    public interface OnFloatingButtonManagerListener {
        void toPay();
    }
}
