/*
 * Shows one help article in a WebView, titled with its question. The HelpRes and title come from
 * the intent written by open; the WebView is set up in initData and loads in initEvent. The page
 * address is a base URL, chosen by whether the app runs in test mode, with the entry's id
 * appended.
 */
package com.welvidor.app.common.view.activity.help;

import android.content.Intent;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.welvidor.app.assembly.view.widget.TitleView;
import com.welvidor.app.base.view.BaseActivity;
import com.welvidor.app.common.Common;
import com.welvidor.app.common.R;
import com.welvidor.app.common.data.res.HelpRes;

/**
 * 详情 Activity
 */
public class HelpDetailActivity extends BaseActivity {

    private static final String TAG = HelpDetailActivity.class.getSimpleName();  //日志输出标志
    /**
     * Extra key for the title text, set by open to the entry's question.
     */
    private static final String TITLE = "TITLE";
    private final String HEADER_TEST = "http://test.help.example:9010/#/apphelp/";
    private final String HEADER_FORMAL = "http://help.example/#/apphelp/";

    private WebView webView;        //详情
    private HelpRes helpRes;        //帮助信息

    @Override
    protected int getLayoutId() {
        return R.layout.activity_help_detail;
    }

    @Override
    protected void initView() {
        webView = findViewById(R.id.act_help_detail_web);
    }

    @Override
    protected void initData() {
        // initEvent reads this entry's id, so starting the screen without the TAG extra would fail
        // there.
        helpRes = (HelpRes) getIntent().getSerializableExtra(TAG);
        String title = getIntent().getStringExtra(TITLE);

        TitleView titleView = new TitleView(this);  //标题
        titleView.setWhiteTheme(title);

        //WebSettings 的一些优化设置
        WebSettings setting = webView.getSettings();
        setting.setSupportZoom(false);
        // Wide viewport with overview mode fits the page's width to the screen.
        setting.setUseWideViewPort(true);
        setting.setLoadWithOverviewMode(true);
        setting.setDefaultTextEncodingName("utf-8");
        setting.setLoadsImagesAutomatically(true);
        // JavaScript is turned on because the base URLs route by their hash part.
        setting.setJavaScriptEnabled(true);
        // Text is drawn at 85 percent of its normal size.
        setting.setTextZoom(85);
    }

    @Override
    protected void initEvent() {
        String url = Common.isTest() ? HEADER_TEST : HEADER_FORMAL;
        // For an entry with id "38" in formal mode, this loads the formal base followed by "38".
        webView.loadUrl(url + helpRes.getId());
    }

    /**
     * 启动 Activity
     *
     * @param activity 上下文
     * @param helpRes  帮助信息
     */
    public static void open(BaseActivity activity, HelpRes helpRes) {
        Intent intent = new Intent(activity, HelpDetailActivity.class)
                .putExtra(TAG, helpRes)
                .putExtra(TITLE, helpRes.getQuestion());
        activity.getSwipeBackHelper().forward(intent);
    }
}
