/*
 * Customises the shared help screen for the sale role with its question-button background and its
 * suggestion screen, and provides a static open method that passes the starting index through the
 * intent.
 */
package com.welvidor.app.sale.view.activity;

import android.content.Context;
import android.content.Intent;

import cn.bingoogolapple.swipebacklayout.BGASwipeBackHelper;

import com.welvidor.app.common.view.activity.help.HelpActivity;
import com.welvidor.app.common.view.activity.help.SuggestActivity;
import com.welvidor.app.sale.R;

public class SaleHelpActivity extends HelpActivity {

    @Override
    protected int getQuestionBackground() {
        // Background drawable for the question button, in the sale style.
        return R.drawable.shape_sale_help_btn_background;
    }

    @Override
    protected Class<? extends SuggestActivity> getSuggestActivity() {
        // The shared help screen opens this class when the user goes to make a suggestion.
        return SaleSuggestActivity.class;
    }


    /**
     * 打开界面
     */
    public static void open(Context context, BGASwipeBackHelper backHelper, int index) {
        // The index travels under the extra key "HelpActivity", and the activity is started
        // through the swipe-back helper's forward call rather than directly from the context.
        Intent intent = new Intent(context, SaleHelpActivity.class);
        intent.putExtra("HelpActivity", index);
        backHelper.forward(intent);
    }
}
