/*
 * Supplies the store's suggestion screen and question button background to the shared help screen.
 */
package com.welvidor.app.store.view.activity;

import android.content.Context;
import android.content.Intent;

import cn.bingoogolapple.swipebacklayout.BGASwipeBackHelper;

import com.welvidor.app.common.view.activity.help.HelpActivity;
import com.welvidor.app.common.view.activity.help.SuggestActivity;
import com.welvidor.app.store.R;

public class StoreHelpActivity extends HelpActivity {

    @Override
    protected Class<? extends SuggestActivity> getSuggestActivity() {
        return StoreSuggestActivity.class;
    }

    @Override
    protected int getQuestionBackground() {
        return R.drawable.shape_store_help_btn_background;
    }

    /**
     * Puts the id under the extra key "HelpActivity" and forwards the intent through the
     * swipe-back helper instead of calling startActivity directly.
     */
    public static void open(Context context, BGASwipeBackHelper swipeBackHelper, int id) {
        Intent intent = new Intent(context, StoreHelpActivity.class);
        intent.putExtra("HelpActivity", id);
        swipeBackHelper.forward(intent);
    }
}
