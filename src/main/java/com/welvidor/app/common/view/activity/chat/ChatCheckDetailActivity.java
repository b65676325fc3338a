/*
 * Shows one pending verification request and sends the user's agree or reject answer. The request
 * arrives as a ChatCheckRes put into the intent by open under the key TAG, and its type picks the
 * case: "1" friend request, "2" group join application, "3" group invitation. initEvent sets the
 * title, fills the views, then passes the current IM id to isCurrentCheck; a false result shows a
 * hint dialog that leaves the screen when dismissed, and only a true result makes the root view
 * visible. The two buttons go through requestConfirm to one of three POSTs, and each success shows
 * a toast, posts ChatCheckListUpdateEvent so the list reloads, and closes the screen.
 */
package com.welvidor.app.common.view.activity.chat;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belletor.chat.res.ChatCheckRes;
import com.lzy.okgo.OkGo;
import com.welvidor.app.assembly.manager.ImageLoadManager;
import com.welvidor.app.assembly.view.widget.TitleView;
import com.welvidor.app.base.util.ToastUtil;
import com.welvidor.app.base.view.BaseActivity;
import com.welvidor.app.common.Chat;
import com.welvidor.app.common.Common;
import com.welvidor.app.common.R;
import com.welvidor.app.common.callback.DialogCallback;
import com.welvidor.app.common.event.ChatCheckListUpdateEvent;
import com.welvidor.app.common.manager.DialogManager;

import org.greenrobot.eventbus.EventBus;

