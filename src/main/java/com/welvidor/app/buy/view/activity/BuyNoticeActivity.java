/*
 * Shows a notice or evaluation dialog for a GuideMessage passed in the launching intent, over a
 * transparent layout, and closes the activity once that dialog is dismissed. initData reads the
 * message and initEvent picks the dialog from its type, so initEvent relies on initData having run
 * first. Type 1 opens the notice dialog with the message, type 2 the evaluation dialog, and type 3
 * the notice manager's cancel view without the message. onDestroy cancels whichever manager was
 * created.
 */
package com.welvidor.app.buy.view.activity;

import android.content.DialogInterface;

import com.belletor.chat.bean.GuideMessage;
import com.welvidor.app.buy.R;
import com.welvidor.app.buy.manager.BuyEvaluateManager;
import com.welvidor.app.buy.manager.BuyNoticeManager;
import com.welvidor.app.buy.view.base.BuyBaseActivity;

/**
 * 会员通知详情
 *
 */
public class BuyNoticeActivity extends BuyBaseActivity {

    /**
     * Also the intent extra key: the launcher must put the GuideMessage under this name for
     * initData to find it.
     */
    public static final String TAG=BuyNoticeActivity.class.getSimpleName();
    private GuideMessage noticeMessage;
    private BuyNoticeManager buyNoticeManager;
    private BuyEvaluateManager buyEvaluateManager;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_transparent;
    }

    @Override
    protected void initView() {
        // Swipe-back is turned off, so the dialog's dismiss listener is the path that leaves this
        // screen.
        mSwipeBackHelper.setSwipeBackEnable(false);
    }

    @Override
    protected void initData() {
        // If the extra is missing this is null and initEvent opens no dialog.
        noticeMessage= (GuideMessage) getIntent().getSerializableExtra(TAG);
    }

    @Override
    protected void initEvent() {
        if (noticeMessage!=null){
            // Any type other than 1, 2 or 3 opens no dialog.
            switch (noticeMessage.getType()){
                case 1:
                    buyNoticeManager=new BuyNoticeManager(this);
                    // Closing the activity on dismiss keeps the transparent window from staying on
                    // screen after the dialog is gone.
                    buyNoticeManager.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface arg0) {
                            mSwipeBackHelper.backward();
                        }
                    });
                    buyNoticeManager.open(noticeMessage);
                    break;
                case 2:/*评价*/
                    buyEvaluateManager=new BuyEvaluateManager(this);
                    buyEvaluateManager.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface arg0) {
                            mSwipeBackHelper.backward();
                        }
                    });
                    buyEvaluateManager.open(noticeMessage);
                    break;
                case 3:
                    buyNoticeManager=new BuyNoticeManager(this);
                    buyNoticeManager.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface arg0) {
                            mSwipeBackHelper.backward();
                        }
                    });
                    // Unlike case 1, the cancel view is opened without the message.
                    buyNoticeManager.openCancel();
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // At most one manager exists for a given type and neither exists if no dialog was opened,
        // so each is null-checked before cancel.
        if (buyNoticeManager!=null)buyNoticeManager.cancel();
        if (buyEvaluateManager!=null)buyEvaluateManager.cancel();
    }
}
