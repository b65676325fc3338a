/*
 * My-income screen: a paged list of monthly income records under a header row. The header shows
 * the balance, a withdraw button, this month's income and the pending income. PageLoadManager
 * calls getData for each page. Each successful page stores the full response in the adapter for
 * the header, hands the records to the pager and caches the current month's record in the login
 * info. It then refreshes the empty view and fetches the month and pending totals, which redraw
 * the header when they arrive. A sticky income-update event restarts the paged load.
 */
package com.welvidor.app.sale.view.activity.income;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.welvidor.app.assembly.manager.PageLoadManager;
import com.welvidor.app.assembly.view.widget.TitleView;
import com.welvidor.app.assembly.view.widget.picker.DateFormatUtils;
import com.welvidor.app.base.util.ListUtil;
import com.welvidor.app.base.util.ObjectUtil;
import com.welvidor.app.base.util.PriceUtil;
import com.welvidor.app.base.widget.recycler.RecyclerBaseHolder;
import com.welvidor.app.base.widget.recycler.RecyclerTopAdapter;
import com.welvidor.app.common.callback.BaseCallback;
import com.welvidor.app.sale.R;
import com.welvidor.app.sale.Sale;
import com.welvidor.app.sale.data.res.SaleIncomeChildRes;
import com.welvidor.app.sale.data.res.SaleIncomeRes;
import com.welvidor.app.sale.event.SaleIncomeListUpdateEvent;
import com.welvidor.app.sale.view.activity.withdraw.SaleWithdrawActivity;
import com.welvidor.app.sale.view.activity.withdraw.SaleWithdrawRecordActivity;
import com.welvidor.app.sale.view.base.SaleBaseActivity;

import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 我的收入
 * <p>
 */
