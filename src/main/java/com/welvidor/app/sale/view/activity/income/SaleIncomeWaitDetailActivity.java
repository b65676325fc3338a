/*
 * Shows one pending income record in detail. The screen is started with a record id, fetches that
 * record, and fills the money, product, buyer, count, ratio, time and hint views from it. initView
 * looks up all views, initData reads the id written by open(), and initEvent shows the hint view
 * and starts the request. Only a successful load is handled here: the response is stored in res
 * and updateData copies it to the screen. Other load outcomes are left to LoadCallback, which is
 * given the load view. Optional fields that arrive empty hide their whole row instead of showing
 * blank text.
 */
package com.welvidor.app.sale.view.activity.income;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvidor.app.assembly.manager.ImageLoadManager;
import com.welvidor.app.assembly.view.widget.LoadView;
import com.welvidor.app.assembly.view.widget.MoneyTextView;
import com.welvidor.app.assembly.view.widget.TitleView;
import com.welvidor.app.assembly.view.widget.picker.DateFormatUtils;
import com.welvidor.app.base.view.BaseActivity;
import com.welvidor.app.common.callback.LoadCallback;
import com.welvidor.app.common.manager.ViewLoadManager;
import com.welvidor.app.sale.R;
import com.welvidor.app.sale.data.res.SaleIncomeDetailRes;
import com.welvidor.app.sale.view.base.SaleBaseActivity;

/**
 * Detail screen for one pending income record, reached from the pending list through open().
 */
public class SaleIncomeWaitDetailActivity extends SaleBaseActivity {

    public static final String HINT = "HINT";
    public static final String TAG = "SaleIncomeDetailActivity";

    private TextView moneyTV;
    private TextView productNameTV;
    private MoneyTextView productMoneyTV;
    private TextView userNameTV;
    private TextView userCountTV;
    private TextView proportionTV;
    private TextView dateTV;
    private ImageView productImgIV;
    private TextView hintTV;
    private TextView moneyHintTV;
    private LoadView loadView;

    private View countV;
    private View proportionV;
    private String recordId;
    /**
     * Assigned in onLoadSuccess just before updateData, which is the only method that reads it.
     */
    private SaleIncomeDetailRes res;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_sale_income_detail;
    }

    @Override
    protected void initView() {
        new TitleView(this).setWhiteTheme("收入详情");
        moneyTV = findViewById(R.id.act_sale_income_detail_money);
        productNameTV = findViewById(R.id.act_sale_income_detail_product_name);
        productMoneyTV = findViewById(R.id.act_sale_income_detail_product_money);
        userNameTV = findViewById(R.id.act_sale_income_detail_user_name);
        userCountTV = findViewById(R.id.act_sale_income_detail_user_count);
        proportionTV = findViewById(R.id.act_sale_income_detail_proportion);
        dateTV = findViewById(R.id.act_sale_income_detail_date);
        productImgIV = findViewById(R.id.act_sale_income_detail_product_img);
        loadView = findViewById(R.id.act_sale_income_detail_load);
        countV = findViewById(R.id.act_sale_income_detail_root);
        proportionV = findViewById(R.id.act_sale_income_detail_proportion_root);
        hintTV = findViewById(R.id.act_buy_red_package_detail_hint);
        moneyHintTV = findViewById(R.id.act_sale_income_detail_money_hint);
    }

    @Override
    protected void initData() {
        // Uses the same key that open() writes. A start without that extra leaves the id null,
        // because getStringExtra returns null for a missing key.
        recordId = getIntent().getStringExtra(TAG);
    }

    @Override
    protected void initEvent() {
        // Made visible before the request. Its text is filled in only after a successful load.
        hintTV.setVisibility(View.VISIBLE);
        requestData();
    }

    private void requestData() {
        // The load view passed in is what LoadCallback works with. This class overrides only the
        // success case.
        saleHttpManager.getIncomeRecordWaitDetail(recordId, new LoadCallback<SaleIncomeDetailRes>(loadView) {
            @Override
            protected void onLoadSuccess(SaleIncomeDetailRes data) {
                SaleIncomeWaitDetailActivity.this.res = data;
                updateData();
            }
        });
    }

    /**
     * Must run after res is set. TextUtils.isEmpty treats both null and an empty string as empty,
     * so a missing price hides the price view, and a missing count or ratio hides the whole row
     * (countV or proportionV), not only its text.
     */
    private void updateData() {
        moneyTV.setText(res.getMoney());
        productNameTV.setText(res.getProductName());
        if (TextUtils.isEmpty(res.getProductPrice())) {
            productMoneyTV.setVisibility(View.GONE);
        } else {
            productMoneyTV.setVisibility(View.VISIBLE);
            productMoneyTV.setMoney(res.getProductPrice());
        }
        if (TextUtils.isEmpty(res.getCount())) {
            countV.setVisibility(View.GONE);
        } else {
            countV.setVisibility(View.VISIBLE);
            userCountTV.setText(res.getCount());
        }
        if (TextUtils.isEmpty(res.getRadio())) {
            proportionV.setVisibility(View.GONE);
        } else {
            proportionV.setVisibility(View.VISIBLE);
            // The ratio text is set through ViewLoadManager rather than assigned directly.
            ViewLoadManager.setRatio(proportionTV, res.getRadio());
        }
        // The buyer's nickname comes from the nested order info object, not from the record
        // itself.
        userNameTV.setText(res.getOrdersInfoPo().getNickname());
        // This pattern yields a 24-hour year-month-day hour:minute string.
        dateTV.setText(DateFormatUtils.format(res.getCreatedDate(), "yyyy-MM-dd HH:mm"));
        ImageLoadManager.setImageFillet(productImgIV, res.getProductImg(), R.mipmap.img_product_default, 5);
        hintTV.setText(res.getWaitConfirmHint());
        // A true flag shows the extra money hint. False removes it from the layout with GONE
        // rather than leaving an empty gap.
        moneyHintTV.setVisibility(res.getWaitMoneyHint() ? View.VISIBLE : View.GONE);
    }

    /**
     * Passes only the record id, so the detail is fetched fresh on each start.
     */
    public static void open(BaseActivity activity, String recordId) {
        Intent intent = new Intent(activity, SaleIncomeWaitDetailActivity.class);
        intent.putExtra(TAG, recordId);
        activity.getSwipeBackHelper().forward(intent);
    }

}
