/*
 * Builds a code-only white panel with rounded corners that holds a centred message, a thin divider
 * and a "确定" button that closes the dialog. The constructor creates the views once and keeps
 * references to them. Each show(hint, canDismiss) call sets the text, shows or hides the divider
 * and button, and sets whether back presses and outside taps cancel the dialog. After that it
 * displays the dialog.
 */
package com.welvidor.app.assembly.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvidor.app.base.util.DensityUtil;

/**
 * 提示对话框：一段提示文字和"确定"按钮
 */
public class HintDialog extends Dialog {

    private TextView hintTV;
    private View lineV;
    private TextView confirmTV;

    public HintDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The window background is transparent so only the rounded white drawable of the root is
        // visible, not a rectangular window frame.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(DensityUtil.dip2px(8));
        root.setBackground(background);

        hintTV = new TextView(context);
        hintTV.setTextColor(Color.parseColor("#333333"));
        hintTV.setTextSize(15);
        hintTV.setGravity(Gravity.CENTER);
        int padding = DensityUtil.dip2px(20);
        hintTV.setPadding(padding, DensityUtil.dip2px(28), padding, DensityUtil.dip2px(28));
        root.addView(hintTV, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        lineV = new View(context);
        lineV.setBackgroundColor(Color.parseColor("#EEEEEE"));
        // Divider height is a raw 1 pixel, not converted from dp, so it stays a hairline at any
        // density.
        root.addView(lineV, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));

        confirmTV = new TextView(context);
        confirmTV.setText("确定");
        confirmTV.setTextColor(Color.parseColor("#333333"));
        confirmTV.setTextSize(15);
        confirmTV.setGravity(Gravity.CENTER);
        confirmTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        root.addView(confirmTV, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(48)));

        // The panel has a fixed 270dp width; its height wraps the message plus the 48dp button
        // row.
        setContentView(root, new ViewGroup.LayoutParams(DensityUtil.dip2px(270), ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * 显示可关闭的提示
     */
    public void show(String hint) {
        // Shorthand for the closable form, with the button visible and back or outside taps
        // allowed to cancel.
        show(hint, true);
    }

    /**
     * @param hint       提示内容
     * @param canDismiss 是否可关闭：不可关闭时没有按钮，返回键和点击外部也不关闭
     */
    public void show(String hint, boolean canDismiss) {
        hintTV.setText(hint);
        lineV.setVisibility(canDismiss ? View.VISIBLE : View.GONE);
        confirmTV.setVisibility(canDismiss ? View.VISIBLE : View.GONE);
        // With canDismiss false there is no button and cancel gestures are ignored, so only a call
        // to dismiss() from code closes it.
        setCancelable(canDismiss);
        setCanceledOnTouchOutside(canDismiss);
        show();
    }
}
