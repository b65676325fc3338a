/*
 * Displays a hint and a CBProgressBar whose maximum and current value the caller sets. setData and
 * updateProgress may be called before the views exist. setData keeps hint and max for initEvent to
 * apply, while progress sent that early is discarded.
 */
package com.welvidor.app.common.view.dialog;

import android.content.Context;
import android.widget.TextView;

import com.welvidor.app.assembly.view.widget.CBProgressBar;
import com.welvidor.app.base.view.BaseDialog;
import com.welvidor.app.common.R;

/**
 * 进度条
 */
public class ProgressDialog extends BaseDialog {

    private CBProgressBar progressBar;
    private TextView hintTV;
    private String hint;
    /**
     * Zero until setData is called.
     */
    private int max;

    public ProgressDialog(Context context) {
        super(context);
    }

    @Override
    protected void initView() {
        progressBar = findViewById(R.id.dia_progress_bar);
        hintTV = findViewById(R.id.dia_progress_hint);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initEvent() {
        hintTV.setText(hint);
        progressBar.setMax(max);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_progress;
    }

    public void setData(String hint, int max) {
        this.hint = hint;
        this.max = max;
        // hintTV and progressBar are assigned together in initView, so one null check covers both.
        if (hintTV == null) {
            return;
        }
        hintTV.setText(hint);
        progressBar.setMax(max);
    }

    public void updateProgress(int progress) {
        if (progressBar == null) {
            return;
        }
        progressBar.setProgress(progress);
    }

    @Override
    protected void initDialog() {
        super.initDialog();

        setCanceledOnTouchOutside(false);
    }
}
