/*
 * Shows a paged list of red-packet income, flattened into year headers, month summary rows and
 * individual record rows inside one multi-type RecyclerView adapter. initData creates the adapter
 * and the PageLoadManager, and initEvent binds them to this listener, sets the empty hint and
 * starts loading. The manager calls getData(page), which requests that page; onSuccess converts
 * the records into rows and hands them to updateData together with the total count. The lastYear
 * field carries the year across pages, and page 1 gains a zero-valued row for the current month
 * whenever the response does not already begin with it.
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

public class BuyRedPackageMonthActivity extends BuyBaseActivity implements PageLoadManager.OnPageLoadListener {

    /**
     * Pages the list: it asks for data through getData and receives each page's rows through
     * updateData.
     */
    private PageLoadManager pageLoadManager;

    private BuyIncomeAdapter adapter;

    /**
     * Year of the last record on the most recently loaded page, compared with the next page's
     * first record so that a header appears at a page boundary only when the year changes; a
     * failed request leaves it unchanged.
     */
    private String lastYear = "";

    @Override
    protected int getLayoutId() {
        return R.layout.view_assembly_load_refresh;
    }

    @Override
    protected void initView() {
        TitleView title = new TitleView(this);
        title.setWhiteTheme("收入明细");
    }

    @Override
    protected void initData() {
        adapter = new BuyIncomeAdapter(this);
        pageLoadManager = new PageLoadManager(this);
    }

    @Override
    protected void initEvent() {

        // Relies on the objects made in initData, so initData must run before this method.
        pageLoadManager.init(adapter, this);
        pageLoadManager.getLoadView().setEmptyHint("您还没有红包收入哟！快来分享商品赚钱吧！");
        pageLoadManager.start();
    }

    @Override
    public void getData(int page) {
        requestData(page);
    }

    /**
     * Fetches one page of month records. On failure only a toast is shown and no rows are added;
     * on success every row of the page is built first and then passed in a single updateData call.
     */
    private void requestData(int page) {

        buyHttpManager.buyRedPackageMonthList(page, new BaseCallback<PageRes<BuyRedPackageRes>>() {
            @Override
            protected void onFail(String message) {
                ToastUtil.show(message);
            }

            @Override
            protected void onSuccess(PageRes<BuyRedPackageRes> pageRes) {

                List<Object> list = new ArrayList<>();

                // The current month is always shown first, even without records
                if (page == 1) {

                    // An empty content list makes get(0) throw IndexOutOfBoundsException, and a
                    // null createdDate throws NullPointerException. Either one lands in the catch,
                    // so an empty first page still shows the current month. Inserting requires the
                    // response's list to be mutable.
                    try {
                        if (!pageRes.getContent().get(0).getCreatedDate().equals(DateFormatUtils.format(String.valueOf(System.currentTimeMillis()), "yyyyMM"))) {
                            pageRes.getContent().add(0, getFirstData());
                        }
                    } catch (Exception e) {
                        pageRes.getContent().add(0, getFirstData());
                    }

                }

                // On page 1 the empty start value makes the first record always open a year header;
                // later pages continue from the last year shown. Later headers appear only when the
                // year differs from the previous record's year.
                String year = page == 1 ? "" : lastYear;
                for (BuyRedPackageRes dto : pageRes.getContent()) {

                    // Each createdDate is read as yyyyMM, with characters 0–4 as the year and 4–6
                    // as the month; a value shorter than six characters throws
                    // StringIndexOutOfBoundsException. Example: records with years A, A, B give
                    // header A, two month rows, header B, one month row.
                    if (!year.equals(dto.getCreatedDate().substring(0, 4))) {
                        list.add(new BuyRedPackageYear(dto.getCreatedDate().substring(0, 4)));
                    }

                    year = dto.getCreatedDate().substring(0, 4);

                    BuyRedPackageMonth buyRedPackage = new BuyRedPackageMonth();
                    String time = PriceUtil.format(dto.getCreatedDate().substring(4, 6));
                    // Only the current month has its label replaced by "本"; this includes the
                    // placeholder built by getFirstData.
                    if (DateFormatUtils.format(String.valueOf(System.currentTimeMillis()), "yyyyMM").equals(dto.getCreatedDate())) {
                        time = "本";
                    }
                    buyRedPackage.setMonth(time);
                    buyRedPackage.setMoney(dto.getIncom());
                    buyRedPackage.setTotalMoney(dto.getBalance());
                    buyRedPackage.setTotalOrder(dto.getCountNum());
                    // The number of detail records lets initMonth show the empty hint when a month
                    // has none.
                    buyRedPackage.setListCount(dto.getBuyerRedEnvelopeRecordDetailPoList().size());
                    list.add(buyRedPackage);

                    // Record rows follow their month row directly, in the order the response lists
                    // them.
                    for (BuyRedPackageChildRes child : dto.getBuyerRedEnvelopeRecordDetailPoList()) {
                        BuyRedPackageDayBean buyRedPackageDay = new BuyRedPackageDayBean();
                        buyRedPackageDay.setId(child.getPid());
                        buyRedPackageDay.setDate(child.getCreatedDate());
                        buyRedPackageDay.setType(child.getType());
                        buyRedPackageDay.setMoney(child.getMoney());
                        list.add(buyRedPackageDay);
                    }
                }

                // Saved only after the loop, so it holds the year of the page's last record; an
                // empty page keeps the year it started from.
                lastYear = year;

                pageLoadManager.updateData(list, pageRes.getTotalCount());
            }
        });
    }

    /**
     * Builds the placeholder for the current month, with zero income, zero balance, zero orders
     * and the current yyyyMM. Its empty detail list means the loop adds no record rows and
     * initMonth shows the hint.
     */
    private BuyRedPackageRes getFirstData() {

        BuyRedPackageRes res = new BuyRedPackageRes();

        res.setCountNum("0");
        res.setBalance("0.00");
        res.setCreatedDate(DateFormatUtils.format(String.valueOf(System.currentTimeMillis()), "yyyyMM"));
        res.setIncom("0.00");
        res.setBuyerRedEnvelopeRecordDetailPoList(new ArrayList<BuyRedPackageChildRes>());

        return res;
    }

    private class BuyIncomeAdapter extends RecyclerMultipleAdapter<Object> {

        public BuyIncomeAdapter(Context context) {
            super(context);
        }

        @Override
        public int getItemViewType(int position) {

            Object data = dataList.get(position);

            if (data instanceof BuyRedPackageYear) {
                return 0;
            } else if (data instanceof BuyRedPackageMonth) {
                return 1;
            } else if (data instanceof BuyRedPackageDayBean) {
                return 2;
            }

            return -1;
        }

        @Override
        protected int[] getLayoutId() {
            return new int[]{
                    R.layout.adapter_buy_red_package_list_year,
                    R.layout.adapter_buy_red_package_month_month,
                    R.layout.adapter_buy_red_package_list_day
            };
        }

        @Override
        protected void onInitData(Object data, int position, RecyclerBaseHolder holder, int viewType) {

            switch (viewType) {
                case 0:
                    initYear(holder, (BuyRedPackageYear) data);
                    break;
                case 1:
                    initMonth(holder, (BuyRedPackageMonth) data);
                    break;
                case 2:
                    initDay(holder, (BuyRedPackageDayBean) data);
                    break;
            }
        }

        /**
         * Fills in the type name, formatted date and amount; tapping the row opens
         * BuyRedPackageDetailActivity with the record's id.
         */
        private void initDay(RecyclerBaseHolder holder, BuyRedPackageDayBean buyRedPackageDay) {

            holder.setText(R.id.ada_buy_red_package_list_day_type, buyRedPackageDay.getTypeName());
            holder.setText(R.id.ada_buy_red_package_list_day_date, DateFormatUtils.format(buyRedPackageDay.getDate()));
            holder.setText(R.id.ada_buy_red_package_list_day_money, buyRedPackageDay.getMoney());
            holder.getView(R.id.ada_buy_red_package_list_day_root).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    BuyRedPackageDetailActivity.open(BuyRedPackageMonthActivity.this, buyRedPackageDay.getId());
                }
            });
        }

        private void initMonth(RecyclerBaseHolder holder, BuyRedPackageMonth month) {

            holder.setText(R.id.ada_buy_red_package_list_month_money, month.getMoney());
            holder.setText(R.id.ada_buy_red_package_list_month_month, month.getMonth());
            holder.setText(R.id.ada_buy_red_package_list_month_money_total, month.getTotalMoney());
            holder.setText(R.id.ada_buy_red_package_list_month_order_count, "共" + month.getTotalOrder() + "笔订单");
            // The hint is visible only for months without record rows, such as the current-month
            // placeholder.
            holder.setShow(R.id.ada_buy_red_package_list_month_hint, month.getListCount() == 0);

        }

        private void initYear(RecyclerBaseHolder holder, BuyRedPackageYear sellerIncomeYear) {
            // Appends "年" to the four-character year taken from createdDate.
            holder.setText(R.id.ada_buy_red_package_list_year, sellerIncomeYear.getYear() + "年");
        }
    }

    /**
     * Year header row holding the first four characters of a record's createdDate.
     */
    private class BuyRedPackageYear extends BaseBean {

        private String year;

        public BuyRedPackageYear(String year) {
            this.year = year;
        }

        public String getYear() {
            return year;
        }

        public void setYear(String year) {
            this.year = year;
        }
    }

    /**
     * Month summary row: string values copied from the response, plus listCount, the number of
     * record rows that follow it.
     */
    private class BuyRedPackageMonth extends BaseBean {

        private String month;

        private String money;

        private String totalMoney;

        private String totalOrder;

        private Integer listCount;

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

        public String getTotalOrder() {
            return totalOrder;
        }

        public void setTotalOrder(String totalOrder) {
            this.totalOrder = totalOrder;
        }

        public Integer getListCount() {
            return listCount;
        }

        public void setListCount(Integer listCount) {
            this.listCount = listCount;
        }
    }
}
