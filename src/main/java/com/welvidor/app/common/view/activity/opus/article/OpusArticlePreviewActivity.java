/*
 * Shows read-only article HTML, wrapped in template.html in place of its MAIN_DATA placeholder,
 * inside a single-column WebView. The title and content arrive as intent extras from open.
 * initView loads the page and initEvent sets the title, using "文章标题" when the title is empty.
 */
package com.welvidor.app.common.view.activity.opus.article;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.welvidor.app.assembly.view.widget.TitleView;
import com.welvidor.app.base.util.AssetUtil;
import com.welvidor.app.base.view.BaseActivity;
import com.welvidor.app.common.R;

import java.io.UnsupportedEncodingException;

public class OpusArticlePreviewActivity extends BaseActivity {

    private static final String DATA_CONTENT = "DATA_CONTENT";
    private static final String DATA_TITLE = "DATA_TITLE";

    private WebView webView;
    private String content;
    private TextView titleTV;
    private String title;

    /**
     * Uses plain startActivity, so nothing is returned; the editor uses this for its preview path.
     */
    public static void open(Context context, String title, String content) {
        Intent intent = new Intent(context, OpusArticlePreviewActivity.class);
        intent.putExtra(DATA_TITLE, title);
        intent.putExtra(DATA_CONTENT, content);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_opus_article_preview;
    }

    @Override
    protected void initView() {
        new TitleView(this).setWhiteTheme("文章预览");
        content = getIntent().getStringExtra(DATA_CONTENT);
        title = getIntent().getStringExtra(DATA_TITLE);
        webView = findViewById(R.id.act_opus_article_show_web);
        titleTV = findViewById(R.id.act_opus_article_show_title);
        webView.getSettings().setDefaultTextEncodingName("UTF-8");
        // SINGLE_COLUMN lays the content out to fit the view's width.
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        try {
            String content = new String(this.content.getBytes(), "UTF-8");
            content = AssetUtil.read("template.html").replace("MAIN_DATA", content);
            webView.loadDataWithBaseURL(null, content, "text/html", "UTF-8", null);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initEvent() {
        // Falls back to a fixed placeholder heading when no title was passed.
        titleTV.setText(TextUtils.isEmpty(title) ? "文章标题" : title);
    }

    @Override
    protected void initData() {

    }
}
