/*
 * Shows one month's sales income as a paged list whose first row is a summary header and whose
 * other rows are per-day entries that open a detail screen. open() puts the month record into the
 * intent. initData reads it back and creates the adapter and page loader, and initEvent starts
 * loading. The page loader calls getData with a page number, and requestData asks the server for
 * that month's page. On success the whole response is stored in res, and the page's rows and total
 * count go to the loader. The header row reads res and the intent record, so it stays blank until
 * the first response arrives.
 */
package com.welvidor.app.sale.view.activity.income;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.welvidor.app.assembly.manager.PageLoadManager;
import com.welvidor.app.assembly.view.widget.TitleView;
import com.welvidor.app.base.view.BaseActivity;
import com.welvidor.app.base.widget.recycler.RecyclerBaseHolder;
import com.welvidor.app.base.widget.recycler.RecyclerTopAdapter;
import com.welvidor.app.common.callback.BaseCallback;
import com.welvidor.app.sale.R;
import com.welvidor.app.sale.data.res.SaleIncomeChildRes;
import com.welvidor.app.sale.data.res.SaleIncomeMonthChildRes;
import com.welvidor.app.sale.data.res.SaleIncomeMonthRes;
import com.welvidor.app.sale.view.base.SaleBaseActivity;

/**
 * <p>描述：销售收入月度列表</p>
 */
public class SaleIncomeMonthActivity extends SaleBaseActivity
        implements PageLoadManager.OnPageLoadListener {

    private static final String TAG = "SaleIncomeChildActivity";
    private SaleIncomeAdapter adapter;
    private PageLoadManager pageLoadManager;
    /**
     * Month record received through the intent. Its created date selects which month the server
     * returns, and its year and month label the header.
     */
    private SaleIncomeChildRes data;
    /**
     * Latest response, replaced by each later page. It is kept so the header row can show its
     * totals.
     */
    private SaleIncomeMonthRes res;


    @Override
    protected int getLayoutId() {
        return R.layout.view_assembly_load_refresh;
    }

    @Override
    protected void initView() {
        new TitleView(this).setWhiteTheme("收入明细");
    }

    @Override
    protected void initData() {
        adapter = new SaleIncomeAdapter(this);
        pageLoadManager = new PageLoadManager(this);
        // Read with the same key that open() writes, so this screen must be started through open()
        // for requestData to have a month.
        data = (SaleIncomeChildRes) getIntent().getSerializableExtra(TAG);
    }

    @Override
    protected void initEvent() {
        // Relies on initData having created both objects. The listener passed here is this
        // activity, which receives the getData calls.
        pageLoadManager.init(adapter, this);
        pageLoadManager.getLoadView().setEmptyHint("您还没有推广收入，快去给小伙伴分享商品赚现金吧！");
        pageLoadManager.start();
    }

    @Override
    public void getData(int page) {
        requestData(page);
    }

    private void requestData(int page) {
        saleHttpManager.getIncomeRecordMonth(data.getCreatedDate(), page, new BaseCallback<SaleIncomeMonthRes>() {

            @Override
            protected void onFail(String msg) {
                pageLoadManager.fail();
            }

            @Override
            protected void onSuccess(SaleIncomeMonthRes data) {
                SaleIncomeMonthActivity.this.res = data;
                pageLoadManager.updateData(data.getPage().getContent(), data.getPage().getTotalCount());
            }

        });

    }

    public static void open(BaseActivity activity, SaleIncomeChildRes data) {
        Intent intent = new Intent(activity, SaleIncomeMonthActivity.class);
        intent.putExtra(TAG, data);
        activity.getSwipeBackHelper().forward(intent);
    }


    private class SaleIncomeAdapter extends RecyclerTopAdapter<SaleIncomeMonthChildRes> {

        public SaleIncomeAdapter(Context context) {
            super(context);
        }

        @Override
        protected int getTopLayoutId() {
            return R.layout.adapter_sale_income_child_top;
        }

        @Override
        protected int getNormalLayoutId() {
            return R.layout.adapter_sale_income_nomal;
        }

        @Override
        protected void onInitTop(int position, RecyclerBaseHolder holder) {
            // Null until the first successful response, and the header can be bound before any
            // page has loaded, so nothing is written until then.
            if (res != null) {
                holder.setText(R.id.ada_sale_income_child_top_total, res.getStatics().getIncom());
                holder.setText(R.id.ada_sale_income_child_top_count, "笔数：" + res.getStatics().getTotal());
                holder.setText(R.id.ada_sale_income_child_top_date, data.getYear() + "年" + data.getMonth() + "月收入");
            }
        }

        @Override
        protected void onInitNormal(SaleIncomeMonthChildRes item, int position, RecyclerBaseHolder holder) {
            holder.setShow(R.id.ada_sale_income_normal_year, false);
            // A day value of 12 gives the label 12日收入.
            holder.setText(R.id.ada_sale_income_normal_month, item.getDay() + "日收入");
            holder.setText(R.id.ada_sale_income_normal_money, item.getMoney());
            holder.setText(R.id.ada_sale_income_normal_hint, "详情");
            // Set on each bind so that a click opens the record of the item currently shown in
            // this recycled holder.
            holder.getView(R.id.ada_sale_income_normal).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SaleIncomeDetailActivity.open(SaleIncomeMonthActivity.this, item.getPid(), false);
                }
            });
        }
    }

}
