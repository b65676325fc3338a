/*
 * Runs a server-hosted payment page for one order in a WebView and hands payment-app links to
 * other installed apps. openAliPay and openYunShan start it with the order number under TAG and a
 * method id of 2 or 4 under TYPE. initData reads both, and initEvent colours the top bar by type
 * and builds the page URL from them and the buyer's pid. The WebViewClient routes each navigation:
 * upwrp links go to an external app, the exit link closes the screen, Alipay links go through
 * AliPay, and all others load in place. A progress view shows from page start to page finish.
 */
package com.welvidor.app.buy.view.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.bingoogolapple.swipebacklayout.BGASwipeBackHelper;

import com.welvidor.app.base.util.StatusBarUtil;
import com.welvidor.app.base.util.ToastUtil;
import com.welvidor.app.buy.Buy;
import com.welvidor.app.buy.R;
import com.welvidor.app.buy.pay.AliPay;
import com.welvidor.app.buy.view.base.BuyBaseActivity;
import com.welvidor.app.common.Common;

/**
 * 支付宝/云闪付网页支付
 *
 */
public class BuyPayActivity extends BuyBaseActivity {

    public final static String TAG = BuyPayActivity.class.getSimpleName();
    /**
     * Intent key for the payment method id, which is sent to the server as paymentMethodId.
     */
    public final static String TYPE = "TYPE";

    private String ordersSn;
    private WebView webView;
    private View progressV;
    private View topV;
    private int type;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_buy_pay;
    }

    @Override
    protected void initView() {
        webView = findViewById(R.id.act_buy_pay_web);
        progressV = findViewById(R.id.act_buy_pay_progress);
        topV = findViewById(R.id.act_buy_pay_top);
    }

    @Override
    protected void initData() {
        ordersSn = getIntent().getStringExtra(TAG);
        // Without the extra the type is 2, the same as openAliPay.
        type = getIntent().getIntExtra(TYPE, 2);
    }

    @Override
    protected void initEvent() {
        StatusBarUtil.setSeatHeight(this, findViewById(R.id.act_buy_pay_seat));
        StatusBarUtil.setStatusBarDarkFont(this, false);
        // Only types 2 and 4 recolour the top bar; any other value keeps the layout's colour.
        switch (type) {
            case 2:
                topV.setBackgroundColor(Color.parseColor("#1677ff"));
                break;
            case 4:
                topV.setBackgroundColor(Color.parseColor("#5ca3d9"));
                break;
        }

        findViewById(R.id.act_buy_pay_exit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSwipeBackHelper.backward();
            }
        });
        webView.getSettings().setAllowFileAccessFromFileURLs(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // startActivity fails when no installed app handles the link; the catch turns that
                // into a toast instead of a crash and still returns true, so the WebView never
                // tries to load the scheme itself.
                try {
                    if (url.startsWith("upwrp://")) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(intent);
                        return true;
                    }
                    // Exact match only, so the page can close this screen by navigating to this
                    // link.
                    if (url.equals("welvidor://exit")) {
                        mSwipeBackHelper.backward();
                        return true;
                    }
                    if (AliPay.isAlipay(url)) {
                        AliPay.goAlipays(BuyPayActivity.this, url);
                        return true;
                    }
                } catch (Exception e) {
                    ToastUtil.show("未安装对应的支付应用");
                    return true;
                }
                // Ordinary links are loaded in this same WebView, and returning true marks them as
                // handled here.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Shown on every page start and hidden in onPageFinished, so it covers each
                // redirect inside the payment flow.
                progressV.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                progressV.setVisibility(View.GONE);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // This overload can also fire for sub-resource requests. Only a main-frame error hides the
                // whole WebView and shows a toast.
                if (request.isForMainFrame()) {
                    webView.setVisibility(View.GONE);
                    ToastUtil.show("加载失败");
                }
            }
        });
        // For order A1 opened by openYunShan this yields header +
        // "/mbuyer/ordersPay/hnaZFB?ordersSn=A1&paymentMethodId=4&buyerId=" followed by the
        // logged-in buyer's pid.
        String uri = Common.getHeader() + "/mbuyer/ordersPay/hnaZFB?ordersSn=" + ordersSn + "&paymentMethodId=" + type + "&buyerId=" + Buy.getAccount().getPid();
        webView.loadUrl(uri);
    }

    /**
     * Launches through the swipe-back helper with the type fixed at 2; openYunShan below differs
     * only in using 4.
     */
    public static void openAliPay(Context context, BGASwipeBackHelper swipeBackHelper, String ordersSn) {
        Intent intent = new Intent(context, BuyPayActivity.class);
        intent.putExtra(TAG, ordersSn);
        intent.putExtra(TYPE, 2);
        swipeBackHelper.forward(intent);
    }

    public static void openYunShan(Context context, BGASwipeBackHelper swipeBackHelper, String ordersSn) {
        Intent intent = new Intent(context, BuyPayActivity.class);
        intent.putExtra(TAG, ordersSn);
        intent.putExtra(TYPE, 4);
        swipeBackHelper.forward(intent);
    }
}
