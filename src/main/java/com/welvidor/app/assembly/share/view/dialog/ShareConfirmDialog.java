/*
 * A confirmation dialog that passes its name, title, icon and image views to a listener to fill
 * in, then reports whether the yes or the no button was tapped. initView looks up the four views.
 * initEvent wires both buttons and at once asks the listener to fill the views. The listener must
 * therefore be set before initEvent runs, because it is called there without a null check.
 * updateData lets the caller refill the views later. A click always dismisses the dialog before
 * the listener is told.
 */
package com.welvidor.app.assembly.share.view.dialog;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvidor.app.assembly.share.R;
import com.welvidor.app.base.view.BaseDialog;

/**
 * @Title: ShareConfirmDialog
 * @Package com.welvidor.app.assembly.share.view.dialog
 * @Description: 分享确认弹窗
 */
public class ShareConfirmDialog extends BaseDialog implements View.OnClickListener {

    /**
     * Supplies the view contents and receives the confirm or cancel result; it may be null only
     * for clicks, because initEvent and updateData call it unchecked.
     */
    private OnShareConfirmDialogListener onConfirmDialogListener; //监听
    private TextView nameTV, titleTV; //文本
    private ImageView iconIV, imgIV; //图片

    public ShareConfirmDialog(Context context) {
        super(context);
    }

    @Override
    protected void initView() {
        nameTV = findViewById(R.id.dia_share_confirm_name);
        titleTV = findViewById(R.id.dia_share_confirm_title);
        iconIV = findViewById(R.id.dia_share_confirm_icon);
        imgIV = findViewById(R.id.dia_share_confirm_img);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initEvent() {
        //设置点击事件
        findViewById(R.id.dia_share_confirm_yes).setOnClickListener(this);
        findViewById(R.id.dia_share_confirm_no).setOnClickListener(this);
        //刷新UI数据
        onConfirmDialogListener.onUpdateData(nameTV, titleTV, iconIV, imgIV);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_share_confirm;
    }

    @Override
    protected void initDialog() {
        super.initDialog();
    }

    @Override
    public void onClick(View v) {
        dismiss();
        // With no listener, a click still closes the dialog and nothing else happens.
        if (onConfirmDialogListener == null) return;
        // Only the yes button counts as confirm; any other clicked view, which here is the no
        // button, is reported as cancel.
        if (v.getId() == R.id.dia_share_confirm_yes) {
            onConfirmDialogListener.onConfirm();
        } else {
            onConfirmDialogListener.onCancel();
        }
    }

    public OnShareConfirmDialogListener getOnConfirmDialogListener() {
        return onConfirmDialogListener;
    }

    public void setOnConfirmDialogListener(OnShareConfirmDialogListener listener) {
        this.onConfirmDialogListener = listener;
    }

    public void updateData() {
        // nameTV stays null until initView has run, so calling this earlier does nothing instead
        // of handing null views to the listener.
        if (nameTV != null) {
            onConfirmDialogListener.onUpdateData(nameTV, titleTV, iconIV, imgIV);
        }
    }

    /**
     * 确认弹窗监听器
     */
    public interface OnShareConfirmDialogListener {

        /**
         * 确定
         */
        void onConfirm();

        /**
         * 取消
         */
        void onCancel();

        /**
         * 更新弹窗数据
         *
         * @param nameTV  名文本框
         * @param titleTV 题文本框
         * @param iconIV  图标图片框
         * @param imgIV   图片框
         */
        void onUpdateData(TextView nameTV, TextView titleTV, ImageView iconIV, ImageView imgIV);
    }
}
