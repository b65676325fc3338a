/*
 * Shows a chat contact's profile and lets the user toggle do-not-disturb and blacklist, edit the
 * remark, delete the friend, clear the chat history or report the user. initView binds the views,
 * initData reads the friend id that open stored, and initEvent wires the clicks before calling
 * requestData. The loaded ChatFriendRes is kept in chatFriendRes, which updateData renders and
 * which every click action reads afterwards. Setting changes are posted to the server, and the
 * values it returns update the views, the cached record through ChatDataManager, and other screens
 * through EventBus events. Remark edits come back from ChatFriendUpdateRemarkActivity as a
 * ChatContactListUpdateEvent of type 3.
 */
package com.welvidor.app.common.view.activity.chat;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.bingoogolapple.swipebacklayout.BGASwipeBackHelper;

import com.belletor.chat.res.ChatFriendRes;
import com.lzy.okgo.OkGo;
import com.welvidor.app.assembly.chat.manager.ChatDataManager;
import com.welvidor.app.assembly.manager.ImageLoadManager;
import com.welvidor.app.assembly.view.dialog.ConfirmDialog;
import com.welvidor.app.assembly.view.widget.LoadView;
import com.welvidor.app.assembly.view.widget.TitleView;
import com.welvidor.app.base.util.ToastUtil;
import com.welvidor.app.common.Chat;
import com.welvidor.app.common.Common;
import com.welvidor.app.common.R;
import com.welvidor.app.common.callback.BaseCallback;
import com.welvidor.app.common.callback.DialogCallback;
import com.welvidor.app.common.callback.LoadCallback;
import com.welvidor.app.common.data.bean.ReportBean;
import com.welvidor.app.common.data.res.ReportRes;
import com.welvidor.app.common.data.test.ChatFriendInfoRes;
import com.welvidor.app.common.event.ChatContactListUpdateEvent;
import com.welvidor.app.common.event.ChatRecordDeleteEvent;
import com.welvidor.app.common.manager.DialogManager;
import com.welvidor.app.common.view.activity.CommonBaseActivity;
import com.welvidor.app.common.view.dialog.ReportDialog;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * des 用户资料设置
 */
public class ChatFriendSettingActivity extends CommonBaseActivity implements View.OnClickListener {

    /**
     * Tag
     */
    protected static final String TAG = "ChatFriendSettingActivity";

    /**
     * 用户id
     */
    private String friendId;

    /**
     * 用户信息
     */
    protected ChatFriendRes chatFriendRes;

    /**
     * 昵称
     */
    private TextView nameTV;

    /**
     * 备注
     */
    private TextView remarkTV;

    /**
     * 签名
     */
    private TextView signTV;

    /**
     * 账号
     */
    private TextView accountTV;

    /**
     * 地址
     */
    private TextView addressTV;

    /**
     * 头像
     */
    private ImageView iconIV;

    /**
     * 主页
     */
    protected TextView mainPageTV;
    /**
     * Row that holds mainPageTV; it is bound in initView but given no click listener here.
     */
    protected View mainPageV;

    /**
     * 免打扰
     */
    private View noticeV;

    /**
     * 黑名单
     */
    private View blackListV;

    /**
     * The confirm, report and hint dialogs are all shown through this manager, which initData
     * builds with R.color.col_main.
     */
    private DialogManager dialogManager;

    /**
     * Container of the friend-only settings; updateData shows it only when isFriend() is true.
     */
    private View mainV;

