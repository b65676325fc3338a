/*
 * Shows the appeal detail for one order as a single list: a header with product, order and result
 * fields, then one row per appeal record, then a footer that may offer a follow-up appeal. The
 * order id arrives as an intent extra. LoadManager is wired to this activity as its
 * OnLoadListener, and getData performs the request. The response is kept in res and flattened into
 * dataList, with Integer markers placed around the records. The adapter reads res while binding,
 * so the header and footer can only bind after a successful load has stored it.
 */
package com.welvidor.app.buy.view.activity.appeal;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.GetRequest;
import com.welvidor.app.assembly.manager.LoadManager;
import com.welvidor.app.assembly.view.widget.TitleView;
import com.welvidor.app.assembly.view.widget.picker.DateFormatUtils;
import com.welvidor.app.base.util.ToastUtil;
import com.welvidor.app.base.view.BaseActivity;
import com.welvidor.app.base.widget.recycler.RecyclerBaseHolder;
import com.welvidor.app.base.widget.recycler.RecyclerMultipleAdapter;
import com.welvidor.app.buy.R;
import com.welvidor.app.buy.Url;
import com.welvidor.app.buy.data.res.appeal.BuyAppealDetailRes;
import com.welvidor.app.buy.data.res.appeal.BuyAppealRecordRes;
import com.welvidor.app.buy.event.BuyOrderRefreshEvent;
import com.welvidor.app.common.callback.LoadCallback;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BuyAppealDetailActivity extends BaseActivity implements LoadManager.OnLoadListener {

    /**
     * Used only as the intent extra key for the order id, written by open and read back in
     * initData.
     */
    private static String TAG = "BuyAppealDetailActivity";
    private BuyAppealDetailAdapter adapter;
    private LoadManager loadManager;
    private List<Object> dataList;
    private String orderId;
    /**
     * Holds the last successful response; initTop and initBottom read it, so it must be set before
     * the header and footer bind.
     */
    private BuyAppealDetailRes res;

    @Override
    protected int getLayoutId() {
        return R.layout.view_assembly_load;
    }

    @Override
    protected void initView() {
        new TitleView(this).setWhiteTheme("申诉详情");
    }

    @Override
    protected void initData() {
        orderId = getIntent().getStringExtra(TAG);
        dataList = new ArrayList<>();
        adapter = new BuyAppealDetailAdapter(this);
        loadManager = new LoadManager(this);
    }

    @Override
    protected void initEvent() {
        // Registers this activity as the OnLoadListener whose getData issues the request, before
        // the recycler is styled and loading starts.
        loadManager.init(adapter, this);
        loadManager.getRecycler().setBackgroundResource(R.color.white);
        loadManager.start();
    }

    @Override
    public void getData() {
        requestData();
    }

    /**
     * Fetches the detail for orderId, tagged with this activity so OkGo can cancel it by tag;
     * LoadCallback is given the load view so it can reflect the request state.
     */
    private void requestData() {
        OkGo.<BuyAppealDetailRes>get(Url.buyAppealDetail())
                .tag(this)
                .params("orderId", orderId)
                .execute(new LoadCallback<BuyAppealDetailRes>(loadManager.getLoadView()) {
                    @Override
                    protected void onLoadSuccess(BuyAppealDetailRes res) {
                        BuyAppealDetailActivity.this.res = res;
                        // Clearing first keeps a reload, such as one after a refresh event, from
                        // adding a second copy of every row. Example: two records give [0, r1, r2,
                        // 1], which is four rows typed 0, 1, 1, 2.
                        dataList.clear();
                        dataList.add(0);
                        dataList.addAll(res.getApplyforInterveneDetails());
                        dataList.add(1);
                        adapter.setDataList(dataList);
                        adapter.notifyDataSetChanged();
                    }
                });
    }

    /**
     * Starts this screen with the order id stored under the TAG key that initData reads back.
     */
    public static void open(Context context, String orderId) {
        Intent intent = new Intent(context, BuyAppealDetailActivity.class);
        intent.putExtra(TAG, orderId);
        context.startActivity(intent);
    }

    /**
     * Main-thread sticky subscriber: while registered with EventBus, it restarts loading of the
     * whole list on each order refresh event, and being sticky it also receives the latest such
     * event posted before registration.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onOrderListRefresh(BuyOrderRefreshEvent event) {
        loadManager.start();
    }

    /**
     * Multi-type adapter over the marker list; the three layouts are listed in the same order as
     * view types 0, 1 and 2 are handled in onInitData: header, record, footer.
     */
    private class BuyAppealDetailAdapter extends RecyclerMultipleAdapter<Object> {

        public BuyAppealDetailAdapter(Context context) {
            super(context);
        }

        @Override
        protected int[] getLayoutId() {
            return new int[]{
                    R.layout.adapter_buy_appeal_detail_top,
                    R.layout.adapter_buy_appeal_detail,
                    R.layout.adapter_buy_appeal_detail_bottom
            };
        }

        @Override
        public int getItemViewType(int position) {
            // Integer 0 marks the header (type 0) and Integer 1 marks the footer (type 2); every
            // other element, including any other Integer, is treated as a record (type 1).
            if (dataList.get(position) instanceof Integer) {
                int code = (Integer) dataList.get(position);
                if (code == 0) {
                    return 0;
                } else if (code == 1) {
                    return 2;
                }
            }
            return 1;
        }

        @Override
        protected void onInitData(Object data, int position, RecyclerBaseHolder holder, int type) {
            switch (type) {
                case 0:
                    initTop(holder);
                    break;
                case 1:
                    // Type 1 casts to the record class, so only record objects may sit between the
                    // two markers.
                    initRecord(holder, (BuyAppealRecordRes) data);
                    break;
                case 2:
                    initBottom(holder);
                    break;
            }
        }

        /**
         * Binds one record's text, its creation time in minute precision and its reply label,
         * whose selected state follows isReply; tapping the row opens the record screen with this
         * record object.
         */
        private void initRecord(RecyclerBaseHolder holder, BuyAppealRecordRes record) {
            holder.setText(R.id.ada_buy_appeal_detail_content, record.getMessageContent());
            holder.setText(R.id.ada_buy_appeal_detail_date, DateFormatUtils.format(record.getCreateTime(), "yyyy-MM-dd HH:mm"));
            holder.setText(R.id.ada_buy_appeal_detail_state, record.getReply());
            holder.setSelect(R.id.ada_buy_appeal_detail_state, record.isReply());
            holder.getView(R.id.ada_buy_appeal_detail_root).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    BuyAppealRecordActivity.open(activity, record);
                }
            });
        }

        private void initBottom(RecyclerBaseHolder holder) {
            // When the appeal is already handled (dealwithState true), the append button is hidden
            // and no click listener is attached.
            boolean dealwithState = res.isDealwithState();
            holder.setShow(R.id.ada_buy_appeal_detail_bottom_appeal, !dealwithState);
            if (!dealwithState) {
                holder.getView(R.id.ada_buy_appeal_detail_bottom_appeal).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            // Only the first record's reply flag decides the outcome. If that
                            // record has a platform reply, a new appeal is appended using the
                            // response pid; otherwise the user is told to wait. An empty or
                            // missing record list ends in the catch and shows the same waiting
                            // message.
                            boolean reply = res.getApplyforInterveneDetails().get(0).isReply();
                            if (reply) {
                                BuyAppealAppendActivity.open(activity, res.getPid());
                            } else {
                                ToastUtil.show("已提交过申诉，请耐心等待平台回复");
                            }
                        } catch (Exception e) {
                            ToastUtil.show("已提交过申诉，请耐心等待平台回复");
                        }
                    }
                });
            }
        }

        private void initTop(RecyclerBaseHolder holder) {
            holder.setImageFillet(R.id.act_buy_appeal_detail_img, res.getThumbnail(), R.mipmap.img_product_default, 5);
            holder.setText(R.id.act_buy_appeal_detail_title, res.getName());
            holder.setText(R.id.act_buy_appeal_detail_number, res.getSn());
            holder.setText(R.id.act_buy_appeal_detail_store_name, res.getStoreName());
            holder.setText(R.id.act_buy_appeal_detail_total_count, "共" + res.getQuantity() + "件");
            holder.setText(R.id.act_buy_appeal_detail_total_money, res.getAmount());
            holder.setText(R.id.ada_buy_appeal_detail_bottom_result_state, res.getDealwithStateValue());
            // Selected while the appeal is not yet handled; for example, isDealwithState false
            // leads to setSelect(..., true).
            holder.setSelect(R.id.ada_buy_appeal_detail_bottom_result_state, !res.isDealwithState());
        }

    }

}
