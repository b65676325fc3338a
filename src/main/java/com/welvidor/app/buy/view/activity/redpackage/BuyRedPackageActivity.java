/*
 * Shows the wallet's red-envelope income summary: a total balance, this month's income and the
 * pending income. initView sets up the title bar, whose right-side text opens the detail list, and
 * looks up the three amount text views. initEvent makes the root area, the month block and the
 * pending block open their own screens. It then fires two independent requests that write straight
 * into those views. A failed request only shows a toast, so the affected view keeps whatever text
 * it had before.
 */
package com.welvidor.app.buy.view.activity.redpackage;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.lzy.okgo.OkGo;
import com.welvidor.app.assembly.view.widget.TitleView;
import com.welvidor.app.base.util.ToastUtil;
import com.welvidor.app.buy.R;
import com.welvidor.app.buy.Url;
import com.welvidor.app.buy.view.base.BuyBaseActivity;
import com.welvidor.app.common.callback.BaseCallback;
import com.welvidor.app.common.callback.DialogCallback;

import java.util.Map;

/**
 * 描述: 买客-钱包-红包收入
 */
public class BuyRedPackageActivity extends BuyBaseActivity {
    private View moneyV;
    private TextView moneyTV;
    private TextView waitTV;
    private TextView monthTV;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_buy_red_package;
    }

    @Override
    protected void initView() {
        // The title text is left fixed here, unlike the detail screen, which sets its title only
        // after loading.
        new TitleView(this).setWhiteTheme("红包收入")
                .addRightTxt("余额明细", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        start(BuyRedPackageListActivity.class);
                    }
                });
        moneyV = findViewById(R.id.act_buy_red_package_money);
        moneyTV = findViewById(R.id.act_buy_red_package_money_txt);
        monthTV = findViewById(R.id.act_buy_red_package_month_income_price);
        waitTV = findViewById(R.id.act_buy_red_package_wait_income_price);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initEvent() {
        findViewById(R.id.act_buy_red_package_root).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                start(BuyRedPackageListActivity.class);
            }
        });
        findViewById(R.id.act_buy_red_package_month_income).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                start(BuyRedPackageMonthActivity.class);
            }
        });
        findViewById(R.id.act_buy_red_package_wait_income).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                start(BuyRedPackageWaitActivity.class);
            }
        });
        // The two requests run in no fixed order and neither waits for the other. Their callbacks
        // write into moneyTV, monthTV and waitTV, so those fields must already be assigned before
        // a response arrives.
        requestRedPackage();
        requestIncome();
    }

    /**
     * 获取红包总金额
     */
    private void requestRedPackage() {
        // The response body is taken as an already formatted string and shown unchanged, with no
        // default if it is empty.
        OkGo.get(Url.buyRedPackageMoney()).execute(new DialogCallback<String>(this) {
            @Override
            protected void onFail(String msg) {
                ToastUtil.show(msg);
            }

            @Override
            protected void onSuccess(String money) {
                moneyTV.setText(money);
            }
        });
    }

    /**
     * 获取月、待收入
     */
    private void requestIncome() {
        buyHttpManager.buyRedPackageStatistics(new BaseCallback<Map<String, String>>() {
            @Override
            protected void onSuccess(Map<String, String> data) {
                // Map.get returns null for a key the server left out, and the empty check below
                // covers that case.
                String unBalance = data.get("confirmedRedEnvelope"); //待收入
                String month = data.get("monthRedEnvelope");

                // TextUtils.isEmpty treats both null and "" as empty, so a missing value shows
                // "0.00". For example, a map holding only monthRedEnvelope="12.50" shows 12.50 for
                // the month and 0.00 for pending.
                String unValue = TextUtils.isEmpty(unBalance) ? "0.00" : unBalance;
                String monthValue = TextUtils.isEmpty(month) ? "0.00" : month;
                monthTV.setText(monthValue);
                waitTV.setText(unValue);
            }

            @Override
            protected void onFail(String msg) {
                ToastUtil.show(msg);
            }
        });
    }
}