    /**
     * Handed to the LoadCallback in requestData, which drives it while the profile request runs.
     */
    private LoadView loadView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_chat_friend_setting;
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
        noticeV = findViewById(R.id.act_chat_friend_setting_notice);
        blackListV = findViewById(R.id.act_chat_friend_setting_black_list);
        loadView = findViewById(R.id.act_chat_friend_setting_load);
        mainV = findViewById(R.id.act_chat_friend_setting_main);
        mainPageV = findViewById(R.id.act_chat_friend_setting_main_page);
        mainPageTV = findViewById(R.id.act_chat_friend_setting_main_page_txt);
    }

    @Override
    protected void initData() {
        // open stores the id under the TAG key; if the activity is started without that extra, the
        // id is null.
        friendId = getIntent().getStringExtra(TAG);
        dialogManager = new DialogManager(this, R.color.col_main);
    }

    @Override
    protected void initEvent() {
        noticeV.setOnClickListener(this);
        blackListV.setOnClickListener(this);
        findViewById(R.id.act_chat_friend_setting_remake_update).setOnClickListener(this);
        findViewById(R.id.act_chat_friend_setting_delete).setOnClickListener(this);
        findViewById(R.id.act_chat_friend_setting_clear_record).setOnClickListener(this);
        findViewById(R.id.act_chat_friend_setting_report).setOnClickListener(this);
        // The profile fetch starts only after all listeners are set, and chatFriendRes stays null
        // until it succeeds.
        requestData();
    }

    private void requestData() {
        // onLoadSuccess caches the result in chatFriendRes and renders it; failures are handled
        // inside LoadCallback.
        commonHttpManager.getFriendInfo(friendId, false, new LoadCallback<ChatFriendRes>(loadView) {
            @Override
            protected void onLoadSuccess(ChatFriendRes res) {
                chatFriendRes = res;
                updateData();
            }
        });
    }

    /**
     * 设置显示
     */
    protected void updateData() {
        nameTV.setText(chatFriendRes.getName());
        // For example, remark "Tom" shows as "（Tom）" beside the name, while a null or empty remark
        // hides the remark line entirely.
        boolean having = !TextUtils.isEmpty(chatFriendRes.getRemark());
        remarkTV.setVisibility(having ? View.VISIBLE : View.GONE);
        if (having)
            remarkTV.setText("（" + chatFriendRes.getRemark() + "）");
        signTV.setText(chatFriendRes.getPersonalizedSignature());
        accountTV.setText(chatFriendRes.getAccount());
        addressTV.setText(chatFriendRes.getAddress());
        ImageLoadManager.setIcon(iconIV, chatFriendRes.getHeadImg(), R.mipmap.img_user_default);
        // Non-friends still see the profile fields but not the settings block; for friends, the
        // two toggles take their selected state from the cached flags.
        if (chatFriendRes.isFriend()) {
            mainV.setVisibility(View.VISIBLE);
            noticeV.setSelected(chatFriendRes.isNoDisturbing());
            blackListV.setSelected(chatFriendRes.isBlacklist());
        } else
            mainV.setVisibility(View.GONE);

        // Roles "3" and "2" each pick a label text; any other role leaves the label as the layout
        // set it.
        if ("3".equals(chatFriendRes.getRole()))
            mainPageTV.setText("TA的地盘");
        else if ("2".equals(chatFriendRes.getRole()))
            mainPageTV.setText("TA的主页");
    }

    @Override
    public void onClick(View view) {
        // The two toggles are matched by their own view ids and the other rows by fixed resource
        // ids; the remark row opens the editor with the current remark, Common.getImId() as the
        // user id and the friend's id.
        if (view.getId() == noticeV.getId())
            requestNoticeSetting();
        else if (view.getId() == blackListV.getId())
            requestBlackListSetting();
        else if (view.getId() == R.id.act_chat_friend_setting_remake_update)
            ChatFriendUpdateRemarkActivity.open(context, chatFriendRes.getRemark(), Common.getImId(), chatFriendRes.getId());
        else if (view.getId() == R.id.act_chat_friend_setting_delete)
            dialogManager.confirm("确定要删除好友吗？", new ConfirmDialog.OnConfirmDialogListener() {
                @Override
                public void onConfirm() {
                    // Uses the id from the loaded profile rather than friendId from the intent.
                    requestDeleteFriend(chatFriendRes.getId());
                }

                @Override
                public void onCancel() {

                }
            });
        else if (view.getId() == R.id.act_chat_friend_setting_clear_record)
            dialogManager.confirm("确定要清空聊天记录吗？", new ConfirmDialog.OnConfirmDialogListener() {
                @Override
                public void onConfirm() {
                    requestDeleteRecord();
                }

                @Override
                public void onCancel() {

                }
            });
        else if (view.getId() == R.id.act_chat_friend_setting_report)
            try {
                // parseInt throws for a null or non-numeric role, and the catch below then shows
                // "未知的用户" instead of opening the dialog; role "2", for example, gives usrType 2.
                int usrType = Integer.parseInt(chatFriendRes.getRole());
                dialogManager.report(usrType, new ReportDialog.OnReportDialogListener() {
                    @Override
                    public void onReportConfirm(List<ReportRes> typeList) {
                        ReportBean param = new ReportBean();
                        param.setReporterId(Common.getUserId());
                        param.setReporterType(String.valueOf(Common.getTypeToken()));
                        // The category id comes from the first selected entry's pid, while the
                        // whole selection is also sent as the list of category ids.
                        param.setReportCategoryId(typeList.get(0).getPid());
                        param.setReportCategoryIds(typeList);
                        param.setBuyerMerchantId(chatFriendRes.getAppUserId());
                        param.setObjectType(chatFriendRes.getRole());
                        requestReport(param);
                    }
                });
            } catch (Exception e) {
                ToastUtil.show("未知的用户");
            }
    }

    /**
     * 其他用户举报
     */
    private void requestReport(ReportBean param) {
        // DialogCallback is bound to this activity; success shows a hint dialog and failure toasts
        // the server's message.
        commonHttpManager.setReportInfo(param, new DialogCallback<Object>(this) {
            @Override
            protected void onFail(String msg) {
                ToastUtil.show(msg);
            }

            @Override
            protected void onSuccess(Object result) {
                dialogManager.hint("您已成功投诉举报该用户");
            }
        });
    }

    /**
     * 请求删除记录
     */
    private void requestDeleteRecord() {
        // On success only a ChatRecordDeleteEvent with the friend's id is posted, so screens
        // holding the history can clear it; this screen's profile data is unchanged.
        commonHttpManager.deleteChatRecord(0, 1, chatFriendRes.getId(), new DialogCallback<Object>(this) {
            @Override
            protected void onFail(String msg) {
                ToastUtil.show(msg);
            }

            @Override
            protected void onSuccess(Object result) {
                ToastUtil.show("聊天记录清除成功");
                EventBus.getDefault().post(new ChatRecordDeleteEvent(chatFriendRes.getId()));
            }
        });
    }

    /**
     * 请求免打扰
     */
    private void requestNoticeSetting() {
        // Sends the inverse of the current state: a selected toggle sends "0" and an unselected
        // one sends "1". The view is not flipped locally but set from the response, so the
        // server's answer decides what is shown.
        OkGo.<ChatFriendInfoRes>post(Chat.updateFriendSetting())
                .tag(this)
                .params("userId", Common.getImId())
                .params("friendId", chatFriendRes.getId())
                .params("noDisturbing", noticeV.isSelected() ? "0" : "1")
                .execute(new BaseCallback<ChatFriendInfoRes>() {
                    @Override
                    protected void onFail(String msg) {
                        ToastUtil.show(msg);
                    }

                    @Override
                    protected void onSuccess(ChatFriendInfoRes result) {
                        // The view is updated first, then contact lists are told through a type 1
                        // event, and then the new value is written into chatFriendRes and saved,
                        // so the cached record matches the server.
                        noticeV.setSelected(result.isDisturbing());
                        //通知聊天首页联系人更新
                        EventBus.getDefault().post(new ChatContactListUpdateEvent(1, result.getNoDisturbing()));
                        //将Disturbing更新到数据库
                        chatFriendRes.setNoDisturbing(result.getNoDisturbing());
                        ChatDataManager.saveChatFriend(chatFriendRes);
                    }
                });
    }

    /**
     * 请求黑名单
     */
    private void requestBlackListSetting() {
        // Same pattern as requestNoticeSetting: an inverse "isBlacklist" value is sent and the
        // response drives the view, a type 2 event and the saved record.
        OkGo.<ChatFriendInfoRes>post(Chat.updateFriendSetting())
                .tag(this)
                .params("userId", Common.getImId())
                .params("friendId", chatFriendRes.getId())
                .params("isBlacklist", blackListV.isSelected() ? "0" : "1")
                .execute(new BaseCallback<ChatFriendInfoRes>() {
                    @Override
                    protected void onFail(String msg) {
                        ToastUtil.show(msg);
                    }

                    @Override
                    protected void onSuccess(ChatFriendInfoRes result) {
                        blackListV.setSelected(result.isBlacklist());
                        EventBus.getDefault().post(new ChatContactListUpdateEvent(2, result.getIsBlacklist()));
                        chatFriendRes.setIsBlacklist(result.getIsBlacklist());
                        ChatDataManager.saveChatFriend(chatFriendRes);
                    }
                });
    }

    /**
     * 请求删除好友
     *
     * @param id 好友id
     */
    private void requestDeleteFriend(String id) {
        // On success a type 0 event with a null value makes contact lists refresh, and the
        // activity finishes because the profile shown belongs to a removed friend.
        OkGo.<Object>post(Chat.deleteFriend())
                .params("userId", Common.getImId())
                .params("friendId", id)
                .execute(new DialogCallback<Object>(this) {
                    @Override
                    protected void onFail(String msg) {
                        ToastUtil.show(msg);
                    }

                    @Override
                    protected void onSuccess(Object result) {
                        ToastUtil.show("删除成功");
                        EventBus.getDefault().post(new ChatContactListUpdateEvent(0, null));
                        finish();
                    }
                });
    }

    /**
     * Being sticky, the latest event of this type is also delivered when a subscriber registers,
     * not only when it is posted. Only type 3 is handled: it copies the new remark into the cached
     * profile, saves it and re-renders.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onUpdateSuccess(ChatContactListUpdateEvent event) {
        if (event.getType() == 3) {
            chatFriendRes.setRemark(event.getValue());
            ChatDataManager.saveChatFriend(chatFriendRes);
            updateData();
        }
    }

    /**
     * Navigates through the swipe-back helper's forward; the id goes under TAG, which initData
     * reads back.
     */
    public static void open(Context context, BGASwipeBackHelper helper, String id) {
        Intent intent = new Intent(context, ChatFriendSettingActivity.class);
        intent.putExtra(ChatFriendSettingActivity.TAG, id);
        helper.forward(intent);
    }
}
