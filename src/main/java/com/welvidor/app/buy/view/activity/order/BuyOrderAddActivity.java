/*
 * Order confirmation screen for purchases, working in one of two modes chosen by the launch extra:
 * cart mode when started with a cart item id string, single mode when started with a
 * BuyOrderAddSingleBean. initEvent sends the first quote request for the chosen mode, and that
 * request and every recalculation share loadCallback, which stores the response, refills the
 * adapter and redraws the totals. Picking an address arrives as a sticky event, writes the new
 * receiver id and requests a recalculation. Confirming posts a create request, opens the pay
 * screen and closes this one, and all requests are tagged with the activity and cancelled in
 * onDestroy.
 */
package com.welvidor.app.buy.view.activity.order;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gyf.immersionbar.ImmersionBar;
import com.lzy.okgo.OkGo;
import com.welvidor.app.assembly.view.widget.LoadView;
import com.welvidor.app.base.util.DensityUtil;
import com.welvidor.app.base.util.ObjectUtil;
import com.welvidor.app.base.util.ToastUtil;
import com.welvidor.app.base.view.BaseActivity;
import com.welvidor.app.base.widget.recycler.OnRecyclerScrollListener;
import com.welvidor.app.buy.R;
import com.welvidor.app.buy.Url;
import com.welvidor.app.buy.adapter.BuyOrderAddAdapter;
import com.welvidor.app.buy.data.bean.BuyOrderAddSingleBean;
import com.welvidor.app.buy.data.res.order.BuyOrderAddRes;
import com.welvidor.app.buy.data.res.order.BuyOrderCreateRes;
import com.welvidor.app.buy.event.BuyAddressListSelectEvent;
import com.welvidor.app.buy.event.BuyCartUpdateEvent;
import com.welvidor.app.buy.manager.BuyPopupManager;
import com.welvidor.app.buy.view.activity.BuyAddressActivity;
import com.welvidor.app.buy.view.dialog.BuyTicketDialog;
import com.welvidor.app.common.callback.DialogCallback;
import com.welvidor.app.common.callback.LoadCallback;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 文件：BuyOrderAddActivity
 * 类别：采购，填写订单页面
 */
public class BuyOrderAddActivity extends BaseActivity implements View.OnClickListener, BuyOrderAddAdapter.OnBuyOrderAddAdapterListener, LoadView.OnLoadViewListener {

    /**
     * Also the intent extra key for both open variants, so only one kind of value is ever stored
     * under it.
     */
    private static final String TAG = "BuyOrderAddActivity";

    private RecyclerView mainRV;
    private LoadView loadView;
    private View seatV;
    private TextView freightTV;
    private TextView priceTV;
    private TextView countTV;
    private View showV;
    private View statusV;
    private View status2V;

    private BuyOrderAddAdapter adapter;
    private LoadCallback loadCallback;
    private BuyOrderAddRes buyOrderAddRes;
    private BuyOrderAddSingleBean bean;
    private BuyTicketDialog buyTicketDialog;
    private BuyPopupManager buyPopupManager;

    /**
     * A non-empty value selects the cart path in initEvent, confirm and the address event; null or
     * empty selects the single path.
     */
    private String cartId;

    public static void open(Context context, String cartId) {
        Intent intent = new Intent(context, BuyOrderAddActivity.class);
        intent.putExtra(TAG, cartId);
        context.startActivity(intent);
    }

    /**
     * Same key as the string overload; getStringExtra on this Serializable value yields null,
     * which sends initData to the bean branch.
     */
    public static void open(Context context, BuyOrderAddSingleBean bean) {
        Intent intent = new Intent(context, BuyOrderAddActivity.class);
        intent.putExtra(TAG, bean);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_buy_order_add;
    }

    @Override
    protected void initView() {
        mainRV = findViewById(R.id.act_buy_order_add_main);
        loadView = findViewById(R.id.ada_buy_order_add_load);
        seatV = findViewById(R.id.ada_buy_order_add_seat);
        freightTV = findViewById(R.id.act_buy_order_add_total_freight);
        priceTV = findViewById(R.id.act_buy_order_add_total_price);
        countTV = findViewById(R.id.act_buy_order_add_total_count);
        showV = findViewById(R.id.act_buy_order_add_show);
        statusV = findViewById(R.id.v_title_status);
        status2V = findViewById(R.id.v_title_status2);
    }

