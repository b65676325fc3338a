/*
 * Runs the shopping cart screen. PageManager loads pages of per-store cart groups, and each group
 * is flattened into a store header followed by its items for BuyCartAdapter. Quantity, SKU and
 * delay insurance changes each send a request together with the current selection. The returned
 * BuyCartUpdateRes patches the row at the given position and sets the payable amount. A selection
 * change only asks the server for a new total, and it shows the delete button while anything is
 * selected. Deleting, a SKU change flagged for refresh, and a sticky BuyCartUpdateEvent all
 * restart loading from the first page. Confirm checks the selection before opening order creation.
 */
package com.welvidor.app.buy.view.fragment.home;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;
import com.welvidor.app.assembly.manager.PageManager;
import com.welvidor.app.assembly.view.widget.LoadView;
import com.welvidor.app.assembly.view.widget.TitleView;
import com.welvidor.app.base.util.ListUtil;
import com.welvidor.app.base.util.ObjectUtil;
import com.welvidor.app.base.util.StringUtil;
import com.welvidor.app.base.util.ToastUtil;
import com.welvidor.app.base.view.BaseFragment;
import com.welvidor.app.buy.R;
import com.welvidor.app.buy.Url;
import com.welvidor.app.buy.adapter.BuyCartAdapter;
import com.welvidor.app.buy.data.res.BuyCartListRes;
import com.welvidor.app.buy.data.res.BuyCartRes;
import com.welvidor.app.buy.data.res.BuyCartUpdateRes;
import com.welvidor.app.buy.event.BuyCartUpdateEvent;
import com.welvidor.app.buy.view.activity.order.BuyOrderAddActivity;
import com.welvidor.app.common.callback.BaseCallback;
import com.welvidor.app.common.data.res.PageRes;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BuyCartFragment extends BaseFragment implements View.OnClickListener, PageManager.OnPagingAssemblyListener, BuyCartAdapter.OnBuyCartAdapterListener {

    private LoadView loadView;
    private RecyclerView mainRV;
    private TitleView titleView;
    private View deleteV;
    private SmartRefreshLayout refresh;

    private PageManager pageManager;

    private TextView priceTV;
    private TextView countTV;

    private BuyCartAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.fragmenty_buy_cart;
    }

    @Override
    protected void initView() {
        mainRV = getView().findViewById(R.id.fra_cart_main);
        loadView = getView().findViewById(R.id.fra_buy_cart_load);
        refresh = getView().findViewById(R.id.fra_buy_cart_refresh);
        priceTV = getView().findViewById(R.id.fra_buy_cart_price);
        countTV = getView().findViewById(R.id.fra_buy_cart_count);
        deleteV = getView().findViewById(R.id.fra_buy_cart_delete);

        // The select-all action stays hidden until loaded data is non-empty, as set by
        // updateAllBtnState.
        titleView = new TitleView(this).setWhiteTheme("购物车").addRightTxt("全选", v -> adapter.allSelect());

        titleView.updateRightTxtShow(false);

        mainRV.setLayoutManager(new LinearLayoutManager(getActivity()));

        // The adapter is built here because initEvent hands it to both the PageManager and the
        // listener setup.
        adapter = new BuyCartAdapter(getActivity());
    }

    @Override
    protected void initData() {
        pageManager = new PageManager(getActivity());
    }

    @Override
    protected void initEvent() {
        getView().findViewById(R.id.fra_buy_cart_confirm).setOnClickListener(this);

        loadView.setOnClickAgainListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pageManager.start();
            }
        });
        loadView.setEmptyHint("您的购物车是空的哟");
        deleteV.setOnClickListener(this);
        adapter.setOnBuyCartAdapterListener(this);

        // The adapter, recycler, listener and load view are all set before start at the end, since
        // start begins loading right away.
        pageManager.setAdapter(adapter);
        pageManager.setRefresh(false);
        pageManager.setRecycler(mainRV);
        pageManager.setOnPagingAssemblyListener(this);
        pageManager.setLoadView(loadView);
        pageManager.setRefresh(refresh);
        pageManager.start();

        // A null response shows 0.00, so the totals begin empty until a selection is made.
        updateTotalCount(0);
        updateTotalPrice(null);

        // The delete button is hidden until onSelectChange reports at least one selected id.
        deleteV.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.fra_buy_cart_confirm) {
            confirm();
        } else if (v.getId() == R.id.fra_buy_cart_delete) {
            // Deletes every selected cart item id in one request.
            requestDelete(adapter.getSelect());
        }
    }

    private void confirm() {
        List<BuyCartRes> selectRes = adapter.getSelectRes();
        List<String> pids = new ArrayList<>();
        // An empty selection stops here. Otherwise each selected item must have a skuId, and the
        // first item without one stops checkout with no order opened.
        if (ListUtil.isNull(selectRes)) {
            ToastUtil.show("没有选择商品");
            return;
        } else {
            for (BuyCartRes res : selectRes) {
                if (TextUtils.isEmpty(res.getSkuId())) {
                    ToastUtil.show("存在没有选择规格的待结算商品");
                    return;
                }
                // Collects cart item pids, not SKU ids, for the order screen.
                pids.add(res.getPid());
            }
        }

        BuyOrderAddActivity.open(getActivity(), StringUtil.listToString(pids));
    }

    @Override
    public void getData(int page) {
        requestData(page);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        OkGo.getInstance().cancelTag(this);
    }

    private void requestData(int page) {
        OkGo.<PageRes<BuyCartListRes>>get(Url.buyCartList())
                .tag(this)
                .params("pageNum", page)
                .params("pageSize", 25)
                .execute(new BaseCallback<PageRes<BuyCartListRes>>() {
                    @Override
                    protected void onFail(String msg) {
                        pageManager.fail();
                    }

                    @Override
                    protected void onSuccess(PageRes<BuyCartListRes> res) {
                        // Each group becomes its store header followed by its items, so the list
                        // mixes types. For example, stores holding 2 and 1 items give 5 rows:
                        // store, item, item, store, item. The pos values used in the handlers
                        // index this flattened list.
                        List<Object> list = new ArrayList<>();
                        for (BuyCartListRes listRes : res.getContent()) {
                            list.add(listRes.getStorePo());
                            list.addAll(listRes.getCartitemVdoList());
                        }

                        pageManager.updateData(list, res.getTotalCount());

                        // 有数据时显示全部按钮
                        updateAllBtnState();
                    }
                });
    }

    private void updateAllBtnState() {
        // Called after every load, so select-all appears only when the list holds rows.
        titleView.updateRightTxtShow(!ListUtil.isNull(adapter.getDataList()));
    }

    @Override
    public void onCountChange(BuyCartRes buyCartRes, int pos, int count) {
        // The current selection is sent along, so the returned payable amount covers the selected
        // items after the quantity change.
        OkGo.<BuyCartUpdateRes>post(Url.buyCartUpdateCount())
                .tag(this)
                .params("quantity", count)
                .params("cartItemId", buyCartRes.getPid())
                .params("selelctCartItemId", StringUtil.listToString(adapter.getSelect()))
                .execute(new BaseCallback<BuyCartUpdateRes>() {
                    @Override
                    protected void onFail(String msg) {
                        ToastUtil.show(msg);
                    }

                    @Override
                    protected void onSuccess(BuyCartUpdateRes res) {
                        ((BuyCartRes) adapter.getDataList().get(pos)).setQuantity(res.getCartitem().getQuantity());
                        // The row takes the quantity the server returned, not the requested count;
                        // pos must point at an item row, not a store header, for the cast to work.
                        adapter.notifyDataSetChanged();
                        updateTotalPrice(res);
                    }
                });
    }

    @Override
    public void onSelectChange(List<String> selectId) {
        // Leaves the cart unchanged and only has the server recalculate the payable amount for the
        // given ids; the count shown comes from the adapter.
        OkGo.<BuyCartUpdateRes>post(Url.buyCartTotalPrice())
                .tag(this)
                .params("selelctCartItemId", StringUtil.listToString(selectId))
                .execute(new BaseCallback<BuyCartUpdateRes>() {
                    @Override
                    protected void onFail(String msg) {
                        ToastUtil.show(msg);
                    }

                    @Override
                    protected void onSuccess(BuyCartUpdateRes res) {
                        updateTotalCount(adapter.getTotalCount());
                        updateTotalPrice(res);
                        adapter.notifyDataSetChanged();

                        // The delete button is shown only while at least one id is selected.
                        if (selectId.size() <= 0) {
                            deleteV.setVisibility(View.INVISIBLE);
                        } else {
                            deleteV.setVisibility(View.VISIBLE);
                        }
                    }
                });
    }


    @Override
    public void onSkuChange(String cartItemId, int pos, String skuId) {
        OkGo.<BuyCartUpdateRes>get(Url.buyCartUpdateSku())
                .tag(this)
                .params("skuId", skuId)
                .params("cartItemId", cartItemId)
                .params("selelctCartItemId", StringUtil.listToString(adapter.getSelect()))
                .execute(new BaseCallback<BuyCartUpdateRes>() {
                    @Override
                    protected void onFail(String msg) {
                        ToastUtil.show(msg);
                    }

                    @Override
                    protected void onSuccess(BuyCartUpdateRes res) {
                        // The SKU, price and coupon are patched in place from the response, and
                        // the dialog is closed once the row is updated.
                        BuyCartRes data = (BuyCartRes) adapter.getDataList().get(pos);
                        data.setSkuId(res.getCartitem().getSkuId());
                        data.setPrice(res.getCartitem().getSkuPrice());
                        data.setProductCoupon(res.getCartitem().getCouponSkuPo());
                        adapter.notifyDataSetChanged();
                        adapter.closeDialog();
                        updateTotalPrice(res);

                        // 需要刷新时重新加载列表
                        if (res.isRefresh()) {
                            pageManager.start();
                        }
                    }
                });
    }

    @Override
    public void onExteChange(String cartItemId, int pos, String pid) {
        // Same flow as the SKU change, for the delay insurance service chosen for one cart item.
        OkGo.<BuyCartUpdateRes>get(Url.buyCartUpdateExte())
                .tag(this)
                .params("delayInsuranceServiceId", pid)
                .params("cartItemId", cartItemId)
                .params("selelctCartItemId", StringUtil.listToString(adapter.getSelect()))
                .execute(new BaseCallback<BuyCartUpdateRes>() {
                    @Override
                    protected void onFail(String msg) {
                        ToastUtil.show(msg);
                    }

                    @Override
                    protected void onSuccess(BuyCartUpdateRes res) {
                        ((BuyCartRes) adapter.getDataList().get(pos)).setDelayInsuranceServiceId(res.getCartitem().getDelayInsuranceServiceId());
                        adapter.notifyDataSetChanged();
                        adapter.closeDialog();
                        updateTotalPrice(res);
                    }
                });
    }

    @Override
    public void onCartDelete(String cartItemId) {
        // Deleting a single row reuses requestDelete with a one-element id list.
        List<String> select = new ArrayList<>();
        select.add(cartItemId);
        requestDelete(select);
    }

    private void updateTotalPrice(BuyCartUpdateRes res) {
        // A null response or an empty amount shows 0.00; callers pass null to reset the price.
        if (ObjectUtil.isNull(res) || TextUtils.isEmpty(res.getAmountPayable())) {
            priceTV.setText("0.00");
        } else {
            priceTV.setText(res.getAmountPayable());
        }
    }


    private void updateTotalCount(int select) {
        countTV.setText("已选" + select + "件");
    }


    /**
     * 删除数据
     */
    private void requestDelete(List<String> selectId) {
        OkGo.<BuyCartUpdateRes>post(Url.buyCartDelete())
                .tag(this)
                .params("ids", StringUtil.listToString(selectId))
                .execute(new BaseCallback<BuyCartUpdateRes>() {
                    @Override
                    protected void onFail(String msg) {
                        ToastUtil.show(msg);
                    }

                    @Override
                    protected void onSuccess(BuyCartUpdateRes res) {
                        // The deleted ids are dropped from the adapter's selection before the list
                        // reloads from the first page.
                        adapter.deleteSelect(selectId);
                        pageManager.start();
                    }
                });
    }

    /**
     * 购物车更新
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onCartUpdateEvent(BuyCartUpdateEvent event) {
        // Guarded because the adapter may not exist yet when the sticky event is delivered; when
        // it does, the selection, delete button and both totals are reset.
        if (adapter != null) {
            adapter.clearSelect();
            deleteV.setVisibility(View.INVISIBLE);
            updateTotalPrice(null);
            updateTotalCount(0);
        }
        // Reloads regardless of the guard, so it relies on pageManager already being created in
        // initData.
        pageManager.start();
    }

    @Override
    public boolean useEventBus() {
        // Needed for the sticky onCartUpdateEvent subscription to be registered.
        return true;
    }


}
