/*
 * A three-button dialog built from dialog_buy_ticket. Any tap dismisses the dialog and is then
 * forwarded to an optional listener: the go-ticket button calls onTicket, the confirm button calls
 * onConfirm, and any other clicked view calls onCancel. initDialog only defers to BaseDialog, so
 * the window keeps BaseDialog's setup.
 */
package com.welvidor.app.buy.view.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.welvidor.app.base.view.BaseDialog;
import com.welvidor.app.buy.R;

public class BuyTicketDialog extends BaseDialog implements View.OnClickListener {

    private TextView hintTV;

    private OnBuyTicketDialogListener onBuyTicketDialogListener;

    private String hint;

    public BuyTicketDialog(Context context) {
        super(context);
    }

    @Override
    protected void initView() {
        hintTV = findViewById(R.id.dia_confirm_hint);
    }

    @Override
    protected void initEvent() {
        findViewById(R.id.dia_buy_ticket_go_ticket).setOnClickListener(this);
        findViewById(R.id.dia_buy_ticket_confirm).setOnClickListener(this);
        findViewById(R.id.dia_buy_ticket_cancel).setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_buy_ticket;
    }

    @Override
    protected void initDialog() {
        super.initDialog();
    }

    @Override
    public void onClick(View v) {
        dismiss();
        // A missing listener is tolerated here: the dialog still closes and the tap is simply
        // dropped.
        if (onBuyTicketDialogListener == null) {
            return;
        }
        if (v.getId() == R.id.dia_buy_ticket_go_ticket) {
            onBuyTicketDialogListener.onTicket();
        } else if (v.getId() == R.id.dia_buy_ticket_confirm) {
            onBuyTicketDialogListener.onConfirm();
        } else {
            onBuyTicketDialogListener.onCancel();
        }
    }

    public void setOnBuyTicketDialogListener(OnBuyTicketDialogListener onBuyTicketDialogListener) {
        this.onBuyTicketDialogListener = onBuyTicketDialogListener;
    }

    public interface OnBuyTicketDialogListener {
        void onConfirm();

        void onTicket();

        void onCancel();
    }
}
