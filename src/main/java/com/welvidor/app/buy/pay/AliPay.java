/*
 * Sends payment URLs that use the Alipay schemes to the app that handles them, and otherwise
 * offers to install it. goAlipays first resolves a fixed alipays: URI against the package manager.
 * If some activity accepts it, the URL goes through the activity's swipe-back helper; if not, a
 * two-button prompt is shown. The static updateDialog field holds the latest prompt and is shared
 * by all calls.
 */
package com.welvidor.app.buy.pay;

import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import androidx.appcompat.app.AlertDialog;

import com.welvidor.app.base.util.StringUtil;
import com.welvidor.app.base.view.BaseActivity;

public class AliPay {
    
    /**
     * Latest install prompt. It is replaced on each call to updateAlipayDialog and cleared by that
     * dialog's own buttons.
     */
    private static volatile AlertDialog updateDialog;
    
    public static boolean isAlipay(String url) {
        return StringUtil.startsWith(url,"alipays:")||StringUtil.startsWith(url,"alipay");
    }

    public static void goAlipays(BaseActivity activity, String url) {
        if (checkAliPayInstalled(activity)) {
            goUrl(activity, url);
        } else {
            updateAlipayDialog(activity);
        }
    }

    private static void goUrl(BaseActivity activity, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        activity.getSwipeBackHelper().forward(intent);
        activity.getSwipeBackHelper().backward();
    }

    private static boolean checkAliPayInstalled(Context context) {
        Uri uri = Uri.parse("alipays://platformapi/startApp");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // A non-null component means at least one installed activity accepts the alipays: view
        // intent, and that is the whole test for the app being present.
        ComponentName componentName = intent.resolveActivity(context.getPackageManager());
        return componentName != null;
    }

    private static synchronized void updateAlipayDialog(Context context) {
        updateDialog = new AlertDialog.Builder(context)
                .setMessage("未检测到支付宝客户端，请安装后重试")
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Clears the field only while it still points at this dialog, so a newer
                        // prompt made by a later call is not dropped.
                        if (updateDialog == dialog) {
                            updateDialog = null;
                        }
                    }
                })
                .setPositiveButton("立即安装", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Uri alipayUrl = Uri.parse("https://d.alipay.com");
                        // Views the fixed web address with a plain view intent, then closes the
                        // prompt the same way the cancel button does.
                        context.startActivity(new Intent("android.intent.action.VIEW", alipayUrl));
                        dialog.dismiss();
                        if (updateDialog == dialog) {
                            updateDialog = null;
                        }
                    }
                }).create();

        if (updateDialog != null) {
            updateDialog.show();
        }
    }

    /**
     * Same resolve check as checkAliPayInstalled, offered as an instance method.
     */
    public boolean isAliPayInstalled(Context context) {
        Uri uri = Uri.parse("alipays://platformapi/startApp");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        ComponentName componentName = intent.resolveActivity(context.getPackageManager());
        return componentName != null;
    }
}
