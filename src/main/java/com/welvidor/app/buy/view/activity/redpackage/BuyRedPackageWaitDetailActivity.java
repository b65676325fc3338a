/*
 * Shows the detail of one pending red-package record. open() packs a record id and a numeric type
 * into the Intent, initData reads them back, and initEvent wires the order list and the retry
 * button before firing the first request. requestData fetches the detail through buyHttpManager,
 * keeps the response in res, condenses the record into a BuyRedPackageDayBean and calls
 * updateData. updateData switches on the bean's type to one of the set...State methods, each of
 * which chooses which layout sections show and fills them from res.
 */
package com.welvidor.app.buy.view.activity.redpackage;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welvidor.app.assembly.manager.ImageLoadManager;
import com.welvidor.app.assembly.view.widget.LoadView;
import com.welvidor.app.assembly.view.widget.MoneyTextView;
import com.welvidor.app.assembly.view.widget.TitleView;
import com.welvidor.app.assembly.view.widget.picker.DateFormatUtils;
import com.welvidor.app.base.util.ObjectUtil;
import com.welvidor.app.base.view.BaseActivity;
import com.welvidor.app.buy.R;
import com.welvidor.app.buy.adapter.BuyOrderAdapter;
import com.welvidor.app.buy.data.bean.BuyRedPackageDayBean;
import com.welvidor.app.buy.data.res.order.BuyOrderChildRes;
import com.welvidor.app.buy.data.res.packet.BuyRedPackageDetailRes;
import com.welvidor.app.buy.view.activity.order.BuyOrderDetailActivity;
import com.welvidor.app.buy.view.base.BuyBaseActivity;
import com.welvidor.app.common.callback.LoadCallback;
import com.welvidor.app.common.manager.ViewLoadManager;

/**
 * The activity is its own click listener, so it can be registered on the order-detail button that
 * setOrderState and setBuyState enable.
 */
public class BuyRedPackageWaitDetailActivity extends BuyBaseActivity implements View.OnClickListener {

    /**
     * Despite the name, this is the Intent extra key under which open() stores the record id, not
     * a log tag.
     */
    public static final String TAG = "BuyRedPackageDetailActivity";
    /**
     * Extra key for the record type, which is always stored as a String.
     */
    public static final String TYPE = "TYPE";

    private TitleView titleView;

    private LoadView loadView;

    /**
     * Last successful response, null until the first load completes; every set...State method and
     * onClick read from it.
     */
    private BuyRedPackageDetailRes res;

    /**
     * Summary of the record built anew on each load; updateData takes the title, money, type,
     * status hint and refund flag from it.
     */
    private BuyRedPackageDayBean bean;

    /**
     * Read once from the Intent and resent unchanged on every retry, together with type.
     */
    private String recordId;

    private String type;

    private TextView moneyTV;

    private View orderNumberV;
    private TextView orderNumberTV;

    private View peopleV;
    private TextView dateTV;
    private TextView dateValueTV;

    private RecyclerView orderRV;

    private BuyOrderAdapter adapter;

    private ImageView peopleIconIV;
    private TextView peopleNameTV;
    private TextView peopleTV;

    private TextView countTV;
    private TextView proportionTV;

    private View countV;
    private View proportionV;

    private View productV;
    private TextView productTV;
    private ImageView productIV;
    private MoneyTextView productPriceTV;

