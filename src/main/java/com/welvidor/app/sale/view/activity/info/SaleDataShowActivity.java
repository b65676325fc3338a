/*
 * Shows the seller's saved profile data under a white "基本设置" title. When the screen's events are
 * set up it asks saleHttpManager for the sale info, and the shared loadView tracks the request. On
 * success, updateData picks the person or organisation fragment from the merchant's company type
 * and adds it into the main container.
 */
package com.welvidor.app.sale.view.activity.info;

import com.welvidor.app.assembly.view.widget.LoadView;
import com.welvidor.app.assembly.view.widget.TitleView;
import com.welvidor.app.common.callback.LoadCallback;
import com.welvidor.app.sale.R;
import com.welvidor.app.sale.data.res.SaleRes;
import com.welvidor.app.sale.view.base.SaleBaseActivity;
import com.welvidor.app.sale.view.fragment.SaleDataShowOrgFragment;
import com.welvidor.app.sale.view.fragment.SaleDataShowPerFragment;

/**
 * @描述 资料展示
 */
public class SaleDataShowActivity extends SaleBaseActivity {
    private LoadView loadView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_sale_data_show;
    }

    @Override
    protected void initView() {
        new TitleView(this)
                .setWhiteTheme("基本设置");
        // Handed to LoadCallback in initEvent, so findViewById must have run before the request
        // starts.
        loadView = findViewById(R.id.act_sale_data_show_load);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initEvent() {
        saleHttpManager.getSaleInfo(new LoadCallback<SaleRes>(loadView) {
            @Override
            protected void onLoadSuccess(SaleRes res) {
                updateData(res);
            }
        });
    }

    /**
     * Adds exactly one fragment for types 0 and 1; any other companyType adds nothing and the
     * container stays empty.
     */
    private void updateData(SaleRes res) {
        // Reads through getMerchantExtend() without a null check, so the response must carry the
        // extend object.
        int companyType = res.getMerchantExtend().getCompanyType();
        switch (companyType) {
            case 0:
                getSupportFragmentManager().beginTransaction()
                        .add(R.id.act_sale_data_show_main, new SaleDataShowPerFragment().setData(res))
                        .commit();
                break;
            case 1:
                getSupportFragmentManager().beginTransaction()
                        .add(R.id.act_sale_data_show_main, new SaleDataShowOrgFragment().setData(res))
                        .commit();
                break;
        }
    }
}
