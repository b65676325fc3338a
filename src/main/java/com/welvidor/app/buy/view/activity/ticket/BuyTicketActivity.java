/*
 * Shows the user's coupon balance, a seven-day sign-in strip and a paged history of coupon income
 * grouped by month. PageLoadManager asks for each page through getData, and requestData fetches
 * it. It hands the whole response to the adapter for the header and flattens each month group,
 * followed by its records, into one list of rows. The adapter's top item renders the balance and
 * sign-in state from that stored response, while normal items are either group headers or records.
 * A successful sign-in from the popup restarts the page loader so the header and list are fetched
 * again.
 */
package com.welvidor.app.buy.view.activity.ticket;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvidor.app.assembly.manager.PageLoadManager;
import com.welvidor.app.assembly.view.widget.TitleView;
import com.welvidor.app.assembly.view.widget.picker.DateFormatUtils;
import com.welvidor.app.base.util.ListUtil;
import com.welvidor.app.base.util.ObjectUtil;
import com.welvidor.app.base.util.PriceUtil;
import com.welvidor.app.base.widget.RadioLayout;
import com.welvidor.app.base.widget.recycler.RecyclerBaseHolder;
import com.welvidor.app.base.widget.recycler.RecyclerTopAdapter;
import com.welvidor.app.buy.R;
import com.welvidor.app.buy.data.res.signin.BuySignInRes;
import com.welvidor.app.buy.data.res.ticket.BuyTicketChildRes;
import com.welvidor.app.buy.data.res.ticket.BuyTicketRecordRes;
import com.welvidor.app.buy.data.res.ticket.BuyTicketRes;
import com.welvidor.app.buy.event.BuyToTicketEvent;
import com.welvidor.app.buy.manager.BuyPopupManager;
import com.welvidor.app.buy.manager.BuySettingManager;
import com.welvidor.app.buy.view.base.BuyBaseActivity;
import com.welvidor.app.common.callback.BaseCallback;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class BuyTicketActivity extends BuyBaseActivity implements PageLoadManager.OnPageLoadListener {

    /**
     * Drives paging: calls back into getData and receives the flattened rows through updateData,
     * or fail.
     */
    private PageLoadManager pageLoadManager;
    /**
     * Separate placeholder shown instead of the loader's own empty view, which initEvent turns
     * off.
     */
    private View emptyV;
    private BuyTicketAdapter adapter;
    /**
     * Holds the sign-in reminder setting that the header's remind toggle reads and flips.
     */
    private BuySettingManager settingManager;
    /**
     * Handles the sign-in request, the invitation popup and coupon navigation; its listeners are
     * wired in initEvent.
     */
    private BuyPopupManager buyPopupManager;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_buy_ticket;
    }

    @Override
    protected void initView() {
        new TitleView(this).setWhiteTheme("购物券");
        emptyV = findViewById(R.id.act_sale_income_empty);
    }

    @Override
    protected void initData() {
        adapter = new BuyTicketAdapter(this);
        pageLoadManager = new PageLoadManager(this);
        settingManager = new BuySettingManager();
        buyPopupManager = new BuyPopupManager(this);
    }

    @Override
    protected void initEvent() {
        // Runs before any data arrives, so the placeholder is visible until a successful page
        // makes the adapter list non-empty.
        updateEmptyState();
        pageLoadManager.init(adapter, this);
        // Empty display is left to emptyV and updateEmptyState rather than to the loader.
        pageLoadManager.setShowEmpty(false);
        pageLoadManager.start();

        buyPopupManager.setOnBuyPopupManagerListener(new BuyPopupManager.OnBuyPopupManagerListener() {
            @Override
            public void onTicket() {
                // Leaves this page first, then posts BuyToTicketEvent for subscribers on the
                // default EventBus.
                mSwipeBackHelper.backward();
                EventBus.getDefault().post(new BuyToTicketEvent());
            }
        });
        buyPopupManager.setOnBuyPopupSignInListener(new BuyPopupManager.OnBuyPopupSignInListener() {
            @Override
            public void onSuccess() {
                // Restarting the loader fetches data again so the header reflects the new sign-in
                // record.
                pageLoadManager.start();
            }
        });
    }

    @Override
    public void getData(int page) {
        requestData(page);
    }

    /**
     * 请求购物券
     */
    private void requestData(int page) {
        buyHttpManager.buyTicketData(page, new BaseCallback<BuyTicketRes>() {
            @Override
            protected void onFail(String msg) {
                pageLoadManager.fail();
            }

            @Override
            protected void onSuccess(BuyTicketRes res) {
                // The header reads this stored response, not the row list, so it is replaced on
                // every successful page.
                adapter.setBuyTicketRes(res);
                // Builds one mixed list in which each BuyTicketChildRes is followed directly by
                // its records; for example, groups A with 2 records and B with 1 give A, a1, a2,
                // B, b1. onInitNormal relies on this order to find the previous group header.
                List res2 = new ArrayList();
                for (int i = 0; i < res.getCouponRecords().getContent().size(); i++) {
                    BuyTicketChildRes date = res.getCouponRecords().getContent().get(i);
                    res2.add(date);
                    res2.addAll(date.getBuyerRedEnvelopeRecordDetailPoList());
                }
                pageLoadManager.updateData(res2, res.getCouponRecords().getTotalCount());
                // Called after updateData so the check sees the rows just added.
                updateEmptyState();
            }
        });
    }

    /**
     * 更新无数据页面
     */
    private void updateEmptyState() {
        if (ListUtil.isNull(adapter.getDataList())) {
            emptyV.setVisibility(View.VISIBLE);
        } else {
            emptyV.setVisibility(View.GONE);
        }
    }

    /**
     * Adapter over a mixed Object list: one top header built from buyTicketRes, then group headers
     * (BuyTicketChildRes) and records (BuyTicketRecordRes) as normal items.
     */
    private class BuyTicketAdapter extends RecyclerTopAdapter<Object> {
        private BuyTicketRes buyTicketRes;

        public BuyTicketAdapter(Context context) {
            super(context);
        }

        @Override
        protected int getTopLayoutId() {
            return R.layout.adapter_buy_ticket_top;
        }

        @Override
        protected int getNormalLayoutId() {
            return R.layout.adapter_buy_ticket_normal;
        }

        @Override
        protected void onInitTop(int position, RecyclerBaseHolder holder) {//配置头部
            // Shows "-" until a response arrives, otherwise the balance formatted by
            // PriceUtil.format2.
            holder.setText(R.id.ada_buy_ticket_top_money, ObjectUtil.isNull(buyTicketRes) ? "-" : PriceUtil.format2(buyTicketRes.getCouponBalance()));
            //签到组件
            RadioLayout rl = ((RadioLayout) holder.getView(R.id.ada_buy_ticket_top_sign_in));
            // Each of the seven items is styled by its index against the sign-in record list: an
            // index below the record count is an already signed day, and an index equal to it is
            // the next day to claim.
            rl.setOnRadioLayoutListener(new RadioLayout.OnRadioLayoutListener() {
                @Override
                public void initItem(View v, int index) {
                    TextView day = ((TextView) v.findViewById(R.id.v_buy_ticket_sign_in_day));
                    ImageView gold = ((ImageView) v.findViewById(R.id.v_buy_ticket_sign_in_gold));
                    TextView money = ((TextView) v.findViewById(R.id.v_buy_ticket_sign_in_money));
                    View bg = v.findViewById(R.id.v_buy_ticket_sign_in_background);
                    TextView doubleTV = ((TextView) v.findViewById(R.id.v_buy_ticket_sign_in_double));

                    // index is zero-based, so the day labels run from 1 to 7.
                    day.setText("第" + (index + 1) + "天");

                    // Indexes 3 and 6 are the fourth and seventh days, which carry the 1.5x and 2x
                    // labels and, when unsigned, the two-coin icon.
                    if (index == 3) {
                        doubleTV.setText("今日倍享x1.5");
                        doubleTV.setVisibility(View.VISIBLE);
                    } else if (index == 6) {
                        doubleTV.setText("今日倍享x2");
                        doubleTV.setVisibility(View.VISIBLE);
                    } else {
                        doubleTV.setVisibility(View.GONE);
                    }

                    // Without a response only the day label and multiplier tag are set.
                    if (buyTicketRes == null) {
                        return;
                    }
                    // Succeeds only for days already signed; an index past the end of the record
                    // list throws and falls into the catch, which styles unsigned days.
                    try {
                        money.setText("+" + buyTicketRes.getSignInRecordList().get(index).getCredit());
                        money.setTextColor(Color.WHITE);
                        gold.setImageResource(R.mipmap.img_sign_in_one_gold_on);
                        bg.setBackgroundResource(R.mipmap.img_sign_in_background_off);
                        doubleTV.setTextColor(Color.WHITE);
                    } catch (Exception e) {
                        boolean yes;
                        if (buyTicketRes.getSignInRecordList().size() > 0) {
                            /*
                             * 取最后一个数据，如果最后一个数据是今日签到的数据则不显示签到按钮
                             * */
                            BuySignInRes data = buyTicketRes.getSignInRecordList().get(buyTicketRes.getSignInRecordList().size() - 1);
                            // yes is true when the last record's createTime formats to the same
                            // date as the current time, meaning today is already signed.
                            yes = DateFormatUtils.format(String.valueOf(System.currentTimeMillis())).equals(DateFormatUtils.format(data.getCreateTime()));
                        } else {
                            yes = false;
                        }

                        // Example: with two records, the last one from yesterday, indexes 0 and 1
                        // show credits in the try, index 2 is highlighted as claimable, and
                        // indexes 3 to 6 show "???". If the last record is from today, index 2
                        // also shows "???".
                        if (!ObjectUtil.isNull(buyTicketRes)
                                && index == buyTicketRes.getSignInRecordList().size()
                                && !yes) {
                            bg.setBackgroundResource(R.mipmap.img_sign_in_background_on);
                            money.setText("立即领取");
                            money.setTextColor(Color.WHITE);
                            day.setTextColor(Color.WHITE);
                        } else {
                            money.setText("???");
                            money.setTextColor(Color.parseColor("#FF504F"));
                            bg.setBackgroundColor(Color.parseColor("#F5F5F5"));
                            day.setTextColor(Color.parseColor("#666666"));
                            doubleTV.setTextColor(Color.parseColor("#999999"));
                        }
                        if (index == 3 || index == 6) {
                            gold.setImageResource(R.mipmap.img_sign_in_two_gold);
                        } else {
                            gold.setImageResource(R.mipmap.img_sign_in_one_gold_off);
                        }
                    }
                }

                @Override
                public void onItemClick(int index) {
                    // Same rule as initItem: only the next unsigned index triggers the sign-in
                    // request, and only if there is no record from today. Any exception, for
                    // example when no response has loaded yet, leaves the click without effect.
                    try {
                        List<BuySignInRes> list = buyTicketRes.getSignInRecordList();
                        if (index == list.size()
                                && !(list.size() > 0 && DateFormatUtils.format(String.valueOf(System.currentTimeMillis())).equals(DateFormatUtils.format(list.get(list.size() - 1).getCreateTime())))) {
                            buyPopupManager.requestSignIn();
                        }
                    } catch (Exception e) {
                    }
                }
            });
            // Clears earlier items so rebinding the header does not add a second set of seven.
            rl.removeAllViews();
            rl.addItem(R.layout.view_buy_ticket_sign_in, 7);

            // Shows today's date, formatted from the current time in milliseconds.
            holder.setText(R.id.ada_buy_ticket_top_today, "签到日期：" + DateFormatUtils.format(String.valueOf(System.currentTimeMillis())));
            holder.getView(R.id.ada_buy_ticket_top_remind).setSelected(settingManager.isOpenSignIn());
            holder.getView(R.id.ada_buy_ticket_top_remind).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The value returned by toggleSignIn becomes the new selected state, keeping
                    // the view in step with the stored setting.
                    holder.getView(R.id.ada_buy_ticket_top_remind).setSelected(settingManager.toggleSignIn());
                }
            });

            holder.getView(R.id.ada_buy_ticket_top_go_ticket).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    buyPopupManager.showNewPeopleInvitation();
                }
            });
        }

        @Override
        protected void onInitNormal(Object data, final int position, RecyclerBaseHolder holder) {
            // Group header: decides whether the year and month rows are needed by comparing it
            // with the nearest earlier group header in the list.
            if (data instanceof BuyTicketChildRes) {//子标题
                boolean isMonth = true, isYear = true;
                holder.setShow(R.id.ada_buy_ticket_normal_day, false);
                BuyTicketChildRes item = ((BuyTicketChildRes) data);
                try {
                    // Walks back from the row above until it meets a BuyTicketChildRes, skipping
                    // records; the first group has none, so both flags stay true.
                    for (int i = position - 1; i >= 0; i--) {
                        Object object = getDataList().get(i);
                        if (object instanceof BuyTicketChildRes) {
                            BuyTicketChildRes before = ((BuyTicketChildRes) object);
                            // Example: if the previous group has the same year but a different
                            // month, the year row is hidden and only the month row with income and
                            // balance shows.
                            isYear = !before.getYear().equals(item.getYear());
                            isMonth = !before.getMonth().equals(item.getMonth());
                            break;
                        }
                    }
                } catch (Exception e) {
                    // Any failure while comparing shows both rows.
                    isYear = true;
                    isMonth = true;
                }
                holder.setShow(R.id.ada_buy_ticket_normal_year, isYear);
                holder.setShow(R.id.ada_buy_ticket_normal_month, isMonth);
                if (isYear) {
                    holder.setText(R.id.ada_buy_red_package_list_year, item.getYear());
                }
                if (isMonth) {
                    holder.setText(R.id.ada_buy_red_package_list_month_money, item.getIncom());
                    holder.setText(R.id.ada_buy_red_package_list_month_money_total, item.getBalance());
                    holder.setText(R.id.ada_buy_red_package_list_month_month, item.getMonth());
                }
            } else {//具体条目
                // Record row: hides the group rows that a reused holder may still show.
                holder.setShow(R.id.ada_buy_ticket_normal_month, false);
                holder.setShow(R.id.ada_buy_ticket_normal_day, true);
                holder.setShow(R.id.ada_buy_ticket_normal_year, false);
                final BuyTicketRecordRes record = ((BuyTicketRecordRes) data);
                holder.setText(R.id.ada_buy_red_package_list_day_type, record.getTypeName());
                holder.setText(R.id.ada_buy_ticket_mormal_type_tag, record.getTypeTag());
                holder.setText(R.id.ada_buy_red_package_list_day_money, record.getMoney());
                holder.setText(R.id.ada_buy_red_package_list_day_date, DateFormatUtils.format(record.getCreatedDate()));
                // The arrow is shown only for records that have a detail page.
                holder.setHide(R.id.ada_buy_ticket_normal_day_next, !record.isDetail());
                if (record.isDetail()) {
                    holder.getView(R.id.ada_buy_ticket_normal_day).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            BuyTicketDetailActivity.open(BuyTicketActivity.this, record.getPid());
                        }
                    });
                } else {
                    // Cleared explicitly because holders are reused; otherwise a listener set for
                    // an earlier detail record would stay attached.
                    holder.getView(R.id.ada_buy_ticket_normal_day).setOnClickListener(null);
                }
            }
        }



        public BuyTicketRes getBuyTicketRes() {
            return buyTicketRes;
        }

        /**
         * Set on every successful page load; onInitTop reads it for the balance and the sign-in
         * state.
         */
        public void setBuyTicketRes(BuyTicketRes buyTicketRes) {
            this.buyTicketRes = buyTicketRes;
        }
    }
}