public class SaleIncomeActivity extends SaleBaseActivity implements PageLoadManager.OnPageLoadListener {
    private SaleIncomeAdapter adapter;
    private View emptyV;
    private PageLoadManager pageLoadManager;
    /**
     * Both totals show a dash until the statistics call first succeeds; after that, empty server
     * values are shown as "0.00".
     */
    private String waitM = "-";
    private String monthM = "-";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_sale_income;
    }

    @Override
    protected void initView() {
        new TitleView(this)
                .setWhiteTheme("我的收入")
                .addRightTxt("收支明细", new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        start(SaleWithdrawRecordActivity.class);
                    }
                });
        emptyV = findViewById(R.id.act_sale_income_empty);
    }

    @Override
    protected void initData() {
        adapter = new SaleIncomeAdapter(this);
        pageLoadManager = new PageLoadManager(this);
    }

    @Override
    protected void initEvent() {
        // Runs before any page has loaded, so with the adapter still empty the empty view is
        // visible until data arrives.
        updateEmptyState();
        pageLoadManager.init(adapter, this);
        // The pager's own empty display is turned off because this screen drives emptyV itself.
        pageLoadManager.setShowEmpty(false);
        pageLoadManager.start();
    }

    @Override
    public void getData(int pageNum) {
        requestData(pageNum);
    }

    //==========================================================================================
    //                                        | 私有方法 |
    //==========================================================================================

    /**
     * 请求数据
     */
    private void requestData(final int pageNum) {
        saleHttpManager.getIncomeRecord(pageNum, new BaseCallback<SaleIncomeRes>() {
            @Override
            protected void onFail(String msg) {
                pageLoadManager.fail();
            }

            @Override
            protected void onSuccess(SaleIncomeRes res) {
                // Stored before updateData so that, when the pager redraws the list, onInitTop
                // reads the balance from this response.
                adapter.setSaleIncomeRes(res);
                pageLoadManager.updateData(res.getPage().getContent(), res.getPage().getTotalCount());
                updateIncomeData();
                updateEmptyState();
                // The statistics request follows every successful page, not only the first, so the
                // header totals are refreshed on each load.
                requestIncome();
            }
        });
    }

    /**
     * 初始化月收入数据
     */
    private void updateIncomeData() {
        // With no records there is nothing to cache, and the previously cached monthly record
        // stays as it was.
        if (ListUtil.isNull(adapter.getDataList())) return;
        // The first record is taken as the latest month. It is cached only when its created date
        // equals the current time formatted as yyyyMM; otherwise the cache is left unchanged.
        SaleIncomeChildRes res = adapter.getDataList().get(0);
        String date = DateFormatUtils.format(String.valueOf(System.currentTimeMillis()), "yyyyMM");
        if (date.equals(res.getCreatedDate())) {
            Sale.getLoginInfo().setIncomPo(res);
        }
    }

    /**
     * 收入更新
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onListEvent(SaleIncomeListUpdateEvent event) {
        pageLoadManager.start();
    }

    /**
     * 更新是否空状态
     */
    private void updateEmptyState() {
        if (ListUtil.isNull(adapter.getDataList())) {
            emptyV.setVisibility(View.VISIBLE);
        } else {
            emptyV.setVisibility(View.GONE);
        }
    }

    /**
     * 月、待收入逻辑
     */
    private void requestIncome() {
        // On failure nothing changes, so the header keeps the dash or the last values received.
        saleHttpManager.saleRedPackageStatistics(new BaseCallback<Map<String, String>>() {
            @Override
            protected void onSuccess(Map<String, String> map) {
                // confirmedCommission feeds the pending-income label and monthRedEnvelope feeds
                // the this-month label.
                waitM = map.get("confirmedCommission");
                monthM = map.get("monthRedEnvelope");

                if (TextUtils.isEmpty(waitM)) {
                    waitM = "0.00";
                }
                if (TextUtils.isEmpty(monthM)) {
                    monthM = "0.00";
                }

                // A full redraw is used so the header row rebinds with the new totals.
                adapter.notifyDataSetChanged();
            }

            @Override
            protected void onFail(String msg) {

            }
        });
    }

    /**
     * Adapter with one header row followed by one row per monthly record. The header reads the
     * balance from the stored response and the totals from the activity's fields.
     */
    private class SaleIncomeAdapter extends RecyclerTopAdapter<SaleIncomeChildRes> {
        private SaleIncomeRes saleIncomeRes;

        public SaleIncomeAdapter(Context context) {
            super(context);
        }

        @Override
        protected int getTopLayoutId() {
            return R.layout.adapter_sale_income_top;
        }

        @Override
        protected int getNormalLayoutId() {
            return R.layout.adapter_sale_income_nomal;
        }

        @Override
        protected void onInitTop(int position, RecyclerBaseHolder holder) {
            // Shows a dash until the first page response is stored, then the balance formatted by
            // PriceUtil.format2.
            holder.setText(R.id.ada_sale_income_top_money, ObjectUtil.isNull(saleIncomeRes) ? "-" : PriceUtil.format2(saleIncomeRes.getBalance()));
            holder.getView(R.id.ada_sale_income_top_withdraw).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the raw balance, or an empty string if no response has arrived yet.
                    SaleWithdrawActivity.open(SaleIncomeActivity.this, ObjectUtil.isNull(saleIncomeRes) ? "" : saleIncomeRes.getBalance());
                }
            });

            holder.setText(R.id.act_buy_red_package_month_income_price, monthM);
            holder.getView(R.id.act_buy_red_package_month_income).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SaleIncomeChildRes res = new SaleIncomeChildRes();
                    // Builds a record that carries only the current month as yyyyMM, which is all
                    // the month screen is given.
                    res.setCreatedDate(DateFormatUtils.format(String.valueOf(System.currentTimeMillis()), "yyyyMM"));
                    SaleIncomeMonthActivity.open(activity, res);
                }
            });

            holder.setText(R.id.act_buy_red_package_wait_income_price, waitM);
            holder.getView(R.id.act_buy_red_package_wait_income).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the newest monthly record, or null when the list is empty.
                    SaleIncomeWaitActivity.open(activity, ListUtil.isNull(getDataList()) ? null : getDataList().get(0));
                }
            });
        }

        @Override
        protected void onInitNormal(final SaleIncomeChildRes o, int position, RecyclerBaseHolder holder) {
            holder.setText(R.id.ada_sale_income_normal_year, o.getYear());
            holder.setText(R.id.ada_sale_income_normal_month, o.getMonth() + "月收入");
            holder.setText(R.id.ada_sale_income_normal_money, PriceUtil.format2(o.getIncom()));
            // The year label defaults to visible. If the previous entry cannot be read, the
            // exception is swallowed and the year stays shown. Otherwise the year shows only where
            // it differs from the previous entry's year. For three consecutive months of one year,
            // only the first row shows the year.
            boolean show = true;
            try {
                SaleIncomeChildRes before = dataList.get(position - 1);
                show = !before.getYear().equals(o.getYear());
            } catch (Exception e) {

            }
            holder.setShow(R.id.ada_sale_income_normal_year, show);
            holder.getView(R.id.ada_sale_income_normal).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SaleIncomeChildActivity.open(SaleIncomeActivity.this, o);
                }
            });
        }

        public SaleIncomeRes getSaleIncomeRes() {
            return saleIncomeRes;
        }

        public void setSaleIncomeRes(SaleIncomeRes saleIncomeRes) {
            this.saleIncomeRes = saleIncomeRes;
        }
    }
}
