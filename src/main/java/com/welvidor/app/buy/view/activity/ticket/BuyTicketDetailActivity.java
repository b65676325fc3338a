/*
 * Shows the detail of one coupon record, looked up by an id passed in the starting intent. open()
 * stores the id under TAG, and initData() reads it back into recordId. initEvent() sets up the
 * order list and the retry hook, then calls requestData(). A successful response is kept in res,
 * and updateData() fills the title, amount and hint before picking a layout from the record's
 * type. initData() must run before initEvent(), because initEvent() configures the adapter that
 * initData() creates.
 */
package com.welvidor.app.buy.view.activity.ticket;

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
import com.welvidor.app.base.util.StringUtil;
import com.welvidor.app.base.view.BaseActivity;
import com.welvidor.app.buy.R;
import com.welvidor.app.buy.adapter.BuyOrderAdapter;
import com.welvidor.app.buy.data.res.order.BuyOrderChildRes;
import com.welvidor.app.buy.data.res.ticket.BuyTicketDetailRes;
import com.welvidor.app.buy.view.activity.order.BuyOrderDetailActivity;
import com.welvidor.app.buy.view.base.BuyBaseActivity;
import com.welvidor.app.common.callback.LoadCallback;
import com.welvidor.app.common.manager.ViewLoadManager;

import java.util.ArrayList;
import java.util.List;

public class BuyTicketDetailActivity extends BuyBaseActivity implements View.OnClickListener {

    /**
     * Doubles as the intent extra key for the record id, written by open() and read in initData().
     */
    public static final String TAG = "BuyTicketDetailActivity";

    private TitleView titleView;
    private LoadView loadView;
    private TextView moneyTV;
    private BuyOrderAdapter adapter;
    private View orderNumberV;
    private TextView orderNumberTV;
    private TextView dateTV;
    private TextView dateValueTV;
    private RecyclerView orderRV;
    private ImageView peopleIconIV;
    private TextView peopleNameTV;
    private TextView peopleTV;
    private TextView countTV;
    private TextView proportionTV;
    private View productV;
    private TextView productTV;
    private ImageView productIV;
    private MoneyTextView productPriceTV;
    private View countV;
    private View proportionV;
    private View peopleV;
    private TextView hintTV;

