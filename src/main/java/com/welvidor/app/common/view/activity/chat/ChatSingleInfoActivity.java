/*
 * Shows another chat user's profile and offers either a friend request or a chat with them.
 * initData reads the user id from the intent extra keyed by TAG, and initEvent registers the
 * button and requests the user's details. On success the result is stored in res and updateData
 * fills the views. A click branches on res.isFriend: non-friends go through requestAddFriend,
 * whose reply status decides what happens next, and friends are handed to the subclass's
 * toSingleChat.
 */
package com.welvidor.app.common.view.activity.chat;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belletor.chat.res.ChatFriendRes;
import com.lzy.okgo.OkGo;
import com.welvidor.app.assembly.manager.ImageLoadManager;
import com.welvidor.app.assembly.view.widget.LoadView;
import com.welvidor.app.assembly.view.widget.TitleView;
import com.welvidor.app.base.util.ToastUtil;
import com.welvidor.app.common.Chat;
import com.welvidor.app.common.Common;
import com.welvidor.app.common.R;
import com.welvidor.app.common.callback.DialogCallback;
import com.welvidor.app.common.callback.LoadCallback;
import com.welvidor.app.common.data.test.ChatAddFriendRes;
import com.welvidor.app.common.data.test.ChatSearchUserRes;
import com.welvidor.app.common.view.activity.CommonBaseActivity;

public abstract class ChatSingleInfoActivity extends CommonBaseActivity implements View.OnClickListener {

    /**
     * Also serves as the intent extra key for the viewed user's id.
     */
    protected static final String TAG = "SingleInfoActivity";
    private TextView nameTV;
    private TextView signTV;
    private TextView accountTV;
    private TextView addressTV;
    private ImageView iconTV;
    private TextView confirmTV;

    private LoadView loadView;
    /**
     * The id returned by the server, used as friendId in the request and compared with the own IM
     * id; saleId is the id received through the intent.
     */
    private String saleImId;
    protected String saleId;
    protected ChatSearchUserRes res;
    protected TextView mainPageTV;
    protected View mainPageV;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_single_info;
    }

    @Override
    protected void initView() {
        new TitleView(this)
                .setWhiteTheme("TA的资料");

        nameTV = findViewById(R.id.act_single_info_name);
        signTV = findViewById(R.id.act_single_info_sign);
        accountTV = findViewById(R.id.act_single_info_number);
        addressTV = findViewById(R.id.act_single_info_address);
        iconTV = findViewById(R.id.act_single_info_icon);
        loadView = findViewById(R.id.act_single_info_load);
        confirmTV = findViewById(R.id.act_single_info_add_friend);
        mainPageV = findViewById(R.id.act_single_info_page);
        mainPageTV = findViewById(R.id.act_single_info_page_txt);
    }

    @Override
    protected void initData() {
        // Whoever starts this screen must put the user id under the same TAG key.
        saleId = getIntent().getStringExtra(TAG);
    }

    @Override
    protected void initEvent() {
        findViewById(R.id.act_single_info_add_friend).setOnClickListener(this);
        requestUser();
    }

    private void requestUser() {
        OkGo.<ChatSearchUserRes>post(Chat.getUserDetail())
                .params("appFriendId", saleId)
                .params("userId", Common.getImId())
                .execute(new LoadCallback<ChatSearchUserRes>(loadView) {
                    @Override
                    protected void onLoadSuccess(ChatSearchUserRes chatSearchUserRes) {
                        // Stored before updateData because updateData compares it with the own IM
                        // id to decide whether to show the button.
                        saleImId = chatSearchUserRes.getId();
                        res = chatSearchUserRes;
                        updateData();
                    }
                });
    }

    /**
     * Expects res to have been set by requestUser, and is protected so subclasses can extend how
     * the profile is shown.
     */
    protected void updateData() {
        nameTV.setText(res.getName());
        signTV.setText(TextUtils.isEmpty(res.getPersonalizedSignature()) ? "个性签名" : res.getPersonalizedSignature());
        accountTV.setText(res.getAccount());
        addressTV.setText(TextUtils.isEmpty(res.getAddress()) ? "未知" : res.getAddress());
        ImageLoadManager.setIcon(iconTV, res.getHeadImg(), R.mipmap.img_user_default);
        // On one's own profile the button is hidden; otherwise its label follows the same isFriend
        // flag that onClick branches on.
        if (Common.getImId().equals(saleImId)) {
            confirmTV.setVisibility(View.GONE);
        } else {
            confirmTV.setVisibility(View.VISIBLE);
            if (!res.isFriend()) {
                confirmTV.setText("加为好友");
            } else {
                confirmTV.setText("发送消息");
            }
        }

        // Only role values "3" and "2" change the page label; any other role leaves the text from
        // the layout.
        if ("3".equals(res.getRole())) {
            mainPageTV.setText("TA的地盘");
        } else if ("2".equals(res.getRole())) {
            mainPageTV.setText("TA的主页");
        }
    }

    private void requestAddFriend() {
        OkGo.<ChatAddFriendRes>post(Chat.addFriend())
                .params("friendId", saleImId)
                .params("userId", Common.getImId())
                .execute(new DialogCallback<ChatAddFriendRes>(context) {
                    @Override
                    protected void onFail(String msg) {
                        Log.e("onFail", msg);
                        ToastUtil.show(msg);
                    }

                    @Override
                    protected void onSuccess(ChatAddFriendRes chatAddFriendRes) {
                        Log.e("onSuccess", chatAddFriendRes.toString() + "-");
                        // Status "1" shows a toast and closes this screen, "2" fills in both ids
                        // so the check screen can send them, and "3" only shows a toast; any other
                        // status does nothing.
                        if (chatAddFriendRes.getStatus().equals("1")) {
                            ToastUtil.show("添加成功");
                            finish();
                        } else if (chatAddFriendRes.getStatus().equals("2")) {
                            chatAddFriendRes.setUserId(Common.getImId());
                            chatAddFriendRes.setFriendId(saleImId);
                            ChatSingleInfoCheckActivity.open(context, chatAddFriendRes);
                        } else if (chatAddFriendRes.getStatus().equals("3")) {
                            ToastUtil.show("该用户拒绝任何人添加");
                        }
                    }
                });
    }

    @Override
    public void onClick(View v) {
        // res is set only after requestUser succeeds.
        if (!res.isFriend())
            requestAddFriend();
        else
            toSingleChat(res.getChatFriendRes());
    }

    /**
     * Subclasses open the conversation with the given friend data.
     */
    protected abstract void toSingleChat(ChatFriendRes res);
}
