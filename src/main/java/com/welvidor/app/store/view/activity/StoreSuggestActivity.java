/*
 * Gives the shared suggestion screen the store's submit URL and the store's confirm button
 * background.
 */
package com.welvidor.app.store.view.activity;

import com.welvidor.app.common.view.activity.help.SuggestActivity;
import com.welvidor.app.store.R;
import com.welvidor.app.store.Url;

public class StoreSuggestActivity extends SuggestActivity {
    @Override
    protected String getSuggestUrl() {
        return Url.storeSuggest();
    }

    @Override
    protected int getConfirmBackground() {
        return R.drawable.select_store_confirm_background;
    }
}
