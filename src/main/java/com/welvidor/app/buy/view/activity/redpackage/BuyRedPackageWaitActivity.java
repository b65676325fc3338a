/*
 * Shows a paged list of pending red-packet income, grouped into year headers, month summary rows
 * and individual record rows in one multi-type adapter. PageLoadManager calls getData(page), the
 * request callback flattens the records into rows, and updateData receives them with the total
 * count. Unlike the month income screen, it adds no current-month placeholder, and it always shows
 * the formatted month number. Each record row also carries a refund status shown as an extra label
 * and opens a detail screen with both id and type. The year is carried across pages through
 * pageEndYears, keyed by page number.
 */
package com.welvidor.app.buy.view.activity.redpackage;

import android.content.Context;
import android.util.SparseArray;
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

public class BuyRedPackageWaitActivity extends BuyBaseActivity implements PageLoadManager.OnPageLoadListener {

    private PageLoadManager pageLoadManager;

    private SaleIncomeAdapter adapter;

    /**
     * Maps each page number to the year of that page's last record. Because the lookup uses page -
     * 1, reloading a page starts from where its predecessor ended, not from whichever page loaded
     * last; a failed request stores nothing.
     */
    private final SparseArray<String> pageEndYears = new SparseArray<>();

    @Override
    protected int getLayoutId() {
        return R.layout.view_assembly_load_refresh;
    }

    @Override
    protected void initView() {
        TitleView title = new TitleView(this);
        title.setWhiteTheme("待确认收入");
    }

    @Override
    protected void initData() {
        adapter = new SaleIncomeAdapter(this);
        pageLoadManager = new PageLoadManager(this);
    }

    @Override
    protected void initEvent() {

        // Relies on the adapter and manager made in initData, so initData must run first.
        pageLoadManager.init(adapter, this);
        pageLoadManager.getLoadView().setEmptyHint("您还没有红包收入哟！快来分享商品赚钱吧！");
        pageLoadManager.start();
    }

    @Override
    public void getData(int page) {
        requestData(page);
    }

    /**
     * Fetches one page of pending records. Failure only shows a toast, while success builds all
     * rows for the page before one updateData call.
     */
    private void requestData(int page) {

        buyHttpManager.buyRedPackageWaitList(page, new BaseCallback<PageRes<BuyRedPackageRes>>() {
            @Override
            protected void onFail(String message) {
                ToastUtil.show(message);
            }

            @Override
            protected void onSuccess(PageRes<BuyRedPackageRes> pageRes) {

                List<Object> list = new ArrayList<>();

                // SparseArray.get returns the default "" when nothing is stored for page - 1, for
                // example when the previous page never loaded successfully.
                String year = pageEndYears.get(page - 1, "");
                // The year carries over from the previous page; on the first page it is empty, so
                // the first record opens a year header. Later headers appear
                // only when the year changes between consecutive records.
                for (BuyRedPackageRes dto : pageRes.getContent()) {

                    // createdDate is read as yyyyMM; a value shorter than six characters throws
                    // StringIndexOutOfBoundsException. Example: years A, B, B give header A, a
                    // month row, header B, two month rows.
                    if (!year.equals(dto.getCreatedDate().substring(0, 4))) {
                        list.add(new BuyRedPackageYear(dto.getCreatedDate().substring(0, 4)));
                    }

                    year = dto.getCreatedDate().substring(0, 4);

                    BuyRedPackageMonth buyRedPackage = new BuyRedPackageMonth();
                    // There is no current-month substitution here; characters 4–6 always go
                    // through PriceUtil.format.
                    buyRedPackage.setMonth(PriceUtil.format(dto.getCreatedDate().substring(4, 6)));
                    buyRedPackage.setMoney(dto.getIncom());
                    buyRedPackage.setTotalMoney(dto.getBalance());
                    buyRedPackage.setTotalOrder(dto.getCountNum());
                    list.add(buyRedPackage);

                    for (BuyRedPackageChildRes child : dto.getBuyerRedEnvelopeRecordDetailPoList()) {
                        BuyRedPackageDayBean buyRedPackageDay = new BuyRedPackageDayBean();
                        buyRedPackageDay.setId(child.getPid());
                        buyRedPackageDay.setDate(child.getCreatedDate());
                        buyRedPackageDay.setType(child.getType());
                        buyRedPackageDay.setMoney(child.getMoney());
                        // The refund status is copied into the bean so that initDay can show its
                        // name in the hint label.
                        buyRedPackageDay.setStatus(child.getRefundStatus());
                        list.add(buyRedPackageDay);
                    }
                }

                // Saved after the loop, so an empty page records the year it started with, and the
                // next page continues from that year.
                pageEndYears.put(page, year);

                pageLoadManager.updateData(list, pageRes.getTotalCount());
            }
        });
    }

    private class SaleIncomeAdapter extends RecyclerMultipleAdapter<Object> {

        public SaleIncomeAdapter(Context context) {
            super(context);
        }

        /**
         * 0, 1 and 2 line up with the layout order in getLayoutId and the cases in onInitData; any
         * other object gets -1, which is never bound.
         */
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
         * Fills in the type, date and amount; a tap opens BuyRedPackageWaitDetailActivity with the
         * record's id and type.
         */
        private void initDay(RecyclerBaseHolder holder, BuyRedPackageDayBean buyRedPackageDay) {

            holder.setText(R.id.ada_buy_red_package_list_day_type, buyRedPackageDay.getTypeName());
            holder.setText(R.id.ada_buy_red_package_list_day_date, DateFormatUtils.format(buyRedPackageDay.getDate()));
            holder.setText(R.id.ada_buy_red_package_list_day_money, buyRedPackageDay.getMoney());
            holder.getView(R.id.ada_buy_red_package_list_day_root).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    BuyRedPackageWaitDetailActivity.open(BuyRedPackageWaitActivity.this, buyRedPackageDay.getId(), buyRedPackageDay.getType());
                }
            });
            // Made visible on every bind, so each record row shows its status name.
            holder.setShow(R.id.ada_buy_red_package_list_day_type_hint, true);
            holder.setText(R.id.ada_buy_red_package_list_day_type_hint, buyRedPackageDay.getStatusName());
        }

        private void initMonth(RecyclerBaseHolder holder, BuyRedPackageMonth month) {

            holder.setText(R.id.ada_buy_red_package_list_month_money, month.getMoney());
            holder.setText(R.id.ada_buy_red_package_list_month_month, month.getMonth());
            holder.setText(R.id.ada_buy_red_package_list_month_money_total, month.getTotalMoney());
            holder.setText(R.id.ada_buy_red_package_list_month_order_count, "共" + month.getTotalOrder() + "笔订单");

        }

        /**
         * Appends "年" to the four-character year.
         */
        private void initYear(RecyclerBaseHolder holder, BuyRedPackageYear sellerIncomeYear) {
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
     * Month summary row of string values copied from the response; unlike the month income screen,
     * it keeps no count of record rows.
     */
    private class BuyRedPackageMonth extends BaseBean {

        private String month;

        private String money;

        private String totalMoney;

        private String totalOrder;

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
    }
}
