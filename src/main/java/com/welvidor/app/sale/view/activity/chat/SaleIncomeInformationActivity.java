/*
 * Commission-message screen built on the shared InformationActivity message list. The list is
 * keyed by the pid of the current sale account. Each kind of message opens its own screen:
 * commission messages open the income detail, pending messages open the pending-income detail, and
 * withdrawal messages open the withdrawal record list.
 */
package com.welvidor.app.sale.view.activity.chat;

import android.content.Intent;

import com.welvidor.app.base.view.BaseActivity;
import com.welvidor.app.common.view.activity.InformationActivity;
import com.welvidor.app.sale.Sale;
import com.welvidor.app.sale.view.activity.income.SaleIncomeDetailActivity;
import com.welvidor.app.sale.view.activity.income.SaleIncomeWaitDetailActivity;
import com.welvidor.app.sale.view.activity.withdraw.SaleWithdrawRecordActivity;

/**
 * 佣金消息
 * <p>
 */
public class SaleIncomeInformationActivity extends InformationActivity {

    @Override
    protected String getId() {
        return Sale.getAccount().getPid();
    }

    public static void open(BaseActivity context, String title) {
        Intent intent = new Intent(context, SaleIncomeInformationActivity.class);
        // The caller's title is stored under the key "InformationActivity", but getTitleName below
        // returns a fixed title whatever it receives.
        intent.putExtra("InformationActivity", title);
        context.getSwipeBackHelper().forward(intent);
    }

    @Override
    protected void toCommissionDetail(String id) {
        SaleIncomeDetailActivity.open(this, id);
    }

    @Override
    protected void toWithdrawalDetail(String id) {
        // The message id is not forwarded, so this opens the whole withdrawal record list rather
        // than one record.
        start(SaleWithdrawRecordActivity.class);
    }

    @Override
    protected void toWaitDetail(String id, Integer type) {
        SaleIncomeWaitDetailActivity.open(this, id);
    }

    @Override
    protected String getTitleName(String title) {
        return "佣金消息";
    }
}
