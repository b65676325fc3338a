/*
 * Shows a guide notice dialog as a system overlay with a sound, and sends the user's accept or
 * decline back through BuyHttpManager. open binds a GuideMessage; on accept, a successful reply
 * opens a guide chat with the returned id and name. openCancel shows the same dialog in cancel
 * mode for the current account. Both methods reuse one lazily created GuideCommonDialog and
 * replace its listeners on each call, so setOnDismissListener must be called before opening to
 * take effect.
 */
package com.welvidor.app.buy.manager;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.view.WindowManager;

import com.belletor.chat.bean.GuideMessage;
import com.belletor.chat.res.ChatFriendRes;
import com.welvidor.app.assembly.util.VoiceUtil;
import com.welvidor.app.base.util.ToastUtil;
import com.welvidor.app.buy.Buy;
import com.welvidor.app.buy.R;
import com.welvidor.app.buy.view.activity.chat.BuyChatGuideActivity;
import com.welvidor.app.common.callback.BaseCallback;
import com.welvidor.app.common.view.dialog.GuideCommonDialog;

public class BuyNoticeManager {
    private BuyHttpManager httpManager = new BuyHttpManager();
    private Context context;
    /**
     * Created on the first open or openCancel and reused afterwards, so state set by one call
     * stays unless the next call overwrites it.
     */
    private GuideCommonDialog guideCommonDialog;
    /**
     * Copied onto the dialog only when it is opened; changing it later does not affect a dialog
     * already showing.
     */
    private DialogInterface.OnDismissListener onDismissListener;

    public BuyNoticeManager(Context context) {
        this.context = context;
    }

    public void openCancel() {
        if (guideCommonDialog == null) {
            guideCommonDialog = new GuideCommonDialog(context);
        }
        // Cancel mode is keyed by the current account's pid, so this needs an account from
        // Buy.getAccount().
        guideCommonDialog.setCancelType(Buy.getAccount().getPid());
        guideCommonDialog.setOnBuyGuideHintDialogListener(new GuideCommonDialog.OnGuideCommonDialogListener() {
            @Override
            public void onGuideConfirm() {
            }

            @Override
            public void onGuideCancel() {

            }
        });
        guideCommonDialog.setOnDismissListener(onDismissListener);
        // Shown as a system overlay so it appears outside the app's own windows
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            guideCommonDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
        } else {
            guideCommonDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        }
        VoiceUtil.play(R.raw.voi_default);
        guideCommonDialog.show();
    }

    /**
     * Each call replaces the listeners, so confirm and cancel always reply for the record id of
     * the latest message shown.
     */
    public void open(GuideMessage noticeMessage) {
        if (guideCommonDialog == null) {
            guideCommonDialog = new GuideCommonDialog(context);
        }
        guideCommonDialog.setOnBuyGuideHintDialogListener(new GuideCommonDialog.OnGuideCommonDialogListener() {
            @Override
            public void onGuideConfirm() {
                requestResult(noticeMessage.getRecordId(), true);
            }

            @Override
            public void onGuideCancel() {
                requestResult(noticeMessage.getRecordId(), false);
            }
        });
        guideCommonDialog.setOnDismissListener(onDismissListener);
        // Same overlay window type choice as in openCancel, made before show.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            guideCommonDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
        } else {
            guideCommonDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        }
        VoiceUtil.play(R.raw.voi_default);
        // The dialog shows the message's icon, the current user's head picture, and a prompt built
        // from the message name.
        guideCommonDialog.setData(noticeMessage.getIcon(), Buy.getAccount().getHeadpic(), noticeMessage.getName() + "接受了您的咨询，是否接入？");
        guideCommonDialog.show();
    }

    /**
     * Cancels requests issued through this manager's httpManager, including a pending guide reply.
     */
    public void cancel() {
        httpManager.cancel();
    }

    /**
     * Body of the guide reply; only id and name are read, to build the chat partner.
     */
    private class BuyNoticeRes {
        private String id;
        private String name;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    /**
     * Sends the accept or decline result for recordId. Any failure shows the error text. On
     * success, only an acceptance leads to a new screen.
     */
    private void requestResult(String recordId, final boolean result) {
        httpManager.replyGuide(recordId, result, new BaseCallback<BuyNoticeRes>() {
            @Override
            protected void onFail(String error) {
                ToastUtil.show(error);
            }

            @Override
            protected void onSuccess(BuyNoticeRes res) {
                if (result) {
                    // A ChatFriendRes is built from the reply's name and id and passed as the chat
                    // partner, with null as the second argument.
                    ChatFriendRes res1 = new ChatFriendRes();
                    res1.setName(res.getName());
                    res1.setId(res.getId());
                    BuyChatGuideActivity.open(context, null, res1);
                }
            }
        });
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener onDismissListener) {
        this.onDismissListener = onDismissListener;
    }
}
