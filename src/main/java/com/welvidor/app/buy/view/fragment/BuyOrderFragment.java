/*
 * Lists the buyer's orders either by status or by keyword search, and feeds a flattened row list
 * to BuyOrderAdapter. A non-null type from the arguments selects the status list, filtered by the
 * current dateType. A null type means search mode, which uses key and starts loading right away in
 * initEvent instead of waiting for loadData. Both requests share baseCallback, which turns each
 * order into a store row, its item rows and an operation row. The order operation callbacks,
 * updateDateType, updateKey and a sticky refresh event all reload through pageLoadManager.start().
 */
package com.welvidor.app.buy.view.fragment;

import android.os.Bundle;

import com.lzy.okgo.OkGo;
import com.welvidor.app.assembly.manager.PageLoadManager;
import com.welvidor.app.base.view.BaseActivity;
import com.welvidor.app.base.view.LazyLoadFragment;
import com.welvidor.app.buy.R;
import com.welvidor.app.buy.Url;
import com.welvidor.app.buy.adapter.BuyOrderAdapter;
import com.welvidor.app.buy.data.res.order.BuyOrderChildRes;
import com.welvidor.app.buy.data.res.order.BuyOrderRes;
import com.welvidor.app.buy.event.BuyOrderRefreshEvent;
import com.welvidor.app.buy.manager.BuyOrderOperationManager;
import com.welvidor.app.common.callback.BaseCallback;
import com.welvidor.app.common.data.res.PageRes;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BuyOrderFragment extends LazyLoadFragment implements PageLoadManager.OnPageLoadListener,
        BuyOrderOperationManager.OnBuyOrderOperationManagerListener {

    /**
     * Also used as the Bundle key under which setType stores the status.
     */
    private final String TAG = "BuyOrderFragment";

    private PageLoadManager pageLoadManager;

    private BuyOrderAdapter adapter;

    /**
     * Assigned in initEvent and passed to execute by both request methods, so no page can be
     * requested before initEvent runs.
     */
    private BaseCallback baseCallback;

    /**
     * Null means search mode; otherwise it is sent as the status filter.
     */
    private String type;

    private String key;

    private String dateType;

    @Override
    protected void loadData() {
        pageLoadManager.start();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_assembly_load_refresh;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {
        getType();

        // The activity is passed both as a context and as a BaseActivity, so this fragment must be
        // hosted by a BaseActivity.
        adapter = new BuyOrderAdapter(getActivity(), (BaseActivity) getActivity(), this);

        pageLoadManager = new PageLoadManager(this);

    }

    @Override
    protected void initEvent() {
        pageLoadManager.init(adapter, this);
        // With a null type the hint is the search hint; otherwise it names the status through
        // getOrderTypeName.
        pageLoadManager.getLoadView().setEmptyHint(type == null ? "找不到相关订单" :
                "您还没有" + BuyOrderOperationManager.getOrderTypeName(type) + "订单哟");

        baseCallback = new BaseCallback<PageRes<BuyOrderRes>>() {

            @Override
            protected void onFail(String msg) {
                pageLoadManager.fail();
            }

            @Override
            protected void onSuccess(PageRes<BuyOrderRes> data) {

                // Flatten each order into a store row, its item rows and an operation row
                List<Object> objects = new ArrayList<>();

                // Example: an order with two items gives four rows in this order: store, item,
                // item, operation.
                for (BuyOrderRes order : data.getContent()) {
                    objects.add(order.getStore());
                    for (BuyOrderChildRes item : order.getOrderItemPagePoList()) {
                        // Each item row keeps the id of the order it came from.
                        item.setOrderId(order.getPid());
                        objects.add(item);
                    }
                    objects.add(order.getOperation());
                }

                pageLoadManager.updateData(objects, data.getTotalCount());
            }

        };

        // Search mode loads here at once; status mode waits for loadData.
        if (type == null) {
            pageLoadManager.start();
        }

    }

    @Override
    public void getData(int page) {
        if (type == null) {
            requestSearchData(page);
        } else {
            requestData(page);
        }
    }

    private void requestData(final int page) {
        // timeCycle carries dateType, which stays null until updateDateType sets it.
        OkGo.<PageRes<BuyOrderRes>>post(Url.buyOrderList())
                .tag(this)
                .params("pageNum", page)
                .params("pageSize", 25)
                .params("status", type)
                .params("timeCycle", dateType)
                .execute(baseCallback);
    }

    private void requestSearchData(final int page) {
        OkGo.<PageRes<BuyOrderRes>>post(Url.buyOrderSearch())
                .tag(this)
                .params("pageNum", page)
                .params("pageSize", 25)
                .params("keyword", key)
                .execute(baseCallback);
    }

    /**
     * Changes the time filter and reloads. Only requestData sends dateType, so this has an effect
     * only in status mode.
     */
    public void updateDateType(String dateType) {
        this.dateType = dateType;
        pageLoadManager.start();
    }

    public void setType(String type) {
        Bundle bundle = new Bundle();
        bundle.putString(TAG, type);
        setArguments(bundle);
    }

    /**
     * Called from initData. A fragment without arguments, or without a value under TAG, ends up in
     * search mode.
     */
    public void getType() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            type = bundle.getString(TAG);
        } else {
            type = null;
        }
    }

    public void updateKey(String key) {
        this.key = key;
        pageLoadManager.start();
    }

    /**
     * Unlike updateKey, this does not reload; the next request sends the new key.
     */
    public void setKey(String key) {
        this.key = key;
    }

    @Override
    public void onOrderCancelSuccess() {
        pageLoadManager.start();
    }

    @Override
    public void onOrderConfirmSuccess() {
        pageLoadManager.start();
    }

    @Override
    public void onOrderCheckSuccess() {
        pageLoadManager.start();
    }

    /**
     * Because the subscription is sticky, a refresh event posted before this fragment registered
     * is still delivered, and start() runs on the main thread.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onOrderListRefresh(BuyOrderRefreshEvent event) {
        pageLoadManager.start();
    }

    @Override
    public boolean useEventBus() {
        return true;
    }

}
