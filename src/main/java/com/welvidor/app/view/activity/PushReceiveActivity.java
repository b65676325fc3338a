/*
 * Reads the push payload from the "data" extra and routes it by login state. When the token is
 * normal, token type 1, 2 or 3 picks a buy, store or sale push manager that handles the payload;
 * any other type opens MainActivity instead, and either way this screen then backs out. When the
 * token is not normal, UserService is started and the restart manager handles the payload.
 * initEvent depends on the data and restart-manager fields set in initData.
 */
package com.welvidor.app.view.activity;

import android.content.Intent;

import com.welvidor.app.R;
import com.welvidor.app.base.util.LogUtil;
import com.welvidor.app.base.view.BaseActivity;
import com.welvidor.app.buy.manager.BuyPushReceiveManager;
import com.welvidor.app.common.Common;
import com.welvidor.app.common.manager.PushReceiveManager;
import com.welvidor.app.manager.PushReceiveRestartManager;
import com.welvidor.app.sale.manager.SalePushReceiveManager;
import com.welvidor.app.service.UserService;
import com.welvidor.app.store.manager.StorePushReceiveManager;

/**
 * 点击透明Activity，处理是否打开App；
 */
public class PushReceiveActivity extends BaseActivity {

    private String data;
    /**
     * Stays null unless the token type is 1, 2 or 3; that null value selects the MainActivity
     * fallback below.
     */
    private PushReceiveManager pushReceiveManager;
    private PushReceiveRestartManager pushReceiveRestartManager;

    @Override
    protected void initData() {
        this.data = getIntent().getStringExtra("data");
        pushReceiveRestartManager = new PushReceiveRestartManager(PushReceiveActivity.this);
        LogUtil.e("获取的数据", data + "");
    }

    @Override
    protected void initEvent() {
        LogUtil.e("token是否正常", Common.isTokenNormal() + "");
        LogUtil.e("当前的token类型", Common.getTypeToken() + "");
        LogUtil.e("本地保存的token类型", Common.getTypeTokenData() + "");

        if (Common.isTokenNormal()) {
            switch (Common.getTypeToken()) {
                // Type 0 creates no manager, so with a normal token the payload is ignored and
                // MainActivity opens, for example after a login with no role.
                case 0:
                    break;
                case 1:
                    pushReceiveManager = new BuyPushReceiveManager(this);
                    break;
                case 2:
                    pushReceiveManager = new StorePushReceiveManager(this);
                    break;
                case 3:
                    pushReceiveManager = new SalePushReceiveManager(this);
                    break;
            }

            if (pushReceiveManager != null) {
                pushReceiveManager.dealData(data);
                mSwipeBackHelper.backward();
            } else {
                start(MainActivity.class);
                mSwipeBackHelper.backward();
            }
        } else {
            // With no usable token, only the restart manager sees the payload and this screen is
            // not closed here.
            startService(new Intent(PushReceiveActivity.this, UserService.class));
            pushReceiveRestartManager.dealData(data);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_transparent;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void onStop() {
        super.onStop();
        // Backs out whenever the screen stops, so the transparent page does not stay behind
        // whatever it opened.
        mSwipeBackHelper.backward();
    }
}
