/*
 * Shows the detail of one red-envelope record, choosing its layout sections by the record's type.
 * open passes the record id under the TAG extra, and initData reads it back. initEvent sets up the
 * order list and retry, then sends the first request. On success the callback stores the response
 * in res and builds a BuyRedPackageDayBean from the record. updateData then uses that bean to set
 * the title and amount and to pick one of the four set*State methods. Each of those methods shows
 * or hides the shared order, person, product, count and ratio rows. The order-detail link, once a
 * state method registers it, reads res again when tapped.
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
 * 描述: 买客-钱包-红包收支-订单详情
 */
public class BuyRedPackageDetailActivity extends BuyBaseActivity implements View.OnClickListener {
    /**
     * Also used as the intent extra key for the record id, both in open and in initData.
     */
    public static final String TAG = "BuyRedPackageDetailActivity";
    /**
     * This boolean extra key is never set by open, so it stays false on that path and the hint row
     * keeps its layout visibility.
     */
    public static final String HINT = "HINT";

    private LoadView loadView;
    private TitleView titleView;
    private TextView moneyTV; //金额
    private View orderNumberV; //订单编号-根布局
    private TextView orderNumberTV; //订单编号
    private View peopleV; //付款人、收款人-根布局
    private TextView dateTV; //日期
    private TextView dateValueTV; //时间
    private RecyclerView orderRV; //订单详情
    private ImageView peopleIconIV; //头像
    private TextView peopleNameTV; //姓名
    private TextView peopleTV; //收/付款人
    private View countV; //笔数-视图根
    private TextView countTV; //笔数-值
    private View proportionV; //红包比例-视图根
    private TextView proportionTV; //红包比例
    private View productV; //商品-视图根
    private ImageView productIV; //商品图片
    private TextView productTV; //商品名字
    private MoneyTextView productPriceTV; //商品价格
    private TextView hintTV;

    /**
     * Sent to buyRedPackageDetail on the first load and on every retry.
     */
    private String recordId;
    private BuyOrderAdapter adapter;
    /**
     * Null until the first successful load, then replaced on each reload. The state methods and
     * onClick read it.
     */
    private BuyRedPackageDetailRes res;
    /**
     * Rebuilt from res on every load. Its type picks the layout branch and its type name becomes
     * the title.
     */
    private BuyRedPackageDayBean bean;

