/*
 * Sets up the shared feedback screen for the buyer app, giving it the confirm-button background
 * and the URL that feedback is sent to.
 */
package com.welvidor.app.buy.view.activity;

import com.welvidor.app.buy.R;
import com.welvidor.app.buy.Url;
import com.welvidor.app.common.view.activity.help.SuggestActivity;

/**
 * App反馈建议
 *
 */
public class BuySuggestActivity extends SuggestActivity {

    @Override
    protected int getConfirmBackground() {
        return R.drawable.select_confirm_background;
    }

    @Override
    protected String getSuggestUrl() {
        return Url.buySuggest();
    }
}
