/*
 * Splash screen whose background and next screen depend on the type passed through open(): 2 is
 * sale, 1 is store and 0 is buy, where buy fetches its image from the server. UserService is
 * started, then next() runs 2 seconds later if the privacy policy flag is set, or when the user
 * confirms the privacy dialog. next() opens the matching login or main screen and finishes the
 * splash. initView reads the type before initEvent uses it.
 */
package com.welvidor.app.view.activity;

import android.content.Context;
import android.content.Intent;
import android.widget.ImageView;

import cn.bingoogolapple.swipebacklayout.BGASwipeBackHelper;

import com.welvidor.app.R;
import com.welvidor.app.assembly.manager.ImageLoadManager;
import com.welvidor.app.base.manager.StorageManager;
import com.welvidor.app.buy.Buy;
import com.welvidor.app.common.callback.BaseCallback;
import com.welvidor.app.common.manager.DialogManager;
import com.welvidor.app.common.view.activity.CommonBaseActivity;
import com.welvidor.app.common.view.dialog.PrivacyPolicyDialog;
import com.welvidor.app.sale.view.activity.SaleLoginActivity;
import com.welvidor.app.service.UserService;
import com.welvidor.app.store.view.activity.StoreLoginActivity;

import java.util.Map;

public class SplashActivity extends CommonBaseActivity {

    /**
     * Also used as the intent extra key for the type in open() and initView.
     */
    public static final String TAG = "SplashActivity";
    private ImageView imgIV;
    private DialogManager dialogManager;
    /**
     * Defaults to 0 (buy) when the extra is missing; a value outside 0 to 2 keeps the layout's
     * image, and next() only finishes.
     */
    private int type;

    @Override
    protected void initView() {
        type = getIntent().getIntExtra(TAG, 0);
        imgIV = (ImageView) findViewById(R.id.act_splash_img);
    }

    @Override
    protected void initData() {
        // Swipe-back is disabled so the splash cannot be dismissed before it routes on.
        mSwipeBackHelper.setSwipeBackEnable(false);
        dialogManager = Buy.getDialogManager(this);
    }

    @Override
    protected void initEvent() {
        switch (type) {
            case 2:
                imgIV.setImageResource(R.mipmap.img_splash_background_sale);
                break;
            case 1:
                imgIV.setImageResource(R.mipmap.img_splash_background_store);
                break;
            case 0:
                requestBuyImg();
                break;
        }

        startService(new Intent(SplashActivity.this, UserService.class));

        // The flag defaults to false, so the agreement dialog appears until the flag is stored as
        // true.
        if (new StorageManager("CONFIG_APP").getBooleanData("IS_PRIVACY_POLICY", false)) {
            // Posting on the image view runs next() on the main thread after 2000 ms.
            imgIV.postDelayed(new Runnable() {
                @Override
                public void run() {
                    next();
                }
            }, 2000);
        } else {
            // The screen waits here until the user confirms; nothing else in this class calls
            // next().
            dialogManager.agreement(this, new PrivacyPolicyDialog.OnPrivacyPolicyDialogListener() {
                @Override
                public void onConfirm() {
                    next();
                }
            });
        }
    }

    private void next() {
        switch (type) {
            case 2:
                start(SaleLoginActivity.class);
                break;
            case 1:
                start(StoreLoginActivity.class);
                break;
            case 0:
                start(MainActivity.class);
                break;
        }
        // Finishing means pressing back on the next screen does not return to the splash.
        finish();
    }

    public static void open(Context context, BGASwipeBackHelper mSwipeBackHelper, int type) {
        Intent intent = new Intent(context, SplashActivity.class);
        intent.putExtra(TAG, type);
        // Starts through the swipe-back helper rather than calling startActivity directly.
        mSwipeBackHelper.forward(intent);
    }

    private void requestBuyImg() {
        commonHttpManager.getSplashImg(new BaseCallback<Map<String, String>>() {
            @Override
            protected void onFail(String msg) {
                // A failed request falls back to the bundled buy background.
                imgIV.setImageResource(R.mipmap.img_splash_background_buy);
            }

            @Override
            protected void onSuccess(Map<String, String> data) {
                String url = data.get("imgUrl");
                // The bundled buy image serves both while loading and if the URL fails.
                ImageLoadManager.setImage(imgIV, url, -1, R.mipmap.img_splash_background_buy, R.mipmap.img_splash_background_buy);
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    protected boolean isHideStatusBar() {
        return true;
    }

    @Override
    protected boolean isDarkFont() {
        return false;
    }

}
