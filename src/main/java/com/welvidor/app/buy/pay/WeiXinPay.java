/*
 * Hands order payment to a WeChat mini program and checks for or opens the WeChat app. The
 * constructor creates the SDK API object and registers it with the app id, so it must run before
 * any request is sent. start and startTest each build a launch request whose path carries the
 * price, the order serial number, the session token and the test flag. The two differ only in the
 * page and the mini program type. isWeixinAvilible and open work from the global context's package
 * manager, not from the SDK.
 */
package com.welvidor.app.buy.pay;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.welvidor.app.assembly.share.sdk.Wechat;
import com.welvidor.app.base.Base;
import com.welvidor.app.common.Common;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.List;

public class WeiXinPay {

    private IWXAPI api;

    private Context context;

    public WeiXinPay(Context context) {
        this.context = context;
        api = WXAPIFactory.createWXAPI(context, Wechat.APP_ID);
        api.registerApp(Wechat.APP_ID);
    }

    public void start(String price, String orderId) {
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = "YOUR_MINI_PROGRAM_ID"; // 填小程序原始id
        req.path = "pages/synchronization/index?price=" + price + "&ordersSn=" + orderId + "&token=" + Common.getToken() + "&test=" + Common.isTest();
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 可选打开 开发版/体验版/正式版
        api.sendReq(req);
    }

    public void startTest(String price, String orderId) {
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = "YOUR_MINI_PROGRAM_ID"; // 填小程序原始id
        req.path = "pages/wechatPay/index?price=" + price + "&ordersSn=" + orderId + "&token=" + Common.getToken() + "&test=" + Common.isTest();
        // The test type opens the wechatPay page rather than the synchronization page used by
        // start.
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPROGRAM_TYPE_TEST;// 可选打开 开发版/体验版/正式版
        api.sendReq(req);
    }

    public boolean isWeixinAvilible() {
        PackageManager pm = Base.getContext().getPackageManager();
        // Scans every installed package for the WeChat package name and returns true on the first
        // match. A null list yields false.
        List<PackageInfo> packageInfos = pm.getInstalledPackages(0);
        if (packageInfos != null) {
            for (int i = 0; i < packageInfos.size(); i++) {
                String packageName = packageInfos.get(i).packageName;
                if (packageName.equals("com.tencent.mm")) {
                    return true;
                }
            }
        }
        return false;
    }

    public void open() {
        PackageManager pm = Base.getContext().getPackageManager();
        // Only the component of the launch intent is reused, inside a fresh MAIN/LAUNCHER intent.
        // FLAG_ACTIVITY_NEW_TASK lets the stored context start it even when it is not an activity.
        Intent LaunchIntent = pm.getLaunchIntentForPackage("com.tencent.mm");
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setComponent(LaunchIntent.getComponent());
        context.startActivity(intent);
    }
}