    private TextView hintTV;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_buy_red_package_detail;
    }

    @Override
    protected void initView() {
        // The title bar is built around the activity rather than found by id; initData applies its
        // white theme afterwards.
        titleView = new TitleView(this);
        loadView = findViewById(R.id.act_buy_red_Package_detail_load);
        moneyTV = findViewById(R.id.act_buy_red_package_detail_money);
        orderNumberV = findViewById(R.id.act_buy_red_package_detail_order_root);
        orderNumberTV = findViewById(R.id.act_buy_red_package_detail_order_sn);
        peopleV = findViewById(R.id.act_buy_red_package_detail_people_root);
        dateTV = findViewById(R.id.act_buy_red_package_detail_date);
        dateValueTV = findViewById(R.id.act_buy_red_package_detail_date_value);
        orderRV = findViewById(R.id.act_buy_red_package_detail_order);
        peopleIconIV = findViewById(R.id.act_buy_red_package_detail_people_icon);
        peopleNameTV = findViewById(R.id.act_buy_red_package_detail_people_name);
        peopleTV = findViewById(R.id.act_buy_red_package_detail_people);
        countTV = findViewById(R.id.act_buy_red_package_detail_count_value);
        proportionTV = findViewById(R.id.act_buy_red_package_detail_proportion_value);
        countV = findViewById(R.id.act_buy_red_package_detail_count_root);
        proportionV = findViewById(R.id.act_buy_red_package_detail_proportion_root);
        productV = findViewById(R.id.act_buy_red_package_detail_product_root);
        productTV = findViewById(R.id.act_buy_red_package_detail_product_name);
        productIV = findViewById(R.id.act_buy_red_package_detail_product_img);
        productPriceTV = findViewById(R.id.act_buy_red_package_detail_product_price);
        hintTV = findViewById(R.id.act_buy_red_package_detail_hint);
    }

    @Override
    protected void initData() {
        recordId = getIntent().getStringExtra(TAG);
        type = getIntent().getStringExtra(TYPE);
        // initEvent attaches this adapter to orderRV, so it has to exist before initEvent runs.
        adapter = new BuyOrderAdapter(this, this, null);
        titleView.setWhiteTheme("");
    }

    @Override
    protected void initEvent() {
        adapter.setToDetail(false);
        orderRV.setLayoutManager(new LinearLayoutManager(this));
        // Nested scrolling is turned off so the list does not handle nested scroll itself.
        orderRV.setNestedScrollingEnabled(false);
        orderRV.setAdapter(adapter);
        // Retry re-issues the same request with the same recordId and type.
        loadView.setOnClickAgainListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestData();
            }
        });
        // The hint row is shown before any data arrives; updateData sets its text later.
        hintTV.setVisibility(View.VISIBLE);
        requestData();
    }

    private void requestData() {
        // The callback is bound to loadView and only the success path is overridden here, so
        // failures are left to LoadCallback.
        buyHttpManager.buyRedPackageWaitDetail(recordId, type, new LoadCallback<BuyRedPackageDetailRes>(loadView) {
            @Override
            protected void onLoadSuccess(BuyRedPackageDetailRes s) {
                res = s;
                // When order info is present, each item's origin price is overwritten with its
                // current price; inside the loop res names the item, shadowing the field.
                if (!ObjectUtil.isNull(res.getOrdersInfo())) {
                    for (BuyOrderChildRes res : res.getOrdersInfo().getOrderItemPoList()) {
                        res.setOriginPrice(res.getPrice());
                    }
                }
                bean = new BuyRedPackageDayBean();
                bean.setType(s.getRedEnvelopeRecord().getType());
                bean.setMoney(s.getRedEnvelopeRecord().getMoney());
                bean.setDate(s.getRedEnvelopeRecord().getCreatedDate());
                // With no order info the status becomes an empty string rather than null.
                bean.setStatus(res.getOrdersInfo() == null ? "" : res.getOrdersInfo().getRefundStatus());
                updateData();
            }
        });
    }

    private void updateData() {
        titleView.setTitle(bean.getTypeName());
        moneyTV.setText(bean.getMoney());
        // Routing by type: 1 goes to setBuyState, 2 to setShareState, 3 and 4 to setTransferState
        // with isPay true and false, 5 and 6 to setOrderState; any other value leaves the sections
        // as the layout defines them.
        switch (bean.getType()) {
            case 1:
                setBuyState();
                break;
            case 2:
                setShareState();
                break;
            case 3:
                setTransferState(true);
                break;
            case 4:
                setTransferState(false);
                break;
            case 5:
                setOrderState();
            case 6:
                setOrderState();
                break;
        }
        hintTV.setText(bean.getStatusHint());
        // The money hint row is shown only while the bean reports getShowRefund() as true.
        findViewById(R.id.act_buy_red_package_detail_money_hint).setVisibility(!bean.getShowRefund() ? View.GONE : View.VISIBLE);
    }

    /**
     * isPay picks the role label: type 3 shows the payer label, type 4 the payee label. A missing
     * user hides the avatar and shows a placeholder name instead of failing.
     */
    private void setTransferState(boolean isPay) {
        orderNumberV.setVisibility(View.GONE);
        peopleV.setVisibility(View.VISIBLE);
        if (!ObjectUtil.isNull(res.getUser())) {
            peopleNameTV.setText(res.getUser().getNickname());
            ImageLoadManager.setIcon(peopleIconIV, res.getUser().getHeadpic(), R.mipmap.img_user_default);
            peopleIconIV.setVisibility(View.VISIBLE);
        } else {
            peopleIconIV.setVisibility(View.GONE);
            peopleNameTV.setText("暂无");
        }
        dateTV.setText("转账时间");
        // The time shown is the record's own creation date, not an order date as in the other
        // states.
        dateValueTV.setText(DateFormatUtils.format(bean.getDate(), "yyyy-MM-dd HH:mm:ss"));
        peopleTV.setText(isPay ? "付款人" : "收款人");
        countV.setVisibility(View.GONE);
        proportionV.setVisibility(View.GONE);
    }

    /**
     * Shows a single product card and hides the order list. The count and ratio rows appear only
     * when their strings are non-empty; for example, an empty shareRadio hides the proportion row.
     */
    private void setShareState() {
        orderNumberV.setVisibility(View.GONE);
        peopleV.setVisibility(View.VISIBLE);
        peopleNameTV.setText(res.getUser().getNickname());
        ImageLoadManager.setIcon(peopleIconIV, res.getUser().getHeadpic(), R.mipmap.img_user_default);
        dateTV.setText("购买时间");
        // The date comes from ordersInfo, so this state reads the order block from the response.
        dateValueTV.setText(DateFormatUtils.format(res.getOrdersInfo().getCreatedDate(), "yyyy-MM-dd HH:mm:ss"));
        productV.setVisibility(View.VISIBLE);
        orderRV.setVisibility(View.GONE);
        ImageLoadManager.setImageFillet(productIV, res.getProductImg(), R.mipmap.img_product_default, 5);
        productTV.setText(res.getProductName());
        if (TextUtils.isEmpty(res.getProductPrice())) {
            productPriceTV.setVisibility(View.GONE);
        } else {
            productPriceTV.setVisibility(View.VISIBLE);
            productPriceTV.setMoney(res.getProductPrice());
        }
        if (TextUtils.isEmpty(res.getCount())) {
            countV.setVisibility(View.GONE);
        } else {
            countV.setVisibility(View.VISIBLE);
            countTV.setText(res.getCount());
        }
        if (TextUtils.isEmpty(res.getShareRadio())) {
            proportionV.setVisibility(View.GONE);
        } else {
            proportionV.setVisibility(View.VISIBLE);
            ViewLoadManager.setRatio(proportionTV, res.getShareRadio());
        }


    }

    /**
     * Lists every order item through the adapter instead of a product card, and hides the count
     * and ratio rows.
     */
    private void setOrderState() {
        orderNumberTV.setText(res.getOrdersInfo().getSn());
        orderNumberV.setVisibility(View.VISIBLE);
        peopleV.setVisibility(View.GONE);
        // The order-detail listener is only attached here and in setBuyState, so the button
        // responds only for types 1, 5 and 6.
        findViewById(R.id.act_buy_red_package_detail_order_detail).setOnClickListener(this);
        dateTV.setText("订单时间");
        dateValueTV.setText(DateFormatUtils.format(res.getOrdersInfo().getCreatedDate(), "yyyy-MM-dd HH:mm:ss"));
        adapter.setData(res.getOrdersInfo().getOrderItemPoList());
        countV.setVisibility(View.GONE);
        proportionV.setVisibility(View.GONE);
    }

    /**
     * Like setShareState, but it shows the order number row instead of the people row and takes
     * its ratio from getBuyRadio.
     */
    private void setBuyState() {
        orderNumberTV.setText(res.getOrdersInfo().getSn());
        orderNumberV.setVisibility(View.VISIBLE);
        peopleV.setVisibility(View.GONE);
        findViewById(R.id.act_buy_red_package_detail_order_detail).setOnClickListener(this);
        dateTV.setText("订单时间");
        dateValueTV.setText(DateFormatUtils.format(res.getOrdersInfo().getCreatedDate(), "yyyy-MM-dd HH:mm:ss"));
        productV.setVisibility(View.VISIBLE);
        orderRV.setVisibility(View.GONE);
        ImageLoadManager.setImageFillet(productIV, res.getProductImg(), R.mipmap.img_product_default, 5);
        productTV.setText(res.getProductName());
        if (TextUtils.isEmpty(res.getProductPrice())) {
            productPriceTV.setVisibility(View.GONE);
        } else {
            productPriceTV.setVisibility(View.VISIBLE);
            productPriceTV.setMoney(res.getProductPrice());
        }
        if (TextUtils.isEmpty(res.getCount())) {
            countV.setVisibility(View.GONE);
        } else {
            countV.setVisibility(View.VISIBLE);
            countTV.setText(res.getCount());
        }
        if (TextUtils.isEmpty(res.getBuyRadio())) {
            proportionV.setVisibility(View.GONE);
        } else {
            proportionV.setVisibility(View.VISIBLE);
            ViewLoadManager.setRatio(proportionTV, res.getBuyRadio());
        }


    }

    /**
     * Entry point for other screens; the swipe-back helper of the calling activity performs the
     * navigation.
     */
    public static void open(BaseActivity activity, String recordId, Integer type) {
        Intent i = new Intent(activity, BuyRedPackageWaitDetailActivity.class);
        i.putExtra(TAG, recordId);
        // The Integer goes through String.valueOf(Object), so a null type arrives as the string
        // "null".
        i.putExtra(TYPE, String.valueOf(type));
        activity.getSwipeBackHelper().forward(i);
    }

    @Override
    public void onClick(View v) {
        // Only the order-detail button is handled; clicks from any other view are ignored.
        if (v.getId() == R.id.act_buy_red_package_detail_order_detail) {
            // Opens the order detail for the pid of the order loaded into res.
            BuyOrderDetailActivity.open(this, res.getOrdersInfo().getPid());
        }
    }
}
