/*
 * Opens one of five shopping screens in a single activity, chosen by an int extra. open() builds
 * the launch intent and starts it directly only for the classify screen; for every other type it
 * starts the activity only from the onSuccess callback passed to Buy.isLogin. initView reads the
 * same extra and adds the matching fragment to act_entrance_root. A BuyToTicketEvent delivered on
 * the main thread makes the page go back through mSwipeBackHelper.
 */
package com.welvidor.app.buy.view.activity;

import android.content.Context;
import android.content.Intent;

import com.welvidor.app.base.view.BaseActivity;
import com.welvidor.app.buy.Buy;
import com.welvidor.app.buy.R;
import com.welvidor.app.buy.event.BuyToTicketEvent;
import com.welvidor.app.buy.manager.BuyLoginManager;
import com.welvidor.app.buy.view.fragment.home.BuyCartFragment;
import com.welvidor.app.buy.view.fragment.home.BuyChatFragment;
import com.welvidor.app.buy.view.fragment.home.BuyClassifyFragment;
import com.welvidor.app.buy.view.fragment.home.BuyDynamicFragment;
import com.welvidor.app.buy.view.fragment.home.BuyMyFragment;
import com.welvidor.app.common.manager.GuideManager;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BuyEntranceActivity extends BaseActivity {

    /**
     * TYPE is the intent extra key, and the TYPE_ values below are what open() writes and what
     * initView switches on, so the two must stay in step.
     */
    public static final String TYPE = "TYPE";
    public static final int TYPE_MY = 0;
    public static final int TYPE_CART = 1;
    public static final int TYPE_CLASSIFY = 2;
    public static final int TYPE_FOLLOW = 3;
    public static final int TYPE_CHAT = 4;

    @Override
    protected void initView() {
        // A fragment restored into act_entrance_root stays; no second one is added.
        if (getSupportFragmentManager().findFragmentById(R.id.act_entrance_root) != null) {
            return;
        }
        // The -1 default matches no case, so a launch without the extra (or with an unknown value)
        // adds no fragment and leaves the root empty.
        int type = getIntent().getIntExtra(TYPE, -1);
        switch (type) {
            case TYPE_MY:
                getSupportFragmentManager().beginTransaction().add(R.id.act_entrance_root, new BuyMyFragment()).commit();
                break;
            case TYPE_CART:
                getSupportFragmentManager().beginTransaction().add(R.id.act_entrance_root, new BuyCartFragment()).commit();
                break;
            case TYPE_CLASSIFY:
                getSupportFragmentManager().beginTransaction().add(R.id.act_entrance_root, new BuyClassifyFragment()).commit();
                break;
            case TYPE_FOLLOW:
                getSupportFragmentManager().beginTransaction().add(R.id.act_entrance_root, new BuyDynamicFragment()).commit();
                break;
            case TYPE_CHAT:
                getSupportFragmentManager().beginTransaction().add(R.id.act_entrance_root, new BuyChatFragment()).commit();
                break;
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initEvent() {
        GuideManager.slide(this);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_buy_entrance;
    }

    /**
     * Only TYPE_CLASSIFY skips the login check; for example, open(ctx, TYPE_CART) starts nothing
     * unless the listener's onSuccess is called.
     */
    public static void open(Context context, int type) {
        if (type == TYPE_CLASSIFY) {
            Intent intent = new Intent(context, BuyEntranceActivity.class);
            intent.putExtra(TYPE, type);
            context.startActivity(intent);
        } else {
            Buy.isLogin(context, new BuyLoginManager.OnBuyLoginManagerListener() {
                @Override
                public void onSuccess() {
                    Intent intent = new Intent(context, BuyEntranceActivity.class);
                    intent.putExtra(TYPE, type);
                    context.startActivity(intent);
                }
            });
        }
    }

    /**
     * As a sticky subscriber it also receives the last BuyToTicketEvent posted before it was
     * registered, so an event sent ahead of this screen still closes it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void toTicketEvent(BuyToTicketEvent event) {
        mSwipeBackHelper.backward();
    }

}
