/*
 * Shows a WaitDialog, built from the given context at construction, while a request runs: the
 * dialog appears after the token header is set in onStart and is dismissed in onFinish.
 */
package com.welvidor.app.common.callback;

import android.content.Context;

import com.lzy.okgo.request.base.Request;
import com.welvidor.app.assembly.view.dialog.WaitDialog;
import com.welvidor.app.base.network.HttpRes;

/**
 * 网络加载回调
 *
 * @param <D>
 */
public abstract class DialogCallback<D> extends BaseCallback<D> {

    private WaitDialog dialog;

    private void initDialog(Context context) {
        dialog = new WaitDialog(context);
    }

    public DialogCallback(Context context) {
        initDialog(context);
    }

    /**
     * 加载前操作
     *
     * @param request 请求请头
     */
    @Override
    public void onStart(Request<HttpRes<D>, ? extends Request> request) {
        super.onStart(request);
        // The isShowing checks keep a repeated start or finish call from showing or dismissing the
        // dialog twice.
        if (dialog != null && !dialog.isShowing()) dialog.show();
    }

    /**
     * 加载完成后
     */
    @Override
    public void onFinish() {
        if (dialog != null && dialog.isShowing()) dialog.dismiss();
    }
}
