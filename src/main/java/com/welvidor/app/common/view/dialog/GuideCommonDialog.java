/*
 * Asks the user whether to connect to a shopping guide, or, in cancel mode, tells them the guide
 * is busy and shows a single acknowledge button. setData fills the normal layout and setCancelType
 * switches to the busy layout. Both store their values but redraw only once initView has found the
 * views. initEvent then draws whichever mode isCancel selects, and in cancel mode it also reports
 * the notice as read for userId through CommonHttpManager. Either button notifies the listener
 * first and then dismisses.
 */
package com.welvidor.app.common.view.dialog;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvidor.app.assembly.manager.ImageLoadManager;
import com.welvidor.app.base.view.BaseDialog;
import com.welvidor.app.common.R;
import com.welvidor.app.common.callback.BaseCallback;
import com.welvidor.app.common.manager.CommonHttpManager;

/**
 * 通用导购提示
 */
public class GuideCommonDialog extends BaseDialog implements View.OnClickListener {

    private ImageView leftIV;
    private ImageView rightIV;
    private TextView hintTV;
    private TextView titleTV;
    private View noV;
    private View lineV;
    private TextView yesTV;

    private String leftIcon;
    private String rightIcon;
    private String hint;
    private OnGuideCommonDialogListener onBuyGuideHintDialogListener;

    /**
     * Set only by setCancelType and never cleared, so once it is set the dialog opens in busy
     * mode.
     */
    private boolean isCancel;
    private String userId;

    public GuideCommonDialog(Context context) {
        super(context);
    }

    @Override
    protected void initView() {
        leftIV = findViewById(R.id.dia_guide_common_hint_left);
        rightIV = findViewById(R.id.dia_guide_common_hint_right);
        hintTV = findViewById(R.id.dia_guide_common_hint_txt);
        titleTV = findViewById(R.id.dia_guide_common_hint_title);
        noV = findViewById(R.id.dia_confirm_no);
        lineV = findViewById(R.id.dia_confirm_line);
        yesTV = findViewById(R.id.dia_confirm_yes);
    }

    @Override
    protected void initEvent() {
        findViewById(R.id.dia_confirm_no).setOnClickListener(this);
        findViewById(R.id.dia_confirm_yes).setOnClickListener(this);

        // The read report is sent only here. Calling setCancelType after initialization redraws
        // the busy layout but sends no report.
        if (isCancel) {
            updateCancelData();
            requestCancelRead();
        } else {
            updateData();
        }
    }

    /**
     * 上报导购提示已读
     */
    private void requestCancelRead() {
        // Both callbacks are empty, so the result of the report is ignored and nothing is retried.
        new CommonHttpManager().setGuideRead(userId, new BaseCallback<Object>() {
            @Override
            protected void onFail(String errorMsg) {
            }

            @Override
            protected void onSuccess(Object data) {
            }
        });
    }

    @Override
    protected void initData() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_guide_common_hint;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.dia_confirm_yes) {
            onBuyGuideHintDialogListener.onGuideConfirm();
        } else if (v.getId() == R.id.dia_confirm_no) {
            onBuyGuideHintDialogListener.onGuideCancel();
        }
        dismiss();
    }

    public OnGuideCommonDialogListener getOnBuyGuideHintDialogListener() {
        return onBuyGuideHintDialogListener;
    }

    public void setOnBuyGuideHintDialogListener(OnGuideCommonDialogListener onBuyGuideHintDialogListener) {
        this.onBuyGuideHintDialogListener = onBuyGuideHintDialogListener;
    }

    @Override
    protected void initDialog() {
        super.initDialog();

        setCanceledOnTouchOutside(false);
    }

    public void setData(String leftIcon, String rightIcon, String hint) {
        this.leftIcon = leftIcon;
        this.rightIcon = rightIcon;
        this.hint = hint;
        updateData();
    }

    private void updateData() {
        // Checking leftIV alone is enough because initView assigns every view together. Before
        // that, the values are only stored.
        if (leftIV == null) {
            return;
        }
        // Restores every view that updateCancelData hides or relabels, so switching from busy mode
        // back to normal mode leaves nothing hidden.
        titleTV.setText("咨询导购");
        hintTV.setVisibility(View.VISIBLE);
        ImageLoadManager.setIcon(leftIV, leftIcon, R.mipmap.img_user_default);
        ImageLoadManager.setIcon(rightIV, rightIcon, R.mipmap.img_user_default);
        hintTV.setText(hint);
        noV.setVisibility(View.VISIBLE);
        lineV.setVisibility(View.VISIBLE);
        yesTV.setText("接入");
        leftIV.setVisibility(View.VISIBLE);
        rightIV.setVisibility(View.VISIBLE);
    }

    private void updateCancelData() {
        if (leftIV == null) {
            return;
        }
        // Hides both icons, the hint, the no button and its divider, leaving one button relabelled
        // as an acknowledgement.
        leftIV.setVisibility(View.GONE);
        rightIV.setVisibility(View.GONE);
        titleTV.setText("导购忙碌中，请您稍后再试");
        hintTV.setVisibility(View.GONE);
        noV.setVisibility(View.GONE);
        lineV.setVisibility(View.GONE);
        yesTV.setText("知道了");
    }

    public void setCancelType(String userId) {
        isCancel = true;
        this.userId = userId;
        updateCancelData();
    }

    public interface OnGuideCommonDialogListener {

        void onGuideConfirm();

        void onGuideCancel();
    }
}