    /**
     * Sends the screen through the caller's swipe-back helper instead of a plain startActivity.
     */
    public static void open(BaseActivity activity, String recordId) {
        Intent intent = new Intent(activity, BuyRedPackageDetailActivity.class);
        intent.putExtra(TAG, recordId);
        activity.getSwipeBackHelper().forward(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_buy_red_package_detail;
    }

    @Override
    protected void initView() {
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
        adapter = new BuyOrderAdapter(this, this, null);
        // The title starts empty and is filled in updateData once the record type is known.
        titleView.setWhiteTheme("");
    }

    @Override
    protected void initEvent() {
        adapter.setToDetail(false);
        orderRV.setLayoutManager(new LinearLayoutManager(this));
        // Stops the order list from scrolling on its own, so it moves together with the rest of
        // the page.
        orderRV.setNestedScrollingEnabled(false);
        orderRV.setAdapter(adapter);
        // Tapping retry in the load view repeats the same request with the same recordId.
        loadView.setOnClickAgainListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestData();
            }
        });
        requestData();
    }

    private void requestData() {
        buyHttpManager.buyRedPackageDetail(recordId, new LoadCallback<BuyRedPackageDetailRes>(loadView) {
            @Override
            protected void onLoadSuccess(BuyRedPackageDetailRes data) {
                res = data;
                // Order info is optional. When it is present, each item's original price is set to
                // its price before setOrderState hands the items to the adapter.
                if (!ObjectUtil.isNull(res.getOrdersInfo())) {
                    for (BuyOrderChildRes item : res.getOrdersInfo().getOrderItemPoList()) {
                        item.setOriginPrice(item.getPrice());
                    }
                }
                // The bean is built from the record, not from order info, so title, amount and
                // type are available even when there is no order.
                bean = new BuyRedPackageDayBean();
                bean.setType(res.getRedEnvelopeRecord().getType());
                bean.setMoney(res.getRedEnvelopeRecord().getMoney());
                bean.setDate(res.getRedEnvelopeRecord().getCreatedDate());
                updateData();
            }
        });
    }

    private void updateData() {
        // getTypeName is derived inside the bean from the type set above.
        titleView.setTitle(bean.getTypeName()); //标题
        moneyTV.setText(bean.getMoney()); //金额
        // Types 1 to 6 each choose a layout. Any other type leaves only the title and amount
        // filled and keeps the layout's default visibility.
        switch (bean.getType()) {
            case 1: //购买商品
                setBuyState();
                break;
            case 2: //分享收入
                setShareState();
                break;
            case 3: //付款人
                setTransferState(true);
                break;
            case 4: //收款人
                setTransferState(false);
                break;
            case 5:
                setOrderState();
            case 6:
                setOrderState();
                break;
            default:
                break;
        }
        // This check runs after the type branch, so any type can show the hint.
        if (getIntent().getBooleanExtra(HINT, false)) {
            hintTV.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 转账交易
     */
    private void setTransferState(boolean isPayer) {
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
        dateValueTV.setText(DateFormatUtils.format(bean.getDate(), "yyyy-MM-dd HH:mm:ss"));

        peopleTV.setText(isPayer ? "付款人" : "收款人");
        countV.setVisibility(View.GONE);
        proportionV.setVisibility(View.GONE);
    }

    /**
     * 分享收入
     */
    private void setShareState() {
        orderNumberV.setVisibility(View.GONE);
        peopleV.setVisibility(View.VISIBLE);
        peopleNameTV.setText(res.getUser().getNickname());
        ImageLoadManager.setIcon(peopleIconIV, res.getUser().getHeadpic(), R.mipmap.img_user_default);
        dateTV.setText("购买时间");
        dateValueTV.setText(DateFormatUtils.format(res.getOrdersInfo().getCreatedDate(), "yyyy-MM-dd HH:mm:ss"));

        // The single product card takes the place of the order item list.
        productV.setVisibility(View.VISIBLE);
        orderRV.setVisibility(View.GONE);
        ImageLoadManager.setImageFillet(productIV, res.getProductImg(), R.mipmap.img_product_default, 5);
        productTV.setText(res.getProductName());
        // The price, count and ratio rows are each hidden when their string is null or empty.
        // Otherwise they are made visible, so a reused view does not keep an old state.
        if (TextUtils.isEmpty(res.getProductPrice())) { //商品价格
            productPriceTV.setVisibility(View.GONE);
        } else {
            productPriceTV.setVisibility(View.VISIBLE);
            productPriceTV.setMoney(res.getProductPrice());
        }

        if (TextUtils.isEmpty(res.getCount())) { //购买数量
            countV.setVisibility(View.GONE);
        } else {
            countV.setVisibility(View.VISIBLE);
            countTV.setText(res.getCount());
        }

        // Uses the share ratio, where setBuyState uses the buy ratio for the same row.
        if (TextUtils.isEmpty(res.getShareRadio())) { //分享商品比例
            proportionV.setVisibility(View.GONE);
        } else {
            proportionV.setVisibility(View.VISIBLE);
            ViewLoadManager.setRatio(proportionTV, res.getShareRadio());
        }
    }

    /**
     * 订单信息
     */
    private void setOrderState() {
        orderNumberTV.setText(res.getOrdersInfo().getSn());
        orderNumberV.setVisibility(View.VISIBLE);
        peopleV.setVisibility(View.GONE);
        // The link gets its listener only in setOrderState and setBuyState, so onClick can rely on
        // order info having loaded.
        findViewById(R.id.act_buy_red_package_detail_order_detail).setOnClickListener(this);
        dateTV.setText("订单时间");
        dateValueTV.setText(DateFormatUtils.format(res.getOrdersInfo().getCreatedDate(), "yyyy-MM-dd HH:mm:ss"));

        // The items reach the adapter with the original prices already set in requestData.
        adapter.setData(res.getOrdersInfo().getOrderItemPoList());
        countV.setVisibility(View.GONE);
        proportionV.setVisibility(View.GONE);
    }

    /**
     * 购买商品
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
        if (TextUtils.isEmpty(res.getProductPrice())) { //商品价格
            productPriceTV.setVisibility(View.GONE);
        } else {
            productPriceTV.setVisibility(View.VISIBLE);
            productPriceTV.setMoney(res.getProductPrice());
        }

        if (TextUtils.isEmpty(res.getCount())) { //购买数量
            countV.setVisibility(View.GONE);
        } else {
            countV.setVisibility(View.VISIBLE);
            countTV.setText(res.getCount());
        }

        // Uses the buy ratio, where setShareState uses the share ratio.
        if (TextUtils.isEmpty(res.getBuyRadio())) { //购买商品比例
            proportionV.setVisibility(View.GONE);
        } else {
            proportionV.setVisibility(View.VISIBLE);
            ViewLoadManager.setRatio(proportionTV, res.getBuyRadio());
        }
    }

    @Override
    public void onClick(View v) {
        // This id is the only one handled. Clicks on views registered through the adapter fall
        // through and do nothing here.
        if (v.getId() == R.id.act_buy_red_package_detail_order_detail) {
            BuyOrderDetailActivity.open(this, res.getOrdersInfo().getPid());
        }
    }
}
