/*
 * Income-detail screen for one income record. The record id arrives in the intent under TAG and is
 * fetched once through a LoadCallback bound to loadView. The result fills the money, product,
 * buyer nickname, count, ratio and date fields. Product price, count and ratio are hidden when the
 * server value is null or empty. The second open overload also passes a flag that reveals an extra
 * hint line.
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
 * 收入详情
 * <p>
 */
public class SaleIncomeDetailActivity extends SaleBaseActivity {
    /**
     * Intent key for the hint flag; when it is absent the flag reads as false.
     */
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
    private LoadView loadView;
    private String recordId;
    private SaleIncomeDetailRes res;
    private View countV;
    private View proportionV;
    private TextView hintTV;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_sale_income_detail;
    }

    @Override
    protected void initView() {
        new TitleView(this)
                .setWhiteTheme("收入详情");
        moneyTV = findViewById(R.id.act_sale_income_detail_money);
        productNameTV = findViewById(R.id.act_sale_income_detail_product_name);
        productMoneyTV = findViewById(R.id.act_sale_income_detail_product_money);
        userNameTV = findViewById(R.id.act_sale_income_detail_user_name);
        userCountTV = findViewById(R.id.act_sale_income_detail_user_count);
        proportionTV = findViewById(R.id.act_sale_income_detail_proportion);
        dateTV = findViewById(R.id.act_sale_income_detail_date);
        productImgIV = findViewById(R.id.act_sale_income_detail_product_img);
        loadView = findViewById(R.id.act_sale_income_detail_load);
        // countV is shown or hidden as a whole, together with the count value inside it.
        countV = findViewById(R.id.act_sale_income_detail_root);
        proportionV = findViewById(R.id.act_sale_income_detail_proportion_root);
        hintTV = findViewById(R.id.act_buy_red_package_detail_hint);
    }

    @Override
    protected void initData() {
        recordId = getIntent().getStringExtra(TAG);
    }

    @Override
    protected void initEvent() {
        requestData();
    }

    //==========================================================================================
    //                                        | 私有方法 |
    //==========================================================================================

    /**
     * 请求数据
     */
    private void requestData() {
        // LoadCallback is bound to loadView; only the success path is handled here.
        saleHttpManager.getIncomeRecordDetail(recordId, new LoadCallback<SaleIncomeDetailRes>(loadView) {
            @Override
            protected void onLoadSuccess(SaleIncomeDetailRes res) {
                // Stored in the field because updateData reads the response from there.
                SaleIncomeDetailActivity.this.res = res;
                updateData();
            }
        });
    }

    /**
     * 更新数据
     */
    private void updateData() {
        moneyTV.setText(res.getMoney());
        productNameTV.setText(res.getProductName());

        // TextUtils.isEmpty treats both null and "" as empty. Each optional block sets VISIBLE
        // explicitly as well as GONE, so the view state always matches the current response.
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
            // Ratio formatting is delegated to ViewLoadManager.setRatio rather than written as
            // plain text.
            ViewLoadManager.setRatio(proportionTV, res.getRadio());
        }

        // Requires the response to carry an order info object, since its nickname is read without
        // a check.
        userNameTV.setText(res.getOrdersInfoPo().getNickname());
        dateTV.setText(DateFormatUtils.format(res.getCreatedDate(), "yyyy-MM-dd HH:mm"));
        // The default product image is passed along with the product image URL.
        ImageLoadManager.setImageFillet(productImgIV, res.getProductImg(), R.mipmap.img_product_default, 5);

        // The hint is only ever made visible here, so without the flag it keeps the visibility set
        // in the layout.
        if (getIntent().getBooleanExtra(HINT, false)) {
            hintTV.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Opens without the hint flag, so the hint line is not revealed.
     */
    public static void open(BaseActivity context, String pid) {
        Intent intent = new Intent(context, SaleIncomeDetailActivity.class);
        intent.putExtra(TAG, pid);
        context.getSwipeBackHelper().forward(intent);
    }

    public static void open(BaseActivity context, String pid, boolean hint) {
        Intent intent = new Intent(context, SaleIncomeDetailActivity.class);
        intent.putExtra(TAG, pid);
        intent.putExtra(HINT, hint);
        context.getSwipeBackHelper().forward(intent);
    }
}
