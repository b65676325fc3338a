/*
 * Settings screen for a store's customer-service chat: it loads the service contact by store id
 * and shows its do-not-disturb and blacklist switches. A tap on either switch sends an update and
 * redraws both switches from the server's reply; the screen can also clear the chat history after
 * a confirm dialog, and report the store. Results reach other screens through EventBus: a
 * record-delete event after clearing, and a blacklist-update event after any update whose result
 * is not blacklisted. chatFriendRes is null until the first load or update succeeds, so the code
 * that reads it checks for that.
 */
package com.welvidor.app.buy.view.activity.chat;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belletor.chat.res.ChatFriendRes;
import com.welvidor.app.assembly.view.dialog.ConfirmDialog;
import com.welvidor.app.assembly.view.widget.LoadView;
import com.welvidor.app.assembly.view.widget.TitleView;
import com.welvidor.app.base.util.ObjectUtil;
import com.welvidor.app.base.util.ToastUtil;
import com.welvidor.app.base.view.BaseActivity;
import com.welvidor.app.buy.R;
import com.welvidor.app.buy.event.BuyChatServiceBlackListUpdateEvent;
import com.welvidor.app.buy.view.base.BuyBaseActivity;
import com.welvidor.app.common.Common;
import com.welvidor.app.common.callback.BaseCallback;
import com.welvidor.app.common.callback.DialogCallback;
import com.welvidor.app.common.callback.LoadCallback;
import com.welvidor.app.common.data.bean.ReportBean;
import com.welvidor.app.common.data.res.ReportRes;
import com.welvidor.app.common.event.ChatRecordDeleteEvent;
import com.welvidor.app.common.manager.CommonHttpManager;
import com.welvidor.app.common.manager.DialogManager;
import com.welvidor.app.common.view.dialog.ReportDialog;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class BuyChatServiceSettingActivity extends BuyBaseActivity implements View.OnClickListener {

    /**
     * Intent key for the store id that open writes and initData reads.
     */
    protected static final String TAG = "BuyServiceFriendSettingActivity";

    private DialogManager dialogManager;
    private LoadView loadView;
    private TextView nameTV, remarkTV, signTV, accountTV, addressTV;
    private ImageView iconIV;
    private View noticeV, blackListV;

    private String storeId;
    private ChatFriendRes chatFriendRes;
    private CommonHttpManager commonHttpManager;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_buy_service_setting;
    }

    @Override
    protected void initView() {
        // The title is built in code and given a fixed label, not read from the layout.
        TitleView titleView = new TitleView(this);
        titleView.setWhiteTheme("店铺消息设置");

        nameTV = findViewById(R.id.act_chat_friend_setting_user_name);
        remarkTV = findViewById(R.id.act_chat_friend_setting_user_remark);
        signTV = findViewById(R.id.act_chat_friend_setting_user_sign);
        accountTV = findViewById(R.id.act_chat_friend_setting_user_account);
        addressTV = findViewById(R.id.act_chat_friend_setting_user_address);
        iconIV = findViewById(R.id.act_chat_friend_setting_user_icon);
        noticeV = findViewById(R.id.act_chat_friend_setting_notice);
        blackListV = findViewById(R.id.act_chat_friend_setting_black_list);
        loadView = findViewById(R.id.act_chat_friend_setting_load);
    }

    @Override
    protected void initData() {
        // Every request here is keyed by this store id.
        storeId = getIntent().getStringExtra(TAG);
        dialogManager = new DialogManager(this, R.color.col_main);
        commonHttpManager = new CommonHttpManager();
    }

    @Override
    protected void initEvent() {
        noticeV.setOnClickListener(this);
        blackListV.setOnClickListener(this);
        findViewById(R.id.act_chat_friend_setting_remake_update).setOnClickListener(this);
        findViewById(R.id.act_chat_friend_setting_delete).setOnClickListener(this);
        findViewById(R.id.act_chat_friend_setting_clear_record).setOnClickListener(this);
        findViewById(R.id.act_chat_friend_setting_report).setOnClickListener(this);

        // The load view's retry runs the same request as the first load.
        loadView.setOnClickAgainListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestData();
            }
        });
        requestData();
    }

    private void requestData() {
        buyHttpManager.buyServiceInfo(storeId, new LoadCallback<ChatFriendRes>(loadView) {
            @Override
            protected void onSuccess(Integer code, String message, ChatFriendRes data) {
                // The load view is closed before the switches are redrawn from the new data.
                loadView.loadFinish();
                chatFriendRes = data;
                updateData();
            }
        });
    }

    private void updateData() {
        // With no loaded data, both switches show as off.
        if (ObjectUtil.isNull(chatFriendRes)) {
            noticeV.setSelected(false);
            blackListV.setSelected(false);
            return;
        }
        noticeV.setSelected(chatFriendRes.isNoDisturbing());
        blackListV.setSelected(chatFriendRes.isBlacklist());
    }

    @Override
    public void onClick(View v) {
        // The argument that is non-null tells the request which setting to toggle: notice passes
        // only noticeV, blacklist passes only blackListV.
        if (v.getId() == noticeV.getId()) {
            requestUpdateSetting(noticeV, null);
        } else if (v.getId() == blackListV.getId()) {
            requestUpdateSetting(null, blackListV);
        } else if (v.getId() == R.id.act_chat_friend_setting_remake_update || v.getId() == R.id.act_chat_friend_setting_delete) {
            // These buttons have no action
        } else if (v.getId() == R.id.act_chat_friend_setting_clear_record) {
            dialogManager.confirm("确定要清空聊天记录吗？", new ConfirmDialog.OnConfirmDialogListener() {
                @Override
                public void onConfirm() {
                    requestDeleteRecord();
                }

                @Override
                public void onCancel() {

                }
            });
        } else if (v.getId() == R.id.act_chat_friend_setting_report) {
            // The report uses the first selected category as its main id and sends the whole
            // selection as well, so data must hold at least one item; the store id fills the
            // merchant field with object type "2".
            dialogManager.report(ReportDialog.TYPE_STORE, new ReportDialog.OnReportDialogListener() {
                @Override
                public void onReportConfirm(List<ReportRes> data) {
                    ReportBean reportBean = new ReportBean();
                    reportBean.setReporterId(Common.getUserId());
                    reportBean.setReporterType(String.valueOf(Common.getTypeToken()));
                    reportBean.setReportCategoryId(data.get(0).getPid());
                    reportBean.setReportCategoryIds(data);

                    reportBean.setBuyerMerchantId(storeId);
                    reportBean.setObjectType("2");
                    requestReport(reportBean);
                }
            });
        }
    }

    private void requestBlackListSetting() {

    }

    private void requestReport(ReportBean reportBean) {
        // A success shows a hint dialog, and a failure shows a toast.
        commonHttpManager.setReportInfo(reportBean, new DialogCallback<Object>(this) {
            @Override
            protected void onFail(String msg) {
                ToastUtil.show(msg);
            }

            @Override
            protected void onSuccess(Object data) {
                dialogManager.hint("您已成功投诉举报该用户");
            }
        });
    }

    private void requestDeleteRecord() {
        // Deletion is keyed by the store id. On success, listeners receive chatFriendRes's id in
        // the event, or the store id when it has not been loaded.
        commonHttpManager.deleteChatRecord(0, 1, storeId, new DialogCallback<Object>(this) {

            @Override
            protected void onFail(String msg) {
                ToastUtil.show(msg);
            }

            @Override
            protected void onSuccess(Object data) {
                ToastUtil.show("删除成功");
                EventBus.getDefault().post(new ChatRecordDeleteEvent(ObjectUtil.isNull(chatFriendRes) ? storeId : chatFriendRes.getId()));
            }
        });
    }

    private void requestUpdateSetting(View no, View black) {
        // The reply replaces chatFriendRes and drives both switches, so they show what the server
        // returned, not the tap.
        buyHttpManager.buyServiceUpdate(storeId, no, black, new BaseCallback<ChatFriendRes>() {
            @Override
            protected void onFail(String msg) {
                ToastUtil.show(msg);
            }

            @Override
            protected void onSuccess(ChatFriendRes data) {
                chatFriendRes = data;
                noticeV.setSelected(data.isNoDisturbing());
                blackListV.setSelected(data.isBlacklist());

                chatFriendRes.setIsBlacklist(data.getIsBlacklist());
                chatFriendRes.setNoDisturbing(data.getNoDisturbing());

                // The event fires whenever the result is not blacklisted, both after removing the
                // blacklist and after toggling notice while not blacklisted.
                if (!chatFriendRes.isBlacklist()) {
                    EventBus.getDefault().post(new BuyChatServiceBlackListUpdateEvent());
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels this screen's own CommonHttpManager requests when it closes.
        commonHttpManager.cancel();
    }

    /**
     * The id passed here is the store id that initData reads under TAG.
     */
    public static void open(BaseActivity activity, String id) {
        Intent intent = new Intent(activity, BuyChatServiceSettingActivity.class);
        intent.putExtra(TAG, id);
        activity.getSwipeBackHelper().forward(intent);
    }
}
