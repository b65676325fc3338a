/*
 * Base dialog with no title and a transparent background that closes on an outside touch.
 * Subclasses supply the layout and the view, data and event hooks, which onCreate calls in that
 * order.
 */
package com.welvidor.app.base.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

/**
 * dialog基类
 */
public abstract class BaseDialog extends Dialog {

    protected Context context;

    public BaseDialog(Context context) {
        super(context);
        this.context = context;
        // initDialog runs inside the constructor, before subclass field initializers, so an
        // override must not use subclass fields.
        initDialog();
    }

    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
        initDialog();
    }

    protected abstract int getLayoutId();

    protected abstract void initView();

    protected abstract void initData();

    protected abstract void initEvent();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        initView();
        initData();
        initEvent();
    }

    protected void initDialog() {
        // Must come before setContentView; that holds because the content is set later, in
        // onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams wlp = new WindowManager.LayoutParams();
        // A freshly built LayoutParams with its default values replaces the window's attributes.
        window.setAttributes(wlp);
        setCanceledOnTouchOutside(true);
    }

    public void start(Class<? extends BaseActivity> cls) {
        Intent intent = new Intent(context, cls);
        // No new-task flag is added, so context must be an Activity for this call to start.
        context.startActivity(intent);
    }
}
