/*
 * Shows the details of one purchase order. The order id arrives as an Intent extra and is sent as
 * the "pid" parameter of a GET request. The response fills the address, store, product list,
 * dates, prices, status hints and the operation buttons. initEvent uses the views found in
 * initView and the adapter and order id set in initData, so it must run after both. The response
 * is kept in res so the click handlers can read it, and a refresh event runs the same request
 * again.
 */
package com.welvidor.app.buy.view.activity.order;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.GetRequest;
import com.welvidor.app.assembly.manager.ImageLoadManager;
import com.welvidor.app.assembly.view.widget.LoadView;
import com.welvidor.app.assembly.view.widget.TitleView;
import com.welvidor.app.assembly.view.widget.picker.DateFormatUtils;
import com.welvidor.app.base.util.DateUtil;
import com.welvidor.app.base.util.ListUtil;
import com.welvidor.app.base.util.ObjectUtil;
import com.welvidor.app.base.util.ToastUtil;
import com.welvidor.app.base.view.BaseActivity;
import com.welvidor.app.buy.R;
import com.welvidor.app.buy.Url;
import com.welvidor.app.buy.adapter.BuyOrderAdapter;
import com.welvidor.app.buy.data.res.order.BuyOrderDetailAddressRes;
import com.welvidor.app.buy.data.res.order.BuyOrderDetailRes;
import com.welvidor.app.buy.event.BuyOrderRefreshEvent;
import com.welvidor.app.buy.manager.BuyOrderOperationManager;
import com.welvidor.app.buy.view.activity.store.BuyStoreDetailActivity;
import com.welvidor.app.common.callback.LoadCallback;
import com.welvidor.app.common.manager.DataManager;
import com.welvidor.app.common.manager.ViewLoadManager;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BuyOrderDetailActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Key of the Intent extra that holds the order id; open writes it and initData reads it.
     */
    public static final String TAG = "BuyOrderDetailActivity";

    private LoadView loadView;
    private TextView nameTV, phoneTV, addressTV;
    private RecyclerView productRV;
    private BuyOrderAdapter productAdapter;
    private LinearLayout menuLL;
    private View morev;
    private TextView createDateTV, payDateTV, sendDateTV, numberTV, storeTV, freightTV, productTV, totalPriceTV,
            stateTV, hintTV, exteTV, refundHintTV, priceTV, remarkTV, paidTV, totalPriceMergeTV;
    private View payDateV, sendDateV, ticketV, remarkV, exteV, totalPriceMergeV, paidV;
    private ImageView storeLogoIV;
    private String orderId;
    private BuyOrderOperationManager buyOrderOperationManager;
    /**
     * Last loaded response, set before updateData runs; onClick reads the order number and the
     * store pid from it.
     */
    private BuyOrderDetailRes res;
    private TextView ticketMoneyTV;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_buy_order_detail;
    }

    @Override
    protected void initView() {
        new TitleView(this).setWhiteTheme("订单详情");
        loadView = findViewById(R.id.act_buy_order_detail_load);
        nameTV = findViewById(R.id.act_buy_order_detail_address_name);
        phoneTV = findViewById(R.id.act_buy_order_detail_address_phone);
        addressTV = findViewById(R.id.act_buy_order_detail_address);
        productRV = findViewById(R.id.act_buy_order_detail_product);
        menuLL = findViewById(R.id.act_buy_order_detail_operation);
        morev = findViewById(R.id.act_buy_order_detail_operation_more);
        createDateTV = findViewById(R.id.act_buy_order_detail_create_date);
        payDateTV = findViewById(R.id.act_buy_order_detail_pay_date);
        payDateV = findViewById(R.id.act_buy_order_detail_pay_date_root);
        sendDateTV = findViewById(R.id.act_buy_order_detail_send_date);
        sendDateV = findViewById(R.id.act_buy_order_detail_send_date_root);
        stateTV = findViewById(R.id.act_buy_order_detail_state);
        numberTV = findViewById(R.id.act_buy_order_detail_number);
        storeTV = findViewById(R.id.act_buy_order_detail_store_name);
        storeLogoIV = findViewById(R.id.act_buy_order_detail_store_logo);
        hintTV = findViewById(R.id.act_buy_order_detail_hint);
        freightTV = findViewById(R.id.act_buy_order_detail_freight);
        exteTV = findViewById(R.id.act_buy_order_detail_exte_price);
        exteV = findViewById(R.id.act_buy_order_detail_exte_price_root);
        priceTV = findViewById(R.id.act_buy_order_detail_price);
        productTV = findViewById(R.id.act_buy_order_detail_product_price);
        totalPriceTV = findViewById(R.id.act_buy_order_detail_total_price);
        totalPriceMergeTV = findViewById(R.id.act_buy_order_detail_total_price_merge);
        totalPriceMergeV = findViewById(R.id.act_buy_order_detail_total_price_merge_root);
        paidV = findViewById(R.id.act_buy_order_detail_total_price_paid_root);
        paidTV = findViewById(R.id.act_buy_order_detail_total_price_paid);

        refundHintTV = findViewById(R.id.act_buy_order_detail_refund_hint);
        remarkV = findViewById(R.id.act_buy_order_detail_remark_root);
        remarkTV = findViewById(R.id.act_buy_order_detail_remark);
        ticketV = findViewById(R.id.act_buy_order_detail_ticket_root);
        ticketMoneyTV = findViewById(R.id.act_buy_order_detail_ticket_money);
    }

    @Override
    protected void initData() {
        // Reads the id that open stored under TAG; it becomes the "pid" request parameter.
        orderId = getIntent().getStringExtra(TAG);
        // The adapter starts with no items; updateData fills it with the order's item list.
        productAdapter = new BuyOrderAdapter(this, this, null);

        buyOrderOperationManager = new BuyOrderOperationManager(this);
    }

    @Override
    protected void initEvent() {
        productAdapter.setToDetail(false);
        productRV.setLayoutManager(new LinearLayoutManager(this));
        productRV.setAdapter(productAdapter);
        // Turns off the list's own nested scrolling, so the scroll gesture is handled by the
        // enclosing scroll.
        productRV.setNestedScrollingEnabled(false);
        findViewById(R.id.act_buy_order_detail_number_copy).setOnClickListener(this);
        findViewById(R.id.act_buy_order_detail_store_root).setOnClickListener(this);

        // The first load starts only after the adapter and layout manager are attached, so
        // updateData can hand items straight to the adapter.
        requestData();
    }

    private void requestData() {
        // The request is tagged with this activity; LoadCallback is given loadView, and only the
        // success path stores the result and fills the screen.
        OkGo.<BuyOrderDetailRes>get(Url.buyOrderDetail())
                .tag(this)
                .params("pid", orderId)
                .execute(new LoadCallback<BuyOrderDetailRes>(loadView) {
                    @Override
                    protected void onLoadSuccess(BuyOrderDetailRes _res) {
                        // The field is assigned before updateData, so the this.res reads inside it
                        // refer to the same object as the parameter.
                        res = _res;
                        updateData(res);
                    }
                });
    }

    /**
     * The parameter shadows the res field; when called from requestData both point at the same
     * response.
     */
    private void updateData(BuyOrderDetailRes res) {
        nameTV.setText(res.getConsignee());
        phoneTV.setText(res.getPhone());

        // setAddress returns the province, region and area text, and the street address is then
        // appended. For example, region text "A B C" plus "Road 1" gives "A B CRoad 1", which is
        // then set on addressTV.
        String addressName = ViewLoadManager.setAddress(addressTV, res.getProvinceId(),
                res.getProvincename(),
                res.getRegionname(),
                res.getAreaname(),
                "");
        addressName += res.getAddress();
        addressTV.setText(addressName);

        storeTV.setText(res.getStorePo().getName());
        ImageLoadManager.setImageFillet(storeLogoIV, res.getStorePo().getMerchantLogo(), R.mipmap.img_store_default, 5);

        productAdapter.setData(res.getOrderItemPoList());
        // Each timestamp is shown in the pattern yyyy-MM-dd HH:mm:ss.
        createDateTV.setText(DateFormatUtils.format(res.getCreatedDate(),"yyyy-MM-dd HH:mm:ss"));
        if (!TextUtils.isEmpty(res.getPaymentDate())) {
            payDateV.setVisibility(View.VISIBLE);
            payDateTV.setText(DateFormatUtils.format(res.getPaymentDate(),"yyyy-MM-dd HH:mm:ss"));
        } else {
            payDateV.setVisibility(View.GONE);
        }

        // The ship date comes from the first shipping record; a null or empty list hides the row.
        if (!ListUtil.isNull(res.getOrderShippingPoList())) {
            sendDateV.setVisibility(View.VISIBLE);
            BuyOrderDetailAddressRes addressRes = res.getOrderShippingPoList().get(0);
            sendDateTV.setText(DateFormatUtils.format(addressRes.getCreatedDate(),"yyyy-MM-dd HH:mm:ss"));
        } else {
            sendDateV.setVisibility(View.GONE);
        }

        stateTV.setText(BuyOrderOperationManager.getStateName(res.getStatus()));
        numberTV.setText(res.getSn());
        freightTV.setText(res.getFreight());
        // The delay-insurance row is hidden when the fee is null or at most 0. For example, 0
        // hides it, and 2.5 shows it with the text "2.5".
        if (ObjectUtil.isNull(res.getDelayInsuranceServiceFee()) || res.getDelayInsuranceServiceFee() <= 0) {
            exteV.setVisibility(View.GONE);
        } else {
            exteV.setVisibility(View.VISIBLE);
            exteTV.setText(String.valueOf(res.getDelayInsuranceServiceFee()));
        }

        productTV.setText(this.res.getPrice());
        totalPriceTV.setText(this.res.getAmount());
        priceTV.setText(res.getAmount());

        // Builds the operation buttons for this response. The merged-total branch below may then
        // set menuLL to INVISIBLE, which overrides whatever visibility updateBtn chose, so this
        // call must stay before it.
        buyOrderOperationManager.updateBtn(menuLL, morev, this.res);

        if (TextUtils.isEmpty(this.res.getMemo())){
            remarkV.setVisibility(View.GONE);
        } else {
            remarkV.setVisibility(View.VISIBLE);
            remarkTV.setText(this.res.getMemo());
        }

        // Only statuses "0", "3", "6", "8" and "15" show a hint. The countdown cases need
        // getCountdownDate to be a decimal millisecond timestamp, because Long.parseLong throws on
        // anything else. The remaining time is that timestamp minus the current time.
        if (res.getStatus().equals("0") ||
                res.getStatus().equals("3") ||
                res.getStatus().equals("6") ||
                res.getStatus().equals("8") ||
                res.getStatus().equals("15")) {
            hintTV.setVisibility(View.VISIBLE);
            
            switch (res.getStatus()) {
                case "0":
                    hintTV.setText("距支付超时，剩余" + DateUtil.formal((Long.parseLong(res.getCountdownDate()) - System.currentTimeMillis())));
                    break;
                case "3":
                    hintTV.setText("距自动确认收货，剩余" + DateUtil.formal((Long.parseLong(res.getCountdownDate()) - System.currentTimeMillis())));
                    break;
                case "6":
                    hintTV.setText("距核验截至日期，剩余" + DateUtil.formal((Long.parseLong(res.getCountdownDate()) - System.currentTimeMillis())));
                    break;
                case "8":
                    // For status "8", a countdown 5000 ms ahead gives dateL = 5000, which is
                    // formatted as the remaining time. A countdown already passed gives dateL <=
                    // 0, which shows the notice that the refund is about to start.
                    long dateL = Long.parseLong(res.getCountdownDate()) - System.currentTimeMillis();
                    if (dateL <= 0){
                        hintTV.setText("退款即将发起");
                    } else {
                        hintTV.setText("距自动退款日期，剩余" + DateUtil.formal(dateL));
                    }
                    break;
                case "15":
                    // Status "15" shows fixed text with no countdown.
                    hintTV.setText("卖家拒绝退款，为保证您的交易安全，可继续协商退款或申请平台介入");
                    break;
            }
            
        } else {
            hintTV.setVisibility(View.GONE);
        }


        // The refund hint is decided apart from hintTV, so both can be visible at once.
        if (DataManager.isOrderRefund(res.getStatus(), res.getRefundStatus())){
            refundHintTV.setVisibility(View.VISIBLE);
            refundHintTV.setText("卖家拒绝退款，为保证您的交易安全\n请继续协商退款或申请平台介入");
        } else {
            refundHintTV.setVisibility(View.GONE);
        }

        // The merged total applies only to unpaid status "0". If totalAmount differs from amount,
        // that total is shown and the operation menu is made INVISIBLE, which keeps its space. The
        // comparison is on strings, so "10.00" and "10.0" count as different.
        if (res.getStatus().equals("0")) {
            if (res.getTotalAmount().equals(res.getAmount())) {
                totalPriceMergeV.setVisibility(View.GONE);
            } else {
                totalPriceMergeV.setVisibility(View.VISIBLE);
                totalPriceMergeTV.setText(res.getTotalAmount());

                menuLL.setVisibility(View.INVISIBLE);
            }
        } else {
            totalPriceMergeV.setVisibility(View.GONE);
        }
        
        // The paid row depends only on the response's isShowPaid flag.
        if (res.isShowPaid()) {
            paidV.setVisibility(View.VISIBLE);
            paidTV.setText(res.getTotalAmountPaid());
        } else {
            paidV.setVisibility(View.GONE);
        }

        // 显示优惠券金额
        if (DataManager.isShowTicketMoney(this.res.getCouponRecordSum())){
            // The coupon sum is shown with a "￥" prefix.
            ticketV.setVisibility(View.VISIBLE);
            ticketMoneyTV.setText("￥" + this.res.getCouponRecordSum());
        } else {
            ticketV.setVisibility(View.GONE);
        }
    }

    /**
     * Entry point for this screen: stores the order id under TAG and starts the activity from the
     * given context.
     */
    public static void open(Context context, String orderId) {
        Intent intent = new Intent(context, BuyOrderDetailActivity.class);
        intent.putExtra(TAG, orderId);
        context.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.act_buy_order_detail_number_copy) {
            ClipboardManager clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            // Copies the order number as plain text with the label "SN".
            clipboardManager.setPrimaryClip(ClipData.newPlainText("SN", res.getSn()));
            ToastUtil.show("复制成功");
        } else if (v.getId() == R.id.act_buy_order_detail_store_root) {
            // Opens the store screen for this order's store pid, using the context inherited from
            // BaseActivity.
            BuyStoreDetailActivity.open(context, res.getStorePo().getPid());
        }
    }

    /**
     * 订单状态刷新
     *
     * @param event 消息对象
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onOrderListRefresh(BuyOrderRefreshEvent event) {
        // Because the subscription is sticky, an event posted earlier is also delivered when this
        // subscriber registers. Each delivery runs on the main thread and reloads the whole order,
        // refilling every view through updateData.
        requestData();
    }

}
