/*
 * Shows a read-only preview of an article work: open() puts an OpusRes into the intent, initView
 * reads it back and loads its HTML content into a WebView, and initEvent puts its title in the
 * header text, using the opusRes and titleTV that initView set.
 */
package com.welvidor.app.common.view.activity.opus.article;

import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.welvidor.app.assembly.view.widget.TitleView;
import com.welvidor.app.base.view.BaseActivity;
import com.welvidor.app.common.R;
import com.welvidor.app.common.data.res.OpusRes;

import java.io.UnsupportedEncodingException;

public class OpusArticleShowActivity extends BaseActivity {

    /**
     * Extra key shared by open(), which stores the OpusRes, and initView, which reads it back.
     */
    private static final String DATA = "DATA";

    private WebView webView;
    private TextView titleTV;
    private OpusRes opusRes;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_opus_article_show;
    }

    @Override
    protected void initView() {
        new TitleView(this).setWhiteTheme("文章预览");
        opusRes = (OpusRes) getIntent().getSerializableExtra(DATA);
        String article_content = opusRes.getContent();
        webView = findViewById(R.id.act_opus_article_show_web);
        titleTV = findViewById(R.id.act_opus_article_show_title);
        webView.getSettings().setDefaultTextEncodingName("UTF-8");
        String textHtml = null;
        try {
            textHtml = new String(article_content.getBytes(), "UTF-8");
            // A null base URL with an explicit text/html type and UTF-8 encoding renders the
            // content string as a page without any remote origin.
            webView.loadDataWithBaseURL(null, textHtml, "text/html", "UTF-8", null);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initEvent() {
        titleTV.setText(opusRes.getTitle());
    }

    /**
     * Entry point for this screen; the OpusRes travels as a Serializable extra and is cast back in
     * initView.
     */
    public static void open(Context context, OpusRes opusRes) {
        Intent intent = new Intent(context, OpusArticleShowActivity.class);
        intent.putExtra(DATA, opusRes);
        context.startActivity(intent);
    }
}
