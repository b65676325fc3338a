/*
 * Daily income breakdown for one month. It is opened with a monthly record and pages through that
 * month's daily entries, requested by the record's created date. The latest response is kept for
 * the header's total and count, and each day is listed with its amount. Tapping a day opens its
 * income detail.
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
 * 收入子页面
 * <p>
 */
public class SaleIncomeChildActivity extends SaleBaseActivity implements PageLoadManager.OnPageLoadListener {
    /**
     * TAG doubles as the intent extra key for the monthly record, so open and initData must use
     * the same key.
     */
    private static final String TAG = "SaleIncomeChildActivity";
    private PageLoadManager pageLoadManager;
    private SaleIncomeAdapter adapter;
    private SaleIncomeMonthRes res;
    private SaleIncomeChildRes data;

    @Override
    protected int getLayoutId() {
        return R.layout.view_assembly_load_refresh;
    }

    @Override
    protected void initView() {
        new TitleView(this)
                .setWhiteTheme("收入明细");
    }

    @Override
    protected void initData() {
        adapter = new SaleIncomeAdapter(this);
        pageLoadManager = new PageLoadManager(this);
        // open must pass a non-null record, since requestData reads its created date for every
        // page.
        data = (SaleIncomeChildRes) getIntent().getSerializableExtra(TAG);
    }

    @Override
    protected void initEvent() {
        pageLoadManager.init(adapter, this);
        pageLoadManager.start();
    }

    @Override
    public void getData(final int pageNum) {
        requestData(pageNum);
    }

    //==========================================================================================
    //                                        | 私有方法 |
    //==========================================================================================

    /**
     * 请求数据
     */
    private void requestData(final int pageNum) {
        saleHttpManager.getIncomeRecordMonth(data.getCreatedDate(), pageNum, new BaseCallback<SaleIncomeMonthRes>() {
            @Override
            protected void onFail(String msg) {
                pageLoadManager.fail();
            }

            @Override
            protected void onSuccess(SaleIncomeMonthRes res) {
                // Kept before updateData so the header binds from this response; each page
                // replaces it.
                SaleIncomeChildActivity.this.res = res;
                pageLoadManager.updateData(res.getPage().getContent(), res.getPage().getTotalCount());
            }
        });
    }

    public static void open(BaseActivity context, SaleIncomeChildRes res) {
        Intent intent = new Intent(context, SaleIncomeChildActivity.class);
        intent.putExtra(TAG, res);
        context.getSwipeBackHelper().forward(intent);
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
            // The header stays blank until the first page arrives.
            if (res != null) {
                holder.setText(R.id.ada_sale_income_child_top_total, res.getStatics().getIncom());
                holder.setText(R.id.ada_sale_income_child_top_count, "笔数：" + res.getStatics().getTotal());
                // The year and month come from the record this screen was opened with, not from
                // the response.
                holder.setText(R.id.ada_sale_income_child_top_date, data.getYear() + "年" + data.getMonth() + "月收入");
            }
        }

        @Override
        protected void onInitNormal(final SaleIncomeMonthChildRes o, int position, RecyclerBaseHolder holder) {
            // Reuses the monthly row layout: the year label is hidden and the hint text is
            // replaced with a details label.
            holder.setShow(R.id.ada_sale_income_normal_year, false);
            holder.setText(R.id.ada_sale_income_normal_month, o.getDay() + "日收入");
            holder.setText(R.id.ada_sale_income_normal_money, o.getMoney());
            holder.setText(R.id.ada_sale_income_normal_hint, "详情");
            holder.getView(R.id.ada_sale_income_normal).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SaleIncomeDetailActivity.open(SaleIncomeChildActivity.this, o.getPid());
                }
            });
        }
    }
}
