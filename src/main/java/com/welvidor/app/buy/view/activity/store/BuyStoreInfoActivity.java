/*
 * Buyer version of the store info screen that adds a title-bar menu button with a single report
 * option. Choosing it opens the report form for buyStoreDetailRes. The form opens at once when
 * logged in, or after login succeeds otherwise.
 */
package com.welvidor.app.buy.view.activity.store;

import android.view.View;

import com.welvidor.app.assembly.view.dialog.CancelDialog;
import com.welvidor.app.buy.Buy;
import com.welvidor.app.buy.R;
import com.welvidor.app.buy.manager.BuyLoginManager;
import com.welvidor.app.buy.view.activity.report.BuyReportAddActivity;
import com.welvidor.app.common.view.activity.store.StoreInfoActivity;

/**
 * 买家店铺信息
 */
public class BuyStoreInfoActivity extends StoreInfoActivity {

    @Override
    protected void initView(){
        // Runs the parent setup before adding the button to titleView.
        super.initView();
        titleView.addRightBtn(R.mipmap.img_title_more_icon, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog offers only the report entry, so the clicked index is not checked.
                dialogManager.cancel("举报", -1, new CancelDialog.OnCancelDialogListener() {
                    @Override
                    public void onCancelClick(int index) {
                        if (Buy.isLogin()) {
                            BuyReportAddActivity.open(context, buyStoreDetailRes);
                        } else {
                            Buy.isLogin(context, new BuyLoginManager.OnBuyLoginManagerListener() {
                                @Override
                                public void onSuccess() {
                                    BuyReportAddActivity.open(context, buyStoreDetailRes);
                                }
                            });
                        }
                    }
                });
            }
        });
    }
}
