/*
 * Base for the feedback screen: the user types a suggestion and taps the confirm view, which sends
 * it as a JSON POST with OkGo. Subclasses supply the confirm button background and the URL to post
 * to. Empty input is stopped before any request, a failure shows the server message, and a success
 * thanks the user and closes the screen.
 */
package com.welvidor.app.common.view.activity.help;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.PostRequest;
import com.welvidor.app.assembly.data.bean.BaseBean;
import com.welvidor.app.assembly.view.widget.TitleView;
import com.welvidor.app.base.util.ToastUtil;
import com.welvidor.app.base.view.BaseActivity;
import com.welvidor.app.common.R;
import com.welvidor.app.common.callback.DialogCallback;

/**
 * 意见反馈
 */
public abstract class SuggestActivity extends BaseActivity implements View.OnClickListener {

    private EditText mainET;    //详细说明
    private View confirmV;      //提交反馈
    /**
     * One instance serves the whole screen; each click overwrites its content before sending.
     */
    private SuggestBean bean;   //反馈实体

    @Override
    protected int getLayoutId() {
        return R.layout.activity_question;
    }

    @Override
    protected void initView() {
        TitleView titleView = new TitleView(this);  //标题
        titleView.setWhiteTheme("意见建议");

        mainET = findViewById(R.id.act_suggest_main);
        confirmV = findViewById(R.id.act_suggest_confirm);
    }

    @Override
    protected void initData() {
        bean = new SuggestBean();
    }

    @Override
    protected void initEvent() {
        confirmV.setOnClickListener(this);
        confirmV.setBackgroundResource(getConfirmBackground());
    }

    @Override
    public void onClick(View v) {
        // Leading and trailing spaces are trimmed, so input of only spaces counts as empty.
        bean.setContent(mainET.getText().toString().trim());
        if (TextUtils.isEmpty(bean.getContent())) {
            ToastUtil.show("请输入建议内容");
            return;
        }
        requestConfirm();
    }

    /**
     * 提交反馈
     */
    private void requestConfirm() {
        ((PostRequest<Object>) OkGo.<Object>post(getSuggestUrl())
                .tag(this))
                .upJson(bean.getBody())
                .execute(new DialogCallback<Object>(this) {
                    @Override
                    protected void onFail(String msg) {
                        // The screen stays open on failure, so the user can edit the text and send
                        // again.
                        ToastUtil.show(msg);
                    }

                    @Override
                    protected void onSuccess(Object obj) {
                        ToastUtil.show("感谢您的宝贵意见，祝您工作，生活愉快！");
                        // The screen closes only after the server accepts the feedback.
                        finish();
                    }
                });
    }

    protected abstract int getConfirmBackground();

    protected abstract String getSuggestUrl();

    /**
     * 反馈实体
     */
    private class SuggestBean extends BaseBean {
        private String content;

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }
}
