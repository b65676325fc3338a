/*
 * Requires the overlay permission for the current screen. check does nothing when the permission
 * is held; otherwise a confirm dialog offers the system settings. Cancelling, or coming back from
 * settings without the permission, shows a hint, and dismissing that hint navigates back through
 * the activity's swipe-back helper. The host activity must forward its results to onActivityResult
 * for the settings path to be checked.
 */
package com.welvidor.app.common.manager;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.welvidor.app.assembly.view.dialog.ConfirmDialog;
import com.welvidor.app.base.view.BaseActivity;

public class FloatingWindowManager {

    private final int CODE_REQ = 2938;
    private BaseActivity activity;
    private DialogManager dialogManager;

    public FloatingWindowManager(BaseActivity activity, DialogManager dialogManager) {
        this.activity = activity;
        this.dialogManager = dialogManager;
    }

    public void check() {
        if (!Settings.canDrawOverlays(activity)) {
            dialogManager.confirm("悬浮窗权限未开启，请前往设置开启", new ConfirmDialog.OnConfirmDialogListener() {
                @Override
                public void onConfirm() {
                    startSetting();
                }

                @Override
                public void onCancel() {
                    fail();
                }
            });
        }
    }

    private void fail() {
        dialogManager.hint("权限获取失败，该功能不能正常使用", new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                activity.getSwipeBackHelper().backward();
            }
        });
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the settings request is checked here, and a granted permission leaves the screen
        // open.
        if (requestCode == CODE_REQ) {
            if (!Settings.canDrawOverlays(activity)) {
                fail();
            }
        }
    }

    public void startSetting() {
        activity.startActivityForResult(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:"+activity.getPackageName())), CODE_REQ);
    }
}