public class ChatCheckDetailActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Used as the intent extra key by both open and initData, so the two must see the same value.
     */
    public static String TAG = "ChatCheckDetailActivity";


    private TitleView titleView;
    private TextView nameTV;
    private TextView signTV;
    private TextView accountTV;
    private TextView addressTV;
    private TextView contentTV;
    private TextView hintTV;
    private ImageView iconIV;


    private ChatCheckRes res;
    private DialogManager dialogManager;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_chat_check_detail;
    }

    @Override
    protected void initView() {
        titleView = new TitleView(this);
        nameTV = findViewById(R.id.act_chat_check_detail_user_name);
        signTV = findViewById(R.id.act_chat_check_detail_user_sign);
        accountTV = findViewById(R.id.act_chat_check_detail_user_account);
        addressTV = findViewById(R.id.act_chat_check_detail_user_address);
        contentTV = findViewById(R.id.act_chat_check_detail_content);
        hintTV = findViewById(R.id.act_chat_check_detail_hint);
        iconIV = findViewById(R.id.act_chat_check_detail_user_icon);

    }

    @Override
    protected void initData() {
        // Only open puts this extra; started any other way res is null and initEvent throws on
        // res.getType.
        res = (ChatCheckRes) getIntent().getSerializableExtra(TAG);
        dialogManager = new DialogManager(this, R.color.col_main);
    }

    @Override
    protected void initEvent() {
        // A type other than "1", "2" or "3" leaves the title text unset.
        switch (res.getType()) {
            case "1":
                titleView.setWhiteTheme("添加好友验证");
                break;
            case "2":
                titleView.setWhiteTheme("申请入群验证");
                break;
            case "3":
                titleView.setWhiteTheme("邀请入群验证");
                break;
        }

        findViewById(R.id.act_chat_check_detail_no).setOnClickListener(this);
        findViewById(R.id.act_chat_check_detail_yes).setOnClickListener(this);


        // Views are filled before the account check, but the root is only made visible in the
        // branch where the check passes.
        updateData();

        if(!res.isCurrentCheck(Common.getImId())) {
            // On dismiss the screen goes back, so a mismatched account never sees the buttons.
            dialogManager.hint("您的登录状态异常，请尝试重新登录", new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    mSwipeBackHelper.backward();
                }
            });
        }else {
            findViewById(R.id.act_chat_check_detail_root).setVisibility(View.VISIBLE);
        }

    }

    private void updateData() {
        nameTV.setText(res.getSendUser().getName());
        // Empty signature or address fall back to fixed placeholder text instead of a blank line.
        signTV.setText(TextUtils.isEmpty(res.getSendUser().getPersonalizedSignature()) ? "个性签名" : res.getSendUser().getPersonalizedSignature());
        accountTV.setText(res.getSendUser().getAccount());
        addressTV.setText(TextUtils.isEmpty(res.getSendUser().getAddress()) ? "未知" : res.getSendUser().getAddress());

        // The request message line is hidden entirely when the sender wrote nothing.
        if(TextUtils.isEmpty(res.getUserContent())) {
            contentTV.setVisibility(View.GONE);
        }else {
            contentTV.setVisibility(View.VISIBLE);
            contentTV.setText(res.getUserContent());
        }

        // The prompt matches the type; the two group types add the group name, for example a join
        // application reads as name + "想申请加入您的" + group name + "，是否同意？".
        switch (res.getType()) {
            case "1":
                hintTV.setText(res.getSendUser().getName() + "想添加您为好友，是否同意？");
                break;
            case "2":
                hintTV.setText(res.getSendUser().getName() + "想申请加入您的" + res.getGroupName() + "，是否同意？");
                break;
            case "3":
                hintTV.setText(res.getSendUser().getName() + "想邀请您进入" + res.getGroupName() + "，是否同意？");
                break;
        }

        ImageLoadManager.setIcon(iconIV, res.getSendUser().getHeadImg(), R.mipmap.img_user_default);
    }


    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.act_chat_check_detail_yes) {
            requestConfirm(true);
        } else if (view.getId() == R.id.act_chat_check_detail_no) {
            requestConfirm(false);
        }

    }

    /**
     * 提交确认结果
     *
     * @param isAgree
     */
    private void requestConfirm(boolean isAgree) {
        // Dispatches by the same type codes as the title; an unknown type sends no request and the
        // buttons do nothing.
        switch (res.getType()) {
            case "1":
                requestFriendConfirm(isAgree);
                break;
            case "2":
                requestAppealGroupConfirm(isAgree);
                break;
            case "3":
                requestEnterGroupConfirm(isAgree);
                break;
        }
    }

    private void requestFriendConfirm(boolean isAgree) {
        // isAgree goes to the server as "2" for agree and "1" for reject, the same encoding in all
        // three requests; tag(this) lets OkGo cancel the request by this activity.
        OkGo.<String>post(Chat.addFriendConfirm())
                .tag(this)
                .params("isAgree", isAgree ? "2" : "1")
                .params("validateMessageId", res.getValidateMessageId())
                .execute(new DialogCallback<Object>(this) {
                    @Override
                    protected void onFail(String msg) {
                        ToastUtil.show(msg);
                    }

                    @Override
                    protected void onSuccess(Object data) {
                        ToastUtil.show("处理成功");
                        // ChatCheckListActivity subscribes to this event and restarts its paging,
                        // so the handled request shows its new status.
                        EventBus.getDefault().post(new ChatCheckListUpdateEvent());
                        finish();
                    }
                });
    }

    private void requestEnterGroupConfirm(boolean isAgree) {
        OkGo.<String>post(Chat.enterGroupConfirm())
                .tag(this)
                .params("isAgree", isAgree ? "2" : "1")
                .params("validateMessageId", res.getValidateMessageId())
                .execute(new DialogCallback<Object>(this) {
                    @Override
                    protected void onFail(String msg) {
                        ToastUtil.show(msg);
                    }

                    @Override
                    protected void onSuccess(Object data) {
                        ToastUtil.show("处理成功");
                        EventBus.getDefault().post(new ChatCheckListUpdateEvent());
                        finish();
                    }
                });
    }

    private void requestAppealGroupConfirm(boolean isAgree) {

        // Unlike the other two requests this one also sends userId, which the list screen sets to
        // the current IM id just before opening this screen.
        OkGo.<String>post(Chat.appealGroupConfirm())
                .tag(this)
                .params("userId", res.getUserId())
                .params("isAgree", isAgree ? "2" : "1")
                .params("validateMessageId", res.getValidateMessageId())
                .execute(new DialogCallback<Object>(this) {
                    @Override
                    protected void onFail(String msg) {
                        ToastUtil.show(msg);
                    }

                    @Override
                    protected void onSuccess(Object data) {
                        ToastUtil.show("处理成功");
                        EventBus.getDefault().post(new ChatCheckListUpdateEvent());
                        finish();
                    }
                });
    }


    /**
     * Entry point for this screen; the res passed here is what initData reads back under TAG.
     */
    public static void open(Context context, ChatCheckRes res) {
        Intent intent = new Intent(context, ChatCheckDetailActivity.class);
        intent.putExtra(TAG, res);
        context.startActivity(intent);
    }
}
