/*
 * Shows the red-envelope history as a paged list of year headers, month summaries and day rows.
 * PageLoadManager calls getData with a page number, and requestData fetches that page. The
 * callback flattens each month and its day records into one Object list and passes it to
 * updateData with the total count. lastYear and lastPage let a year that runs on from the previous
 * page continue without a second header. SaleIncomeAdapter picks a layout from each item's class.
 * Tapping a day row opens BuyRedPackageDetailActivity for that record.
 */
package com.welvidor.app.buy.view.activity.redpackage;

import android.content.Context;
import android.view.View;

import com.welvidor.app.assembly.data.bean.BaseBean;
import com.welvidor.app.assembly.manager.PageLoadManager;
import com.welvidor.app.assembly.view.widget.TitleView;
import com.welvidor.app.assembly.view.widget.picker.DateFormatUtils;
import com.welvidor.app.base.util.PriceUtil;
import com.welvidor.app.base.util.ToastUtil;
import com.welvidor.app.base.widget.recycler.RecyclerBaseHolder;
import com.welvidor.app.base.widget.recycler.RecyclerMultipleAdapter;
import com.welvidor.app.buy.R;
import com.welvidor.app.buy.data.bean.BuyRedPackageDayBean;
import com.welvidor.app.buy.data.res.BuyRedPackageChildRes;
import com.welvidor.app.buy.data.res.BuyRedPackageRes;
import com.welvidor.app.buy.view.base.BuyBaseActivity;
import com.welvidor.app.common.callback.BaseCallback;
import com.welvidor.app.common.data.res.PageRes;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述: 买客-钱包-红包收支明细
 */
public class BuyRedPackageListActivity extends BuyBaseActivity implements PageLoadManager.OnPageLoadListener {
    private PageLoadManager pageLoadManager;
    private SaleIncomeAdapter adapter;
    // Year of the last month on the most recently loaded page, and that page's number.
    private String lastYear = "";
    /**
     * Starting at -1 with an empty year makes the first page loaded always begin with a year
     * header, whatever its number.
     */
    private int lastPage = -1;

    @Override
    protected int getLayoutId() {
        return R.layout.view_assembly_load_refresh;
    }

    @Override
    protected void initView() {
        new TitleView(this).setWhiteTheme("红包明细");
    }

    @Override
    protected void initData() {
        adapter = new SaleIncomeAdapter(this);
        pageLoadManager = new PageLoadManager(this);
    }

    @Override
    protected void initEvent() {
        // The adapter must be created in initData before this call hands it to the page manager.
        // start then triggers the first getData.
        pageLoadManager.init(adapter, this);
        pageLoadManager.getLoadView().setEmptyHint("您还没有红包收入哟！快来分享商品赚钱吧！");
        pageLoadManager.start();
    }

    @Override
    public void getData(int page) {
        requestData(page);
    }

    private void requestData(final int page) {
        // A failed page only shows a toast, and lastYear and lastPage stay as they were.
        buyHttpManager.buyRedPackageList(page, new BaseCallback<PageRes<BuyRedPackageRes>>() {
            @Override
            protected void onSuccess(PageRes<BuyRedPackageRes> data) {
                List<Object> dataList = new ArrayList<>();
                // tmpYear carries over from the previous page when this is the next page, so a
                // year continuing across pages gets no second header; any other page starts fresh.
                String tmpYear = page == lastPage + 1 ? lastYear : "";

                //遍历所有月、日数据
                BuyRedPackageMonth month;
                // Each createdDate is taken as starting with yyyyMM: characters 0–4 give the year
                // and 4–6 give the month. A string shorter than six characters makes substring
                // throw.
                for (BuyRedPackageRes monthObj : data.getContent()) {
                    // A header is added only when the year changes. Months in years A, A, B give
                    // one header before the first A and one before B.
                    if (!tmpYear.equals(monthObj.getCreatedDate().substring(0, 4))) {
                        dataList.add(new BuyRedPackageYear(monthObj.getCreatedDate().substring(0, 4)));
                    }
                    tmpYear = monthObj.getCreatedDate().substring(0, 4);
                    //保存月数据
                    month = new BuyRedPackageMonth();
                    // The two-digit month text is passed through PriceUtil.format before display.
                    month.setMonth(PriceUtil.format(monthObj.getCreatedDate().substring(4, 6)));
                    // incom fills the month's income column and balance fills the running balance
                    // column.
                    month.setMoney(monthObj.getIncom());
                    month.setTotalMoney(monthObj.getBalance());
                    dataList.add(month);

                    //根据一个月多条数据，遍历获取所有日数据
                    BuyRedPackageDayBean day;
                    // Day rows follow their month row in the order the response lists them.
                    for (BuyRedPackageChildRes dayObj : monthObj.getBuyerRedEnvelopeRecordDetailPoList()) {
                        //保存天数据
                        day = new BuyRedPackageDayBean();
                        day.setId(dayObj.getPid());
                        day.setDate(dayObj.getCreatedDate());
                        day.setType(dayObj.getType());
                        day.setMoney(dayObj.getMoney());
                        dataList.add(day);
                    }
                }
                // The state is saved only after the whole page is processed. A page with no months
                // carries the incoming year through unchanged.
                lastYear = tmpYear;
                lastPage = page;
                // The total count lets the page manager decide whether more pages remain.
                pageLoadManager.updateData(dataList, data.getTotalCount());
            }

            @Override
            protected void onFail(String msg) {
                ToastUtil.show(msg);
            }
        });
    }

