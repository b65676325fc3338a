/*
 * Opens a one-to-one chat with the friend passed in as a serializable ChatFriendRes extra under
 * TAG. initData reads that friend and adds a title button that opens friend settings. initEvent,
 * the receiver getters and the red-packet click all read chatFriendRes, which is only set in
 * initData. A red packet is chosen in BuyChatRedPackageActivity, and its result comes back through
 * onActivityResult, where the amount is passed to sendMoney. The screen's BuyHttpManager is
 * cancelled in onDestroy.
 */
package com.welvidor.app.buy.view.activity.chat;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import cn.bingoogolapple.swipebacklayout.BGASwipeBackHelper;

import com.belletor.chat.res.ChatFriendRes;
import com.welvidor.app.buy.R;
import com.welvidor.app.buy.manager.BuyHttpManager;

public class BuyChatSingleActivity extends BuyChatActivity {

    public static final String TAG = "BuyChatSingleActivity";
    private BuyHttpManager buyHttpManager;
    private ChatFriendRes chatFriendRes;

    @Override
    protected void initData() {
        super.initData();
        // The extra is stored under the same TAG key that open uses, so this screen expects to be
        // started through open.
        chatFriendRes = (ChatFriendRes) getIntent().getSerializableExtra(TAG);
        titleView.addRightBtn(R.mipmap.img_title_more_icon, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BuyChatFriendSettingActivity.open(BuyChatSingleActivity.this, chatFriendRes.getId());
            }
        });
        buyHttpManager = new BuyHttpManager();
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        titleView.setWhiteTheme(chatFriendRes.getShowName());
        // The red-packet option is turned on only when the role is non-empty and equal to "3"; the
        // isEmpty check comes first so a null role never reaches equals.
        tbbv.setRedPackage(!TextUtils.isEmpty(chatFriendRes.getRole()) && chatFriendRes.getRole().equals("3"));
    }

    public static void open(Context context, BGASwipeBackHelper swipeBackHelper,
                            ChatFriendRes chatFriendRes) {
        Intent intent = new Intent(context, BuyChatSingleActivity.class);
        intent.putExtra(TAG, chatFriendRes);
        // Without a swipe-back helper the screen is started with a plain startActivity, so callers
        // outside a swipe-back activity can pass null.
        if (swipeBackHelper != null) {
            swipeBackHelper.forward(intent);
        } else {
            context.startActivity(intent);
        }
    }

    @Override
    protected String getReceivedId() {
        return chatFriendRes.getId();
    }

    @Override
    public String getReceivedName() {
        return chatFriendRes.getShowName();
    }

    @Override
    public String getReceivedIcon() {
        return chatFriendRes.getHeadImg();
    }

    @Override
    protected void onRedPackageClick() {
        BuyChatRedPackageActivity.open(this, chatFriendRes);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        buyHttpManager.cancel();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result is passed to getData, and sendMoney runs only when the listener's
        // onSuccess is called with an amount.
        BuyChatRedPackageActivity.getData(requestCode, resultCode, data,
                new BuyChatRedPackageActivity.OnBuyChatRedPackageListener() {
                    @Override
                    public void onSuccess(String money) {
                        sendMoney(money);
                    }
                });
    }

    @Override
    protected int getChatType() {
        return 0;
    }
}
