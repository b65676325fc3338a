/*
 * Shows a titled page in a WebView: open packs a title and a URL into the intent, initData reads
 * them, and initEvent sets the title bar and loads the URL.
 */
package com.welvidor.app.common.view.activity;

import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;

import com.welvidor.app.assembly.view.widget.TitleView;
import com.welvidor.app.base.view.BaseActivity;
import com.welvidor.app.common.R;

/**
 * 浏览器
 */
public class WebActivity extends BaseActivity {

    /**
     * Extra keys shared by open and initData.
     */
    private static final String DATA_TITLE = "DATA_TITLE";
    private static final String DATA_URL = "DATA_URL";

    private WebView webView;

    private String title;
    private String url;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_web;
    }

    @Override
    protected void initView() {
        webView = findViewById(R.id.act_wen_main);
    }

    @Override
    protected void initData() {
        title = getIntent().getStringExtra(DATA_TITLE);
        url = getIntent().getStringExtra(DATA_URL);
    }

    @Override
    protected void initEvent() {
        // The title bar is built here rather than in initView because title is read from the
        // intent only in initData.
        new TitleView(this).setWhiteTheme(title);
        webView.loadUrl(url);
    }


    public static void open(Context context, String title, String url) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra(DATA_TITLE, title);
        intent.putExtra(DATA_URL, url);
        context.startActivity(intent);
    }
}
