/*
 * Shows one GuideMessage, passed as a serializable intent extra, through SaleNoticeManager on a
 * transparent layout. When that dialog is dismissed, the swipe-back helper steps back and closes
 * the screen. onDestroy cancels the manager's work.
 */
package com.welvidor.app.sale.view.activity;

import android.content.DialogInterface;

import com.belletor.chat.bean.GuideMessage;
import com.welvidor.app.sale.R;
import com.welvidor.app.sale.manager.SaleNoticeManager;
import com.welvidor.app.sale.view.base.SaleBaseActivity;

public class SaleNoticeActivity extends SaleBaseActivity {

    /**
     * Key of the intent extra that carries the GuideMessage.
     */
    public static final String TAG = "SaleHomeActivity";
    private SaleNoticeManager saleNoticeManager;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_transparent;
    }

    @Override
    protected void initView() {
        mSwipeBackHelper.setSwipeBackEnable(false);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initEvent() {
        // With no extra, no manager is created and the transparent screen shows nothing.
        if (getIntent().getSerializableExtra(TAG) != null) {
            saleNoticeManager = new SaleNoticeManager(this);
            saleNoticeManager.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    mSwipeBackHelper.backward();
                }
            });
            GuideMessage guideMessage = (GuideMessage) getIntent().getSerializableExtra(TAG);
            saleNoticeManager.open(guideMessage);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers launches without the extra, where no manager was created.
        if (saleNoticeManager != null) {
            saleNoticeManager.cancel();
        }
    }
}
