/*
 * Hosts BuyCartFragment as a full screen of its own; open() starts it only after Buy.isLogin's
 * listener reports success.
 */
package com.welvidor.app.buy.view.activity;

import android.content.Context;
import android.content.Intent;

import com.welvidor.app.base.view.BaseActivity;
import com.welvidor.app.buy.Buy;
import com.welvidor.app.buy.R;
import com.welvidor.app.buy.manager.BuyLoginManager;
import com.welvidor.app.buy.view.fragment.home.BuyCartFragment;

public class BuyCartActivity extends BaseActivity {

    @Override
    protected void initView() {
        // After the activity is recreated, the fragment manager restores the existing fragment, so
        // this null check prevents stacking a second cart fragment.
        if (getSupportFragmentManager().findFragmentById(R.id.act_entrance_root) == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.act_entrance_root, new BuyCartFragment()).commit();
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_buy_entrance;
    }

    public static void open(Context context) {
        // The activity is launched only from inside the success callback; if that callback never
        // fires, nothing opens.
        Buy.isLogin(context, new BuyLoginManager.OnBuyLoginManagerListener() {
            @Override
            public void onSuccess() {
                Intent intent = new Intent(context, BuyCartActivity.class);
                context.startActivity(intent);
            }
        });
    }

}
