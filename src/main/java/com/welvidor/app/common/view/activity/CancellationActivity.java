/*
 * Account-cancellation screen. It shows HTML supplied by the subclass in a WebView and enables the
 * confirm button only while the agreement box is checked. A click sends the cancellation request
 * to getCancellationUrl; success toasts and calls cancellationSuccess, failure toasts the error.
 * initEvent uses the drawables read in initView and the content read in initData, so it must run
 * after both.
 */
package com.welvidor.app.common.view.activity;

import android.graphics.Color;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.welvidor.app.assembly.view.widget.TitleView;
import com.welvidor.app.base.util.ToastUtil;
import com.welvidor.app.common.R;
import com.welvidor.app.common.callback.DialogCallback;

public abstract class CancellationActivity extends CommonBaseActivity implements CompoundButton.OnCheckedChangeListener, View.OnClickListener {

    private WebView webView;
    private CheckBox agreementCB;
    private TextView confirmTV;
    /**
     * Holds HTML markup itself, not an address: initEvent passes it to the WebView as data.
     */
    private String url;
    /**
     * Drawable resource id from the subclass, used for the confirm button's enabled look.
     */
    private int confirmDrawable;
    private int checkDrawable;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_cancellation;
    }

    @Override
    protected void initView() {
        new TitleView(this).setWhiteTheme("账号注销");
        confirmDrawable = getConfirmDrawable();
        checkDrawable = getCheckDrawable();

        webView = findViewById(R.id.act_wen_main);
        agreementCB = findViewById(R.id.act_register_agreement_box);
        confirmTV = findViewById(R.id.act_register_confirm);
    }

    @Override
    protected void initData() {
        url = getUrl();
    }

    @Override
    protected void initEvent() {
        // This background is overwritten straight away by the onCheckedChanged call below when the
        // box is unchecked.
        confirmTV.setBackgroundResource(confirmDrawable);
        agreementCB.setBackgroundResource(checkDrawable);
        agreementCB.setOnCheckedChangeListener(this);
        confirmTV.setOnClickListener(this);
        //进入页面默认未选中
        agreementCB.setChecked(false);
        // setChecked notifies the listener only on a real state change, so the handler is called
        // directly to make sure the disabled style is applied even if the box was already
        // unchecked.
        onCheckedChanged(agreementCB, agreementCB.isChecked());
        //直接加载html字符串
        webView.loadDataWithBaseURL(null, url, "text/html", "UTF-8", null);
    }


    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Checked gives the subclass drawable with white text; unchecked gives the grey shape with
        // grey text. Because enabled follows isChecked, onClick can only fire after the user
        // agrees.
        if (isChecked) {
            confirmTV.setBackgroundResource(confirmDrawable);
            confirmTV.setTextColor(getResources().getColor(R.color.white));
        } else {
            confirmTV.setBackgroundResource(R.drawable.shape_register_background);
            confirmTV.setTextColor(Color.parseColor("#87879D"));
        }
        confirmTV.setEnabled(isChecked);
    }

    @Override
    public void onClick(View v) {
        commonHttpManager.cancellationAccount(getCancellationUrl(), new DialogCallback<Object>(this) {
            @Override
            protected void onSuccess(Object result) {
                ToastUtil.show("注销成功");
                cancellationSuccess();
            }

            @Override
            protected void onFail(String err) {
                ToastUtil.show(err);
            }
        });
    }

    protected abstract String getUrl();

    protected abstract void cancellationSuccess();

    protected abstract String getCancellationUrl();

    protected abstract int getConfirmDrawable();

    protected abstract int getCheckDrawable();
}