    /**
     * The list item for a year header, shown as the year followed by 年.
     */
    private class BuyRedPackageYear extends BaseBean {
        private String year;

        public String getYear() {
            return year;
        }

        public void setYear(String year) {
            this.year = year;
        }

        public BuyRedPackageYear(String year) {
            this.year = year;
        }
    }

    /**
     * The list item for a month summary, holding the display month, that month's income and the
     * balance.
     */
    private class BuyRedPackageMonth extends BaseBean {
        private String month;
        private String money; //当月收入
        private String totalMoney; //余额

        public String getMonth() {
            return month;
        }

        public void setMonth(String month) {
            this.month = month;
        }

        public String getMoney() {
            return money;
        }

        public void setMoney(String money) {
            this.money = money;
        }

        public String getTotalMoney() {
            return totalMoney;
        }

        public void setTotalMoney(String totalMoney) {
            this.totalMoney = totalMoney;
        }
    }

    /**
     * A single list holds all three item kinds. The position of each layout in getLayoutId matches
     * the view type numbers returned by getItemViewType.
     */
    private class SaleIncomeAdapter extends RecyclerMultipleAdapter<Object> {

        public SaleIncomeAdapter(Context context) {
            super(context);
        }

        @Override
        protected int[] getLayoutId() {
            return new int[]{R.layout.adapter_buy_red_package_list_year,
                    R.layout.adapter_buy_red_package_list_month,
                    R.layout.adapter_buy_red_package_list_day};
        }

        @Override
        public int getItemViewType(int position) {
            Object item = dataList.get(position);
            if (item instanceof BuyRedPackageYear) return 0;
            if (item instanceof BuyRedPackageMonth) return 1;
            if (item instanceof BuyRedPackageDayBean) return 2;
            return -1;
        }

        @Override
        protected void onInitData(Object object, int position, RecyclerBaseHolder holder, int type) {
            switch (type) {
                case 0: //年
                    initYear(holder, (BuyRedPackageYear) object);
                    break;
                case 1: //月
                    initMonth(holder, (BuyRedPackageMonth) object);
                    break;
                case 2: //日
                    initDay(holder, (BuyRedPackageDayBean) object);
                    break;
            }
        }

        private void initYear(RecyclerBaseHolder holder, BuyRedPackageYear year) {
            holder.setText(R.id.ada_buy_red_package_list_year, year.getYear() + "年");
        }

        private void initMonth(RecyclerBaseHolder holder, BuyRedPackageMonth month) {
            holder.setText(R.id.ada_buy_red_package_list_month_money, month.getMoney());
            holder.setText(R.id.ada_buy_red_package_list_month_month, month.getMonth());
            holder.setText(R.id.ada_buy_red_package_list_month_money_total, month.getTotalMoney());
        }

        /**
         * The bean is final so the click listener can read its id when the row is tapped later.
         */
        private void initDay(RecyclerBaseHolder holder, final BuyRedPackageDayBean buyRedPackageDay) {
            holder.setText(R.id.ada_buy_red_package_list_day_type, buyRedPackageDay.getTypeName());
            // This uses the one-argument DateFormatUtils.format, unlike the detail screen, which
            // passes an explicit pattern.
            holder.setText(R.id.ada_buy_red_package_list_day_date, DateFormatUtils.format(buyRedPackageDay.getDate()));
            holder.setText(R.id.ada_buy_red_package_list_day_money, buyRedPackageDay.getMoney());
            //条目点击事件
            holder.getView(R.id.ada_buy_red_package_list_day_root).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BuyRedPackageDetailActivity.open(BuyRedPackageListActivity.this, buyRedPackageDay.getId());
                }
            });
        }

    }
}
