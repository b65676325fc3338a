/*
 * Points the shared suggestion screen at the sales suggestion endpoint and gives its confirm
 * button the sales background.
 */
package com.welvidor.app.sale.view.activity;

import com.welvidor.app.common.view.activity.help.SuggestActivity;
import com.welvidor.app.sale.R;
import com.welvidor.app.sale.Url;

public class SaleSuggestActivity extends SuggestActivity {
    @Override
    protected String getSuggestUrl() {
        return Url.saleSuggest();
    }

    @Override
    protected int getConfirmBackground() {
        return R.drawable.select_sale_confirm_background;
    }
}
