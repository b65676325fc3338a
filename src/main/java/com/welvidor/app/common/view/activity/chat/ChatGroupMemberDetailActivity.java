/*
 * Shows the profile of one group member passed in as a serialized extra: name, optional remark,
 * signature, account, address and avatar. open stores the member under TAG and launches through
 * the swipe-back helper; initData reads it back and initEvent fills the views once.
 */
package com.welvidor.app.common.view.activity.chat;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.bingoogolapple.swipebacklayout.BGASwipeBackHelper;

import com.belletor.chat.res.ChatGroupMemberRes;
import com.welvidor.app.assembly.manager.ImageLoadManager;
import com.welvidor.app.assembly.view.widget.TitleView;
import com.welvidor.app.base.view.BaseActivity;
import com.welvidor.app.common.R;

public class ChatGroupMemberDetailActivity extends BaseActivity {
    /**
     * Doubles as the intent extra key for the member object.
     */
    protected static final String TAG = "ChatGroupMemberDetailActivity";

    private TextView nameTV;
    private TextView remarkTV;
    private TextView signTV;
    private TextView accountTV;
    private TextView addressTV;
    private ImageView iconIV;

    private ChatGroupMemberRes chatGroupMemberRes;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_chat_group_member_detail;
    }

    @Override
    protected void initView() {
        new TitleView(this).setWhiteTheme("TA的资料");

        nameTV = findViewById(R.id.act_chat_friend_setting_user_name);
        remarkTV = findViewById(R.id.act_chat_friend_setting_user_remark);
        signTV = findViewById(R.id.act_chat_friend_setting_user_sign);
        accountTV = findViewById(R.id.act_chat_friend_setting_user_account);
        addressTV = findViewById(R.id.act_chat_friend_setting_user_address);
        iconIV = findViewById(R.id.act_chat_friend_setting_user_icon);
    }

    @Override
    protected void initData() {
        // Null if the extra is missing, in which case updateData throws NullPointerException on
        // its first getter call.
        chatGroupMemberRes = (ChatGroupMemberRes) getIntent().getSerializableExtra(TAG);
    }

    @Override
    protected void initEvent() {
        updateData();
    }

    private void updateData() {
        nameTV.setText(chatGroupMemberRes.getName());
        // The remark view is hidden when the remark is null or empty; otherwise the remark is
        // wrapped in full-width parentheses, e.g. a remark of Ann shows as （Ann）.
        boolean remarkState = !TextUtils.isEmpty(chatGroupMemberRes.getRemark());
        remarkTV.setVisibility(remarkState ? View.VISIBLE : View.GONE);
        if (remarkState) {
            remarkTV.setText("（" + chatGroupMemberRes.getRemark() + "）");
        }
        signTV.setText(chatGroupMemberRes.getPersonalizedSignature());
        accountTV.setText(chatGroupMemberRes.getAccount());
        addressTV.setText(chatGroupMemberRes.getAddress());
        ImageLoadManager.setIcon(iconIV, chatGroupMemberRes.getHeadImg(), R.mipmap.img_user_default);
    }

    public static void open(Context context, BGASwipeBackHelper helper, ChatGroupMemberRes chatGroupMemberRes) {
        Intent intent = new Intent(context, ChatGroupMemberDetailActivity.class);
        intent.putExtra(TAG, chatGroupMemberRes);
        // Launched through helper.forward rather than context.startActivity, so the caller must
        // supply its BGASwipeBackHelper.
        helper.forward(intent);
    }
}
