/*
 * Paged list of the sale account's income and withdrawal records, with the current balance shown
 * above it. PageLoadManager drives paging. It calls getData with a page number, and each reply's
 * balance refreshes the header while its records and total count are handed back. The inner
 * adapter turns each record into a row: withdrawals with a non-zero amount get a minus sign and a
 * fee title, and all other records show as promotion income.
 */
package com.welvidor.app.sale.view.activity.withdraw;

import android.content.Context;
import android.widget.TextView;

import com.welvidor.app.assembly.manager.PageLoadManager;
import com.welvidor.app.assembly.view.widget.TitleView;
import com.welvidor.app.assembly.view.widget.picker.DateFormatUtils;
import com.welvidor.app.base.util.PriceUtil;
import com.welvidor.app.base.widget.recycler.RecyclerBaseHolder;
import com.welvidor.app.base.widget.recycler.RecyclerCommonAdapter;
import com.welvidor.app.common.callback.BaseCallback;
import com.welvidor.app.sale.R;
import com.welvidor.app.sale.data.res.withdraw.SaleWithdrawListRes;
import com.welvidor.app.sale.data.res.withdraw.SaleWithdrawRecordRes;
import com.welvidor.app.sale.view.base.SaleBaseActivity;

public class SaleWithdrawRecordActivity extends SaleBaseActivity implements PageLoadManager.OnPageLoadListener {
    private TextView currentTV;
    private PageLoadManager pageLoadManager;
    private SaleWithdrawRecordAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_sale_withdraw_record;
    }

    @Override
    protected void initView() {
        new TitleView(this)
                .setWhiteTheme("收支明细");
        currentTV = findViewById(R.id.act_sale_withdraw_record_balance);
    }

    @Override
    protected void initData() {
        adapter = new SaleWithdrawRecordAdapter(this);
        // Created in initData so initEvent can bind it to the adapter.
        pageLoadManager = new PageLoadManager(this);
    }

    @Override
    protected void initEvent() {
        // init must come before start, which triggers the first getData call.
        pageLoadManager.init(adapter, this);
        pageLoadManager.start();
    }

    @Override
    public void getData(int page) {
        requestData(page);
    }

    private void requestData(int page) {
        saleHttpManager.getWithdrawalList(page, new BaseCallback<SaleWithdrawRecordRes>() {
            @Override
            protected void onSuccess(SaleWithdrawRecordRes data) {
                // The header balance is rewritten from every page's reply, so it reflects the
                // latest load.
                currentTV.setText(PriceUtil.format2(data.getBalance()));
                // The total count lets the manager tell when no pages remain.
                pageLoadManager.updateData(data.getPage().getContent(), data.getPage().getTotalCount());
            }

            @Override
            protected void onFail(String msg) {
                // Hands the failure to the manager; the list and balance are left as they were.
                pageLoadManager.fail();
            }
        });
    }

    /**
     * Binds each record to a row; type 2 means a withdrawal.
     */
    private class SaleWithdrawRecordAdapter extends RecyclerCommonAdapter<SaleWithdrawListRes> {

        public SaleWithdrawRecordAdapter(Context context) {
            super(context);
        }

        @Override
        protected int getLayoutId() {
            return R.layout.adapter_sale_withdraw_record;
        }

        @Override
        protected void onInitData(SaleWithdrawListRes data, int position, RecyclerBaseHolder holder) {
            //是否是提现记录
            boolean isWithdraw = data.getType().equals(2);

            //是否是支出
            boolean isExpenditure = isWithdraw && !new Double(data.getAmount()).equals(new Double(0));

            // A minus sign goes only on withdrawals whose amount is not zero. A type-2 record with
            // amount 100 shows "-" then the formatted 100; with amount 0 no sign is added.
            holder.setText(R.id.ada_sale_withdraw_record_money, (isExpenditure ? "-" : "") + PriceUtil.format2(data.getAmount())); //金额
            holder.setText(R.id.ada_sale_withdraw_record_date, DateFormatUtils.format(data.getCreateTime(), "yyyy-MM-dd HH:mm")); //交易时间
            // Withdrawal titles include the formatted service fee; every other type is labelled
            // promotion income.
            holder.setText(R.id.ada_sale_withdraw_record_title, isWithdraw ? "提现支出（含" + PriceUtil.format2(data.getServiceFee()) + "元手续费）" : "推广收入"); //交易标题
            // Shows the merchant balance stored with this record, not the current balance in the
            // header.
            holder.setText(R.id.ada_sale_withdraw_record_balance, PriceUtil.format2(data.getMerchantBalance())); //商家余额
        }
    }
}
