/*
 * Message-settings screen that shows the current friend-add and group-join verification modes and
 * sends taps to sub-screens. Each onResume posts the IM user id to Chat.getCheckType and writes
 * the returned codes into two labels. That way, changes made in ChatSettingUpdateCheckActivity or
 * ChatSettingUpdateCheckGroupActivity show up on return. The notification row calls
 * NotificationUtil.startConfig when AppUtil.api26 is true and otherwise defers to the subclass's
 * onNotifySetting. Blacklist handling is also left to the subclass.
 */
package com.welvidor.app.common.view.activity.chat;

import android.view.View;
import android.widget.TextView;

import com.lzy.okgo.OkGo;
import com.welvidor.app.assembly.view.widget.TitleView;
import com.welvidor.app.base.util.AppUtil;
import com.welvidor.app.base.util.NotificationUtil;
import com.welvidor.app.common.Chat;
import com.welvidor.app.common.Common;
import com.welvidor.app.common.R;
import com.welvidor.app.common.callback.BaseCallback;
import com.welvidor.app.common.data.test.ChatCheckTypeRes;
import com.welvidor.app.common.view.activity.CommonBaseActivity;

public abstract class ChatSettingActivity extends CommonBaseActivity implements View.OnClickListener {

    private TextView checkTV;

    private TextView checkGroupTV;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_chat_setting;
    }

    @Override
    protected void initView() {
        new TitleView(this).setWhiteTheme("消息设置");
        checkTV = findViewById(R.id.act_buy_chat_setting_check_select_name);
        checkGroupTV = findViewById(R.id.act_chat_setting_check_group_name);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initEvent() {
        findViewById(R.id.act_buy_chat_setting_check_select).setOnClickListener(this);
        findViewById(R.id.act_buy_chat_setting_blacklist).setOnClickListener(this);
        findViewById(R.id.act_chat_setting_notify).setOnClickListener(this);
        findViewById(R.id.act_chat_setting_check_group).setOnClickListener(this);
    }

    /**
     * Runs on every onResume, so the labels are fetched on first display and again after each
     * return from a sub-screen.
     */
    private void requestData() {
        OkGo.<ChatCheckTypeRes>post(Chat.getCheckType()).tag(this)
                .params("userId", Common.getImId())
                .execute(new BaseCallback<ChatCheckTypeRes>() {
                    @Override
                    protected void onSuccess(ChatCheckTypeRes res) {
                        // Codes map to fixed labels: "1" no verification, "2" verification
                        // required, "3" refuse friend requests. Any other code leaves the label's
                        // previous text.
                        switch (res.getAddFriendType()) {
                            case "1":
                                checkTV.setText("不需要验证");
                                break;
                            case "2":
                                checkTV.setText("需要验证");
                                break;
                            case "3":
                                checkTV.setText("拒绝加我为好友");
                                break;
                        }
                        // Uses the same 1/2/3 codes for group invitations, where "3" shows the
                        // group-specific refuse-all-invites label.
                        switch (res.getJoinGroupType()) {
                            case "1":
                                checkGroupTV.setText("不需要验证");
                                break;
                            case "2":
                                checkGroupTV.setText("需要验证");
                                break;
                            case "3":
                                checkGroupTV.setText("拒绝任何入群邀请");
                                break;
                        }
                    }

                    // A failed request is ignored, and both labels keep whatever text they already
                    // show.
                    @Override
                    protected void onFail(String msg) {

                    }
                });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.act_chat_setting_notify) {
            // When the api26 check is true, the notification row goes to
            // NotificationUtil.startConfig with this activity; otherwise the subclass handles it.
            if (AppUtil.api26()) {
                NotificationUtil.startConfig(this);
            } else {
                onNotifySetting();
            }
        } else if (v.getId() == R.id.act_buy_chat_setting_check_select) {
            onAddTypeSetting();
        } else if (v.getId() == R.id.act_buy_chat_setting_blacklist) {
            onBlackList();
        } else if (v.getId() == R.id.act_chat_setting_check_group) {
            onGroupTypeSetting();
        }
    }

    protected abstract void onBlackList();

    protected abstract void onNotifySetting();

    protected abstract String getChannelId();

    /**
     * The sub-screen saves the choice itself, and this screen's label catches up in onResume once
     * the user comes back.
     */
    private void onAddTypeSetting() {
        start(ChatSettingUpdateCheckActivity.class);
    }

    private void onGroupTypeSetting() {
        start(ChatSettingUpdateCheckGroupActivity.class);
    }

    /**
     * The fetch belongs here rather than in initData so it repeats on every return to this screen.
     */
    @Override
    protected void onResume() {
        super.onResume();
        requestData();
    }
}