    @Override
    protected void initData() {
        //获取上一个页面传过来的购物车id
        //多种的catId
        cartId = getIntent().getStringExtra(TAG);

        // Only read when there is no cart id; in cart mode bean stays null and only the cart
        // requests are used.
        if (TextUtils.isEmpty(cartId)) {
            //单种
            bean = (BuyOrderAddSingleBean) getIntent().getSerializableExtra(TAG);
        }

        adapter = new BuyOrderAddAdapter(this);
        // One callback serves the first load and every recalculation in both modes, so each
        // response replaces buyOrderAddRes and redraws the list and totals.
        loadCallback = new LoadCallback<BuyOrderAddRes>(loadView) {
            @Override
            protected void onFail(String msg) {
                super.onFail(msg);
                loadView.setErrorHint(msg);
            }

            @Override
            protected void onLoadSuccess(BuyOrderAddRes obj) {
                //加载成功
                buyOrderAddRes = obj;
                updateData();
                updateTotal();

                //金豆不足时显示提示弹窗
                if (buyOrderAddRes.isTicketNotEnough()) {
                    buyTicketDialog.show();
                }
            }
        };

        // Created before any response can arrive, since the requests only start in initEvent.
        buyTicketDialog = new BuyTicketDialog(this);
        buyPopupManager = new BuyPopupManager(this);
    }

