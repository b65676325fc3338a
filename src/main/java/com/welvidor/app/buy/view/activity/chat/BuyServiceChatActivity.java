/*
 * Hosts BuyServiceChatFragment inside the layout's root container under a white-themed title. The
 * fragment is added once in initEvent, and initData has no work to do.
 */
package com.welvidor.app.buy.view.activity.chat;

import com.welvidor.app.assembly.view.widget.TitleView;
import com.welvidor.app.buy.R;
import com.welvidor.app.buy.view.base.BuyBaseActivity;
import com.welvidor.app.buy.view.fragment.BuyServiceChatFragment;

public class BuyServiceChatActivity extends BuyBaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_buy_service_chat;
    }

    @Override
    protected void initView() {
        new TitleView(this).setWhiteTheme("店铺消息");
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initEvent() {
        // When the activity is recreated, the fragment manager restores the fragment that is
        // already in the container. This check stops a second copy from being stacked on top of
        // it.
        if (getSupportFragmentManager().findFragmentById(R.id.act_buy_service_chat_root) == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.act_buy_service_chat_root, new BuyServiceChatFragment())
                    .commit();
        }
    }
}
