/*
 * Guides the user to turn on message notifications. The yes button opens the system notification
 * settings through NotificationUtil and leaves the dialog open. The no button and the back key
 * both call the listener's onCancel and then dismiss. The see button opens a help article that
 * matches the phone maker. Touches outside the dialog do not close it.
 */
package com.welvidor.app.common.view.dialog;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;

import com.welvidor.app.assembly.config.PhoneConfig;
import com.welvidor.app.base.util.NotificationUtil;
import com.welvidor.app.base.util.ToastUtil;
import com.welvidor.app.base.view.BaseActivity;
import com.welvidor.app.base.view.BaseDialog;
import com.welvidor.app.common.R;
import com.welvidor.app.common.data.res.HelpRes;
import com.welvidor.app.common.view.activity.help.HelpDetailActivity;

/**
 * 消息通知引导
 */
public class NoticeSettingDialog extends BaseDialog implements View.OnClickListener, DialogInterface.OnDismissListener {

    private OnNoticeSettingDialogListener onNoticeSettingDialogListener;

    private BaseActivity activity;

    public NoticeSettingDialog(BaseActivity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_notice_setting;
    }

    @Override
    protected void initEvent() {
        findViewById(R.id.dia_notice_setting_see).setOnClickListener(this);
        findViewById(R.id.dia_notice_setting_no).setOnClickListener(this);
        findViewById(R.id.dia_notice_setting_yes).setOnClickListener(this);

        setOnDismissListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.dia_notice_setting_yes) {
            NotificationUtil.startConfig(getContext());
        } else if (v.getId() == R.id.dia_notice_setting_no) {
            onNoticeSettingDialogListener.onCancel();
            dismiss();
        } else if (v.getId() == R.id.dia_notice_setting_see) {
            HelpRes res = new HelpRes();
            // checkPhoneFirm returns a maker tag. Four tags map to a fixed help entry id and
            // question title, and any other tag leaves res unfilled.
            switch (PhoneConfig.checkPhoneFirm()) {
                case "isHuawei":
                    res.setId("40");
                    res.setQuestion("华为手机接收不到消息通知？");
                    break;
                case "isVivo":
                    res.setId("39");
                    res.setQuestion("vivo手机接收不到消息通知？");
                    break;
                case "isXiaomi":
                    res.setId("41");
                    res.setQuestion("小米手机接收不到消息通知？");
                    break;
                case "isOppo":
                    res.setId("38");
                    res.setQuestion("oppo手机接收不到消息通知？");
                    break;
            }
            // An unmatched maker leaves the id empty, so the user sees a toast saying no tutorial
            // exists for this model and the dialog stays open.
            if (TextUtils.isEmpty(res.getId())) {
                ToastUtil.show("暂无该机型教程");
                return;
            }
            // Opening the help page does not dismiss the dialog.
            HelpDetailActivity.open(activity, res);
        }
    }

    @Override
    protected void initDialog() {
        super.initDialog();

        setCanceledOnTouchOutside(false);
    }

    public void setOnNoticeSettingDialogListener(OnNoticeSettingDialogListener onNoticeSettingDialogListener) {
        this.onNoticeSettingDialogListener = onNoticeSettingDialogListener;
    }

    @Override
    public void onBackPressed() {
        // The back key is handled like the no button, so the listener hears onCancel instead of
        // the dialog just closing.
        onNoticeSettingDialogListener.onCancel();
        dismiss();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {

    }

    public interface OnNoticeSettingDialogListener {

        void onCancel();
    }
}