    /**
     * Last successful response, null until the first load finishes; updateData(), each state
     * setter and onClick() read it without a null check.
     */
    private BuyTicketDetailRes res;
    /**
     * Sent unchanged on every request, including retries; it stays null if the activity was
     * started without the extra.
     */
    private String recordId;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_buy_ticket_detail;
    }

    @Override
    protected void initView() {
        // Built from the activity itself rather than looked up by id like the other views.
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
        hintTV = findViewById(R.id.act_buy_ticket_detail_hint);
    }

    @Override
    protected void initData() {
        recordId = getIntent().getStringExtra(TAG);

        // Starts with no data; only setOrderState() fills it, with a one-item list.
        adapter = new BuyOrderAdapter(this, this, null);
        titleView.setWhiteTheme("");
    }

    @Override
    protected void initEvent() {
        // Set before the adapter is attached to the RecyclerView.
        adapter.setToDetail(false);
        orderRV.setLayoutManager(new LinearLayoutManager(this));
        // Turning off nested scrolling makes the list scroll along with its enclosing page rather
        // than on its own.
        orderRV.setNestedScrollingEnabled(false);
        orderRV.setAdapter(adapter);

        // A retry repeats the same request with the same recordId; nothing from the earlier
        // response is cleared first.
        loadView.setOnClickAgainListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestData();
            }
        });

        requestData();
    }

    private void requestData() {
        // The callback is built with loadView, the same view whose retry click calls back into
        // this method.
        buyHttpManager.buyTicketDetail(recordId, new LoadCallback<BuyTicketDetailRes>(loadView) {
            @Override
            protected void onLoadSuccess(BuyTicketDetailRes t) {
                res = t;

                // Before rendering, each order item's originPrice is set to its price. This step
                // is skipped when ordersInfo is null, but when ordersInfo is present its item list
                // must be non-null.
                if (!ObjectUtil.isNull(res.getOrdersInfo())) {
                    for (BuyOrderChildRes c : res.getOrdersInfo().getOrderItemPoList()) {
                        c.setOriginPrice(c.getPrice());
                    }
                }

                updateData();
            }
        });
    }

    private void updateData() {
        // Requires couponRecord to be non-null; the title, amount and hint come from it for every
        // type.
        titleView.setTitle(res.getCouponRecord().getTypeName());
        moneyTV.setText(res.getCouponRecord().getMoney());
        String hint = res.getCouponRecord().getStatusHint(); //使用状态提示
        // A null or empty hint hides the row, so a stale hint from an earlier load does not stay
        // on screen.
        if (TextUtils.isEmpty(hint)) hintTV.setVisibility(View.GONE);
        else {
            hintTV.setVisibility(View.VISIBLE);
            hintTV.setText(hint);
        }
        int type = res.getCouponRecord().getType(); //优惠券类型
        // Type 3 takes the transfer layout, and types 4, 5 and 6 all take the order layout. Any
        // other value sets only the title, amount and hint, leaving the other rows as the layout
        // defines them.
        switch (type) {
            case 3:
                setTransferState(true);
                break;
            case 4:
            case 5:
            case 6:
                setOrderState();
                break;
        }
    }

    /**
     * Hides the order-number row and shows the person row. Its time comes from the coupon record's
     * createTime rather than from any order, so res.getOrdersInfo() may be null on this path.
     */
    private void setTransferState(boolean isInviter) {
        orderNumberV.setVisibility(View.GONE);
        peopleV.setVisibility(View.VISIBLE);
        if (!ObjectUtil.isNull(res.getUser())) {
            // The user name is shown in the masked form returned by StringUtil.encryptionPhone.
            // With no user, a fixed placeholder text is shown instead. The icon is hidden in both
            // branches.
            peopleNameTV.setText(StringUtil.encryptionPhone(res.getUser().getUserName()));
            peopleIconIV.setVisibility(View.GONE);
        } else {
            peopleIconIV.setVisibility(View.GONE);
            peopleNameTV.setText("暂无");
        }
        dateTV.setText("邀请时间");
        dateValueTV.setText(DateFormatUtils.format(res.getCouponRecord().getCreateTime(), "yyyy-MM-dd HH:mm:ss"));
        // isInviter only switches the label of the person row between two fixed texts.
        peopleTV.setText(isInviter ? "被邀请人手机号" : "邀请人");
        countV.setVisibility(View.GONE);
        proportionV.setVisibility(View.GONE);
    }

    /**
     * Shows a single product card in place of the order list, with the buyer's nickname and
     * avatar. It needs both user and ordersInfo to be non-null. The price, count and ratio rows
     * each appear only when their string is non-empty, and the ratio comes from shareRadio.
     */
    private void setShareState() {
        orderNumberV.setVisibility(View.GONE);
        peopleV.setVisibility(View.VISIBLE);
        peopleNameTV.setText(res.getUser().getNickname());
        ImageLoadManager.setIcon(peopleIconIV, res.getUser().getHeadpic(), R.mipmap.img_user_default);
        dateTV.setText("购买时间");
        dateValueTV.setText(DateFormatUtils.format(res.getOrdersInfo().getCreatedDate(), "yyyy-MM-dd HH:mm:ss"));
        productV.setVisibility(View.VISIBLE);
        orderRV.setVisibility(View.GONE);
        ImageLoadManager.setImageFillet(productIV, res.getProductImg(), R.mipmap.img_product_default, 5);
        productTV.setText(res.getProductName());
        if (TextUtils.isEmpty(res.getProductPrice())) productPriceTV.setVisibility(View.GONE);
        else {
            productPriceTV.setVisibility(View.VISIBLE);
            productPriceTV.setMoney(res.getProductPrice());
        }
        if (TextUtils.isEmpty(res.getCount())) countV.setVisibility(View.GONE);
        else {
            countV.setVisibility(View.VISIBLE);
            countTV.setText(res.getCount());
        }
        if (TextUtils.isEmpty(res.getShareRadio())) proportionV.setVisibility(View.GONE);
        else {
            proportionV.setVisibility(View.VISIBLE);
            ViewLoadManager.setRatio(proportionTV, res.getShareRadio());
        }
    }

    /**
     * Needs ordersInfo and orderItem to be non-null. This is where the order-detail button gets
     * its click listener, so onClick() can only fire after this path has run, when
     * res.getOrdersInfo() is known to exist.
     */
    private void setOrderState() {
        orderNumberTV.setText(res.getOrdersInfo().getSn());
        orderNumberV.setVisibility(View.VISIBLE);
        peopleV.setVisibility(View.GONE);
        findViewById(R.id.act_buy_red_package_detail_order_detail).setOnClickListener(this);
        dateTV.setText("订单时间");
        dateValueTV.setText(DateFormatUtils.format(res.getOrdersInfo().getCreatedDate(), "yyyy-MM-dd HH:mm:ss"));
        // The single order item is wrapped in a new list, because the adapter takes a list.
        List<BuyOrderChildRes> list = new ArrayList<>();
        list.add(res.getOrderItem());
        adapter.setData(list);
        countV.setVisibility(View.GONE);
        proportionV.setVisibility(View.GONE);
    }

    /**
     * Same product-card layout as setShareState(), but it shows the order number and wires the
     * order-detail button instead of the person row. The ratio row is driven by buyRadio rather
     * than shareRadio.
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
        if (TextUtils.isEmpty(res.getProductPrice())) productPriceTV.setVisibility(View.GONE);
        else {
            productPriceTV.setVisibility(View.VISIBLE);
            productPriceTV.setMoney(res.getProductPrice());
        }
        if (TextUtils.isEmpty(res.getCount())) countV.setVisibility(View.GONE);
        else {
            countV.setVisibility(View.VISIBLE);
            countTV.setText(res.getCount());
        }
        if (TextUtils.isEmpty(res.getBuyRadio())) proportionV.setVisibility(View.GONE);
        else {
            proportionV.setVisibility(View.VISIBLE);
            ViewLoadManager.setRatio(proportionTV, res.getBuyRadio());
        }
    }

    /**
     * The id is put under TAG, which initData() reads back.
     */
    public static void open(BaseActivity activity, String id) {
        Intent intent = new Intent(activity, BuyTicketDetailActivity.class);
        intent.putExtra(TAG, id);
        // Starts the activity through the caller's swipe-back helper rather than a plain
        // startActivity.
        activity.getSwipeBackHelper().forward(intent);
    }

    @Override
    public void onClick(View v) {
        // Only the order-detail button is handled; it opens that order using the pid from the
        // current response.
        if (v.getId() == R.id.act_buy_red_package_detail_order_detail) {
            BuyOrderDetailActivity.open(this, res.getOrdersInfo().getPid());
        }
    }

}
