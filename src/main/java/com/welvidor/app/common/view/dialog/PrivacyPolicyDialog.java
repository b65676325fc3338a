package com.welvidor.app.common.view.dialog;

import android.content.DialogInterface;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.welvidor.app.base.event.BaseExitEvent;
import com.welvidor.app.base.manager.StorageManager;
import com.welvidor.app.base.util.AssetUtil;
import com.welvidor.app.base.view.BaseActivity;
import com.welvidor.app.base.view.BaseDialog;
import com.welvidor.app.common.R;
import com.welvidor.app.common.data.res.HelpRes;
import com.welvidor.app.common.view.activity.help.HelpDetailActivity;

import org.greenrobot.eventbus.EventBus;

/**
 * 隐私协议
 */
public class PrivacyPolicyDialog extends BaseDialog implements View.OnClickListener {

    private WebView mainTV;
    /**
     * Read by the dismiss listener: false at dismissal means the policy was not accepted.
     */
    private boolean isClickConfirm = false;
    private OnPrivacyPolicyDialogListener onPrivacyPolicyDialogListener;
    private StorageManager storageManager;

    private BaseActivity activity;

    public PrivacyPolicyDialog(BaseActivity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_privacy_policy;
    }

    @Override
    protected void initView() {
        mainTV = findViewById(R.id.dia_privacy_policy_main);
    }

    @Override
    protected void initData() {
        // initData must have run before a yes click, because that click writes through this
        // instance.
        storageManager = new StorageManager("CONFIG_APP");
    }

    @Override
    protected void initEvent() {
        findViewById(R.id.dia_privacy_policy_no).setOnClickListener(this);
        findViewById(R.id.dia_privacy_policy_yes).setOnClickListener(this);

        // Every way the dialog closes passes through this listener, so the accept flag alone
        // decides whether the exit event is posted.
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (!isClickConfirm) {
                    EventBus.getDefault().post(new BaseExitEvent());
                }
            }
        });
        String content = AssetUtil.read("privacy_policy.html");
        // The page text comes from the app assets, not the network, and is loaded with no base
        // URL.
        mainTV.loadDataWithBaseURL(null, content, "text/html", "UTF-8", null);

        WebSettings webSettings = mainTV.getSettings();
        webSettings.setJavaScriptEnabled(true);

        mainTV.setWebChromeClient(new WebChromeClient());
        mainTV.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                try {
                    if (url.equals("app://agreement")) {
                        HelpRes res = new HelpRes();
                        res.setQuestion("《用户协议》");
                        res.setId("12");
                        HelpDetailActivity.open(activity, res);
                        return true;
                    } else if (url.equals("app://privacy")) {
                        HelpRes res = new HelpRes();
                        res.setQuestion("《隐私政策》");
                        res.setId("14");
                        HelpDetailActivity.open(activity, res);
                        return true;
                    }
                } catch (Exception e) {
                    return true;
                }
                // Other URLs load into this same WebView and replace the policy page inside the
                // dialog.
                view.loadUrl(url);
                return true;
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.dia_privacy_policy_no) {
            isClickConfirm = false;
            dismiss();
        } else if (v.getId() == R.id.dia_privacy_policy_yes) {
            storageManager.setData("IS_PRIVACY_POLICY", true);
            // Set before dismiss so the dismiss listener sees the acceptance and does not post the
            // exit event.
            isClickConfirm = true;
            if (onPrivacyPolicyDialogListener != null) {
                onPrivacyPolicyDialogListener.onConfirm();
            }
            dismiss();
        }
    }

    @Override
    protected void initDialog() {
        super.initDialog();

        setCanceledOnTouchOutside(false);
    }

    public void setOnPrivacyPolicyDialogListener(OnPrivacyPolicyDialogListener onPrivacyPolicyDialogListener) {
        this.onPrivacyPolicyDialogListener = onPrivacyPolicyDialogListener;
    }

    public interface OnPrivacyPolicyDialogListener {

        void onConfirm();
    }
}
