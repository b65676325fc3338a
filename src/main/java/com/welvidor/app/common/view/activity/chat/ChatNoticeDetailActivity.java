/*
 * Shows one notice: its title goes in a TextView and its HTML body in a WebView. The body is put
 * into the asset template "template_notice.html" in place of MAIN_DATA and then loaded as UTF-8
 * HTML. After the content is loaded, the notice is reported read to the server, and the outcome of
 * that request is ignored.
 */
package com.welvidor.app.common.view.activity.chat;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.welvidor.app.assembly.chat.data.ChatNoticeRes;
import com.welvidor.app.assembly.view.widget.TitleView;
import com.welvidor.app.base.util.AssetUtil;
import com.welvidor.app.base.view.BaseActivity;
import com.welvidor.app.common.R;
import com.welvidor.app.common.callback.BaseCallback;
import com.welvidor.app.common.view.activity.CommonBaseActivity;

import java.io.UnsupportedEncodingException;

/**
 * 系统通知
 */

public class ChatNoticeDetailActivity extends CommonBaseActivity {
    /**
     * Used as the intent extra key for the serialized notice.
     */
    private static final String TAG = "ChatNoticeDetailActivity";

    private WebView webView;
    private TextView titleTV;

    private ChatNoticeRes chatNoticeRes;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_chat_notice_detail;
    }

    @Override
    protected void initView() {
        new TitleView(this).setWhiteTheme("");
        webView = findViewById(R.id.act_chat_notice_detail_web);
        titleTV = findViewById(R.id.act_chat_notice_detail_title);
    }

    @Override
    protected void initData() {
        chatNoticeRes = (ChatNoticeRes) getIntent().getSerializableExtra(TAG);
    }

    @Override
    protected void initEvent() {
        // Sets UTF-8 as the default encoding before any content is loaded.
        webView.getSettings().setDefaultTextEncodingName("UTF-8");
        titleTV.setText(chatNoticeRes.getTitle());

        String content = chatNoticeRes.getNoticeContent();
        String data = null;
        try {
            // Encodes with the platform default charset and decodes as UTF-8, so the text is
            // unchanged where the default is UTF-8.
            data = new String(content.getBytes(), "UTF-8");
            // Every MAIN_DATA placeholder in the template is replaced with the notice body.
            data = AssetUtil.read("template_notice.html").replace("MAIN_DATA", data);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Passes a null base URL, so relative links in the body have no base to resolve against;
        // data stays null if the decode threw.
        webView.loadDataWithBaseURL(null, data, "text/html", "UTF-8", null);
        // Called after loading, so the read is reported even though the list screen has already
        // cleared its dot locally.
        requestRead();
    }

    /**
     * 设置已读
     */
    private void requestRead() {
        // Both callbacks are empty, so a failed read leaves the screen unchanged and shows no
        // message.
        commonHttpManager.setNoticeRead(chatNoticeRes.getPid(),new BaseCallback<Object>() {
            @Override
            protected void onFail(String msg) {

            }

            @Override
            protected void onSuccess(Object result) {

            }
        });
    }

    /**
     * Navigation goes through the calling activity's swipe-back helper.
     */
    public static void open(BaseActivity activity, ChatNoticeRes chatNoticeRes) {
        Intent intent = new Intent(activity, ChatNoticeDetailActivity.class);
        intent.putExtra(TAG, chatNoticeRes);
        activity.getSwipeBackHelper().forward(intent);
    }
}
