/*
 * Lists sales income that still awaits confirmation, page by page, under a summary header, and
 * each row opens the pending-income detail screen. initData creates the adapter and page loader
 * and reads the record passed by open(). initEvent starts the loader, which calls getData with a
 * page number. requestData fetches that page without any date filter. On success it stores the
 * full response in res for the header and hands the page's rows and total count to the loader.
 * Unlike the monthly list, the header shows a fixed title instead of a year and month.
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
 * <p>描述：销售待确认收入列表</p>
 */
public class SaleIncomeWaitActivity extends SaleBaseActivity
        implements PageLoadManager.OnPageLoadListener {

    private static final String TAG = "SaleIncomeChildActivity";
    private SaleIncomeAdapter adapter;
    private PageLoadManager pageLoadManager;
    private SaleIncomeChildRes data;
    /**
     * Latest server response, replaced by each page. The header row reads its totals.
     */
    private SaleIncomeMonthRes res;


    @Override
    protected int getLayoutId() {
        return R.layout.view_assembly_load_refresh;
    }

    @Override
    protected void initView() {
        new TitleView(this).setWhiteTheme("待确认收入");
    }

    @Override
    protected void initData() {
        adapter = new SaleIncomeAdapter(this);
        pageLoadManager = new PageLoadManager(this);
        data = (SaleIncomeChildRes) getIntent().getSerializableExtra(TAG);
    }

    @Override
    protected void initEvent() {
        // Relies on initData having created the adapter and loader. This activity is the listener
        // that receives the getData calls.
        pageLoadManager.init(adapter, this);
        pageLoadManager.getLoadView().setEmptyHint("您还没有待确认收入，快去给小伙伴分享商品赚现金吧！");
        pageLoadManager.start();
    }

    @Override
    public void getData(int page) {
        requestData(page);
    }

    private void requestData(int page) {
        saleHttpManager.saleIncomeRecordWait(page, new BaseCallback<SaleIncomeMonthRes>() {

            @Override
            protected void onFail(String msg) {
                pageLoadManager.fail();
            }

            @Override
            protected void onSuccess(SaleIncomeMonthRes data) {
                SaleIncomeWaitActivity.this.res = data;
                pageLoadManager.updateData(data.getPage().getContent(), data.getPage().getTotalCount());
            }

        });

    }

    public static void open(BaseActivity activity, SaleIncomeChildRes data) {
        Intent intent = new Intent(activity, SaleIncomeWaitActivity.class);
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
            // Stays null until the first successful page, and the header may be bound before that,
            // so nothing is written until then.
            if (res != null) {
                holder.setText(R.id.ada_sale_income_child_top_total, res.getStatics().getIncom());
                // A total of 7 shows as 笔数：7.
                holder.setText(R.id.ada_sale_income_child_top_count, "笔数：" + res.getStatics().getTotal());
                holder.setText(R.id.ada_sale_income_child_top_date, "待确认收入");
            }
        }

        @Override
        protected void onInitNormal(SaleIncomeMonthChildRes item, int position, RecyclerBaseHolder holder) {
            // The year cell is hidden, and the following label appends a status. Day 5 with refund
            // status 2 gives 5日收入(用户退款), while any other status, null included, gives 5日收入(待确认)
            // because the comparison starts from the literal.
            holder.setShow(R.id.ada_sale_income_normal_year, false);
            // 退款状态为 "2" 表示用户已退款
            holder.setText(R.id.ada_sale_income_normal_month, item.getDay() + "日收入" +
                    ("2".equals(item.getRefundStatus()) ? "(用户退款)" : "(待确认)"));
            holder.setText(R.id.ada_sale_income_normal_money, item.getMoney());
            holder.setText(R.id.ada_sale_income_normal_hint, "详情");
            // Rebound each time so that a click opens the detail of the item now shown in this
            // recycled holder. Only the record id is passed on.
            holder.getView(R.id.ada_sale_income_normal).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SaleIncomeWaitDetailActivity.open(SaleIncomeWaitActivity.this, item.getPid());
                }
            });
        }
    }

}