    @Override
    protected void initEvent() {
        adapter.setOnBuyOrderAddAdapterListener(this);
        mainRV.setLayoutManager(new LinearLayoutManager(this));
        mainRV.setAdapter(adapter);

        findViewById(R.id.act_buy_order_add_confirm).setOnClickListener(this);
        findViewById(R.id.act_buy_order_add_exit).setOnClickListener(this);
        findViewById(R.id.act_buy_order_add_confirm).setSelected(true);
        // Both status spacer views are given the status bar's height so the page content starts
        // below it.
        statusV.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ImmersionBar.getStatusBarHeight(this)));
        status2V.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ImmersionBar.getStatusBarHeight(this)));

        if (TextUtils.isEmpty(cartId)) {
            //单种
            requestSingleProduct();
        } else {
            //多种
            requestMultipleProduct();
        }

        loadView.setOnLoadViewListener(this);

        mainRV.setOnScrollListener(new OnRecyclerScrollListener() {
            @Override
            protected void onRecyclerScroll(int y) {
                // The top view shrinks as the list scrolls: if the dp_70 dimension gives 210 and y
                // is 50, the height is 160; at y 250 it would be -40 and is clamped to 0.
                int h = DensityUtil.getDimDp(R.dimen.dp_70) - y;
                if (h <= 0) h = 0;
                showV.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, h));
            }
        });

        buyTicketDialog.setOnBuyTicketDialogListener(new BuyTicketDialog.OnBuyTicketDialogListener() {
            @Override
            public void onConfirm() {

            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onTicket() {
                // Only onTicket does anything; confirm and cancel just let the dialog close.
                buyPopupManager.showNewPeopleInvitation();
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.act_buy_order_add_confirm) {
            confirm();
        } else if (v.getId() == R.id.act_buy_order_add_exit) {
            finish();
        }
    }

    private void confirm() {
        // Ordering is refused until the address shown in the adapter has an id.
        if (TextUtils.isEmpty(adapter.getAddress().getPid())) {
            ToastUtil.show("请选择收货地址");
            return;
        }

        if (TextUtils.isEmpty(cartId)) {
            //购物车的行项目id为空，代表单个商品
            requestSingleAdd();
        } else {
            //购物车的行项目id不为空，代表多个商品
            requestMultipleAdd();
        }
    }

    /**
     * 单个商品，获取订单信息
     */
    private void requestSingleProduct() {
        OkGo.<BuyOrderAddRes>post(Url.buyOrderAddSingle())
                .tag(this)
                .upJson(bean.getBody())
                .execute(loadCallback);
    }

    /**
     * 单个订单，更新数据
     */
    private void requestSingleCalculation() {
        // Same JSON body as the first single quote; isSpliceUrl(true) makes OkGo put receiverId in
        // the URL, since the request body is already taken by the JSON.
        OkGo.<BuyOrderAddRes>post(Url.buyOrderAddSingleCalculation())
                .tag(this)
                .upJson(bean.getBody())
                .params("receiverId", buyOrderAddRes.getReceiverAddress().getPid())
                .isSpliceUrl(true)
                .execute(loadCallback);
    }

    /**
     * 多个商品，获取订单信息
     */
    private void requestMultipleProduct() {
        // The cart id string is sent as the cartitemId query parameter.
        OkGo.<BuyOrderAddRes>get(Url.buyOrderAddMultiple())
                .tag(this)
                .params("cartitemId", cartId)
                .execute(loadCallback);
    }

    /**
     * 多个订单，更新数据
     */
    private void requestMultipleCalculation() {
        // receiverId comes from buyOrderAddRes, which the address event updates just before
        // calling this.
        OkGo.<BuyOrderAddRes>get(Url.buyOrderAddMultipleCalculation())
                .tag(this)
                .params("cartitemId", cartId)
                .params("receiverId", buyOrderAddRes.getReceiverAddress().getPid())
                .execute(loadCallback);
    }

    /**
     * 多个订单，确认下单
     */
    private void requestMultipleAdd() {
        // The remarks list is the JSON body, while the cart id and receiver id go in the URL.
        OkGo.<BuyOrderCreateRes>post(Url.buyOrderAddMultipleCreate())
                .tag(this)
                .upJson(adapter.getRemakeList())
                .params("cartitemId", cartId)
                .params("receiverId", adapter.getAddress().getPid())
                .isSpliceUrl(true)
                .execute(new DialogCallback<BuyOrderCreateRes>(this) {
                    @Override
                    protected void onFail(String msg) {
                        ToastUtil.show(msg);
                    }

                    @Override
                    protected void onSuccess(BuyOrderCreateRes obj) {
                        // false marks the cart path; BuyCartUpdateEvent is posted so cart
                        // listeners can refresh after their items were ordered.
                        BuyOrderPayActivity.open(context, mSwipeBackHelper, obj, false);
                        EventBus.getDefault().post(new BuyCartUpdateEvent());
                        finish();
                    }
                });
    }

    /**
     * 单个订单，确认下单
     */
    private void requestSingleAdd() {
        // The memo must be set on the bean before getBody is called below, so that the remark is
        // part of the posted body.
        bean.setMemo(adapter.getRemake());

        OkGo.<BuyOrderCreateRes>post(Url.buyOrderAddSingleCreate())
                .tag(this)
                .upJson(bean.getBody())
                .params("receiverId", adapter.getAddress().getPid())
                .isSpliceUrl(true)
                .execute(new DialogCallback<BuyOrderCreateRes>(this) {
                    @Override
                    protected void onFail(String msg) {
                        ToastUtil.show(msg);
                    }

                    @Override
                    protected void onSuccess(BuyOrderCreateRes obj) {
                        // true marks the single path; no cart update event is posted because no
                        // cart items are involved.
                        BuyOrderPayActivity.open(context, mSwipeBackHelper, obj, true);
                        finish();
                    }
                });
    }

    private void updateData() {
        adapter.setOrder(buyOrderAddRes);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels every request tagged with this activity, so no callback updates views after the
        // screen is gone.
        OkGo.getInstance().cancelTag(this);
    }

    @Override
    public void onAddressClick() {
        BuyAddressActivity.open(this, adapter.getAddress());
    }

    /**
     * Expects the first load to have finished, because it writes into buyOrderAddRes's receiver
     * address before recalculating.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onBuyAddressListSelectEvent(BuyAddressListSelectEvent event) {
        adapter.setAddress(event.getData());
        // Copying the id into the response is what makes the calculation requests send the newly
        // chosen receiver.
        buyOrderAddRes.getReceiverAddress().setPid(event.getData().getPid());

        if (TextUtils.isEmpty(cartId)) {
            //购物车的行项目id为空，代表单个商品
            requestSingleCalculation();
        } else {
            //购物车的行项目id不为空，代表多个商品
            requestMultipleCalculation();
        }
    }

    @Override
    public void keyBoardShow(int height) {
        super.keyBoardShow(height);
        // A spacer the height of the keyboard lets the list scroll its fields above the keyboard;
        // keyBoardHide shrinks it back to 1 pixel.
        seatV.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
    }

    @Override
    public void keyBoardHide(int height) {
        super.keyBoardHide(height);
        seatV.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
    }

    private void updateTotal() {
        // With freight 10 and a fee of 5 the line reads "运费：10元   延保费用：5元"; a null or zero fee
        // leaves only the freight part.
        freightTV.setText("运费：" + buyOrderAddRes.getFreight() + "元");

        if (!ObjectUtil.isNull(buyOrderAddRes.getDelayInsuranceServiceFee())
                && buyOrderAddRes.getDelayInsuranceServiceFee() > 0) {
            freightTV.append("   延保费用：" + buyOrderAddRes.getDelayInsuranceServiceFee() + "元");
        }

        priceTV.setText(buyOrderAddRes.getAmountPayable());
        countTV.setText("已选" + buyOrderAddRes.getTotalQuantity() + "件");
    }

    @Override
    public void onEmptyShow() {
        // The top view is visible for the empty, wait and error states and hidden only once
        // loading finishes.
        showV.setVisibility(View.VISIBLE);
    }

    @Override
    public void onLoadFinish() {
        showV.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onWaitShow() {
        showV.setVisibility(View.VISIBLE);
    }

    @Override
    public void onErrorShow() {
        showV.setVisibility(View.VISIBLE);
    }
}
