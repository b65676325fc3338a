/*
 * Help screen for the buy side that reuses the shared help screen, supplying its own question
 * button background and its own suggestion screen. open() starts it through the swipe-back helper.
 */
package com.welvidor.app.buy.view.activity;

import android.content.Context;
import android.content.Intent;

import cn.bingoogolapple.swipebacklayout.BGASwipeBackHelper;

import com.welvidor.app.buy.R;
import com.welvidor.app.common.view.activity.help.HelpActivity;
import com.welvidor.app.common.view.activity.help.SuggestActivity;

public class BuyHelpActivity extends HelpActivity {
    @Override
    protected int getQuestionBackground() {
        return R.drawable.shape_buy_help_btn_background;
    }

    @Override
    protected Class<? extends SuggestActivity> getSuggestActivity() {
        return BuySuggestActivity.class;
    }

    public static void open(Context context, BGASwipeBackHelper helper, int typeRating) {
        Intent intent = new Intent(context, BuyHelpActivity.class);
        // The rating type travels under the HelpActivity simple name, the key the shared help
        // screen reads.
        intent.putExtra(HelpActivity.class.getSimpleName(), typeRating);
        helper.forward(intent);
    }
}
