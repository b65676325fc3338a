/*
 * One-to-one guide chat with a friend, using chat type 0 and single type 5. The friend arrives as
 * a serialized extra and supplies the title and the receiver id. A title-bar action asks for
 * confirmation, calls cancelGuidePromoter, and on success shows a toast and goes back. The extra
 * key is BuyChatSingleActivity's simple name in both open and initData, so the two must stay
 * matched.
 */
package com.welvidor.app.buy.view.activity.chat;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import cn.bingoogolapple.swipebacklayout.BGASwipeBackHelper;

import com.belletor.chat.res.ChatFriendRes;
import com.welvidor.app.assembly.view.dialog.ConfirmDialog;
import com.welvidor.app.base.util.ToastUtil;
import com.welvidor.app.buy.Buy;
import com.welvidor.app.buy.manager.BuyHttpManager;
import com.welvidor.app.common.callback.DialogCallback;
import com.welvidor.app.common.manager.DialogManager;

public class BuyChatGuideActivity extends BuyChatActivity {

    public static final String TAG = BuyChatSingleActivity.class.getSimpleName();

    private BuyHttpManager buyHttpManager;
    private DialogManager dialogManager;

    private ChatFriendRes chatFriendRes;

    @Override
    protected void initData() {
        super.initData();
        chatFriendRes = (ChatFriendRes) getIntent().getSerializableExtra(BuyChatSingleActivity.class.getSimpleName());
        // This screen makes its own BuyHttpManager and buy dialog manager for the end-guide flow.
        buyHttpManager = new BuyHttpManager();
        dialogManager = Buy.getDialogManager(this);
        titleView.addRightTxt("结束导购", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogManager.confirm("是否要结束导购", new ConfirmDialog.OnConfirmDialogListener() {
                    @Override
                    public void onConfirm() {
                        // The request takes no arguments; the DialogCallback gets the context, and
                        // on success the screen leaves through the swipe-back helper.
                        buyHttpManager.cancelGuidePromoter(new DialogCallback<Object>(context) {
                            @Override
                            protected void onFail(String message) {
                                ToastUtil.show(message);
                            }

                            @Override
                            protected void onSuccess(Object res) {
                                ToastUtil.show("导购已结束");
                                mSwipeBackHelper.backward();
                            }
                        });
                    }

                    // Cancelling the dialog sends nothing and leaves the chat open.
                    @Override
                    public void onCancel() {
                    }
                });
            }
        });
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        titleView.setWhiteTheme(chatFriendRes.getName());
        // Red packets are switched off here, as in the group chat.
        tbbv.setRedPackage(false);
    }

    @Override
    protected String getReceivedId() {
        return chatFriendRes.getId();
    }

    public static void open(Context context, BGASwipeBackHelper swipeBackHelper, ChatFriendRes chatFriendRes) {
        Intent intent = new Intent(context, BuyChatGuideActivity.class);
        intent.putExtra(BuyChatSingleActivity.class.getSimpleName(), chatFriendRes);
        // FLAG_ACTIVITY_NEW_TASK lets startActivity work from a non-activity Context when no
        // helper is given.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (swipeBackHelper != null) {
            swipeBackHelper.forward(intent);
        } else {
            context.startActivity(intent);
        }
    }

    @Override
    protected int getChatType() {
        return 0;
    }

    @Override
    protected Integer getSingleType() {
        return 5;
    }

    @Override
    protected Integer getGroupType() {
        return 1;
    }
}
