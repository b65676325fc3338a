/*
 * Hosts a SaleChatFragment in the activity_sale_chat layout; data and view setup are left empty.
 */
package com.welvidor.app.sale.view.activity.chat;

import com.welvidor.app.base.view.BaseActivity;
import com.welvidor.app.sale.R;
import com.welvidor.app.sale.view.fragment.SaleChatFragment;

public class SaleChatHomeActivity extends BaseActivity {
    @Override
    protected int getLayoutId() {
        return R.layout.activity_sale_chat;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initEvent() {
        // Adds the fragment into act_sale_chat_main unless one is already there.
        if (getSupportFragmentManager().findFragmentById(R.id.act_sale_chat_main) == null) {
            // When the activity is recreated, the fragment manager restores the earlier fragment,
            // so the null check keeps a second copy from being stacked on top of it.
            getSupportFragmentManager().beginTransaction().add(R.id.act_sale_chat_main, new SaleChatFragment()).commit();
        }
    }
}
