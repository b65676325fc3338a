/*
 * Chains the buy module's dialogs for a logged-in user. The new-user dialog leads to the daily
 * sign-in prompt. Confirming the prompt posts a sign-in request, and its result dialog can lead to
 * the invitation dialog. After login, the invitation dialog fetches a share text, copies it to the
 * clipboard and shows a share dialog that opens WeChat. Each dialog is created lazily once, then
 * reused with its listeners set again on every show. Network calls go through one BuyHttpManager,
 * which cancel() stops.
 */
package com.welvidor.app.buy.manager;

import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;

import com.welvidor.app.base.util.ClipboardUtil;
import com.welvidor.app.base.util.DateUtil;
import com.welvidor.app.base.util.ToastUtil;
import com.welvidor.app.buy.Buy;
import com.welvidor.app.buy.data.res.signin.BuySignInRes;
import com.welvidor.app.buy.pay.WeiXinPay;
import com.welvidor.app.buy.view.dialog.BuyNewPeopleDialog;
import com.welvidor.app.buy.view.dialog.BuyNewPeopleInvitationDialog;
import com.welvidor.app.buy.view.dialog.BuyShareWordDialog;
import com.welvidor.app.buy.view.dialog.BuySignInDialog;
import com.welvidor.app.buy.view.dialog.BuySignInResultDialog;
import com.welvidor.app.common.callback.DialogCallback;

public class BuyPopupManager {
    private OnBuyPopupManagerListener onBuyPopupManagerListener;
    private BuyNewPeopleDialog newPeopleDialog;
    private BuySignInDialog signInDialog;
    private BuySignInResultDialog signInResultDialog;
    private BuyNewPeopleInvitationDialog newPeopleInvitationDialog;
    private BuyShareWordDialog shareWordDialog;
    private Context context;

    private BuyHttpManager buyHttpManager;

    public BuyPopupManager(Context context) {
        this.context = context;
        buyHttpManager = new BuyHttpManager();
    }

    public void showSignIn() {
        showSignIn(false);
    }

    /**
     * Passing isHand true skips the date check and the enabled check, but not the login check or
     * the new-user dialog guard.
     */
    public void showSignIn(boolean isHand) {
        if (!Buy.isLogin()) {
            return;
        }
        BuySettingManager settingManager = new BuySettingManager();

        String today = DateUtil.getToday();
        // The prompt appears when the stored date differs from today's date and sign-in is
        // enabled, or when it is called by hand. Once today's date is stored, later automatic
        // calls on the same day do nothing.
        if ((!settingManager.getSignIn().equals(today) && settingManager.isOpenSignIn()) || isHand) {
            // Returns while the new-user dialog is still showing, so the two dialogs never stack;
            // that dialog's confirm and cancel callbacks call showSignIn themselves.
            if (newPeopleDialog != null && newPeopleDialog.isShowing()) return;
            initSignIn();
            signInDialog.setOnBuyNewMoneyDialogListener(new BuySignInDialog.OnBuyNewMoneyDialogListener() {
                @Override
                public void onConfirm() {
                    // The date is stored before the request is sent, so a failed sign-in request
                    // still counts as today's prompt.
                    settingManager.setSignIn(DateUtil.getToday());
                    requestSignIn();
                }

                @Override
                public void onCancel() {
                    settingManager.setSignIn(DateUtil.getToday());
                }
            });
            // Dismissal also stores the date, which covers closes that go through neither confirm
            // nor cancel.
            signInDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    settingManager.setSignIn(DateUtil.getToday());
                }
            });
            signInDialog.show();
        }
    }

    private void initSignIn() {
        if (signInDialog == null) signInDialog = new BuySignInDialog(context);
    }

    /**
     * The result dialog instance is reused, so the money value and both listeners are set again on
     * every call.
     */
    public void showSignInResult(BuySignInRes money) {
        initSignInResult();

        signInResultDialog.setMoney(money);
        signInResultDialog.setOnBuySignInResultDialogListener(new BuySignInResultDialog.OnBuySignInResultDialogListener() {
            @Override
            public void onConfirm() {
                showNewPeopleInvitation();
            }

            @Override
            public void onUse() {
                if (onBuyPopupManagerListener != null) onBuyPopupManagerListener.onTicket();
            }

            @Override
            public void onCancel() {

            }
        });
        // The sign-in listener hears of success when the result dialog is dismissed, whichever
        // button led there.
        signInResultDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (onBuyPopupSignInListener != null) onBuyPopupSignInListener.onSuccess();
            }
        });
        signInResultDialog.show();
    }

    private void initSignInResult() {
        if (signInResultDialog == null) signInResultDialog = new BuySignInResultDialog(context);
    }

    public void showNewPeople() {
        initNewPeople();

        newPeopleDialog.setOnBuyNewPeopleDialogListener(new BuyNewPeopleDialog.OnBuyNewPeopleDialogListener() {
            @Override
            public void onConfirm() {
                if (onBuyPopupManagerListener != null) onBuyPopupManagerListener.onTicket();
                showSignIn();
            }

            @Override
            public void onCancel() {
                showSignIn();
            }
        });

        newPeopleDialog.show();
    }

    private void initNewPeople() {
        if (newPeopleDialog == null) newPeopleDialog = new BuyNewPeopleDialog(context);
    }

    public void showNewPeopleInvitation() {
        initNewPeopleInvitation();

        newPeopleInvitationDialog.setOnBuyNewPeopleInvitationDialogListener(new BuyNewPeopleInvitationDialog.OnBuyNewPeopleInvitationDialogListener() {
            @Override
            public void onConfirm() {
                // The share-text request is made only in the login success callback.
                Buy.isLogin(context, new BuyLoginManager.OnBuyLoginManagerListener() {
                    @Override
                    public void onSuccess() {
                        buyHttpManager.buyShareWord(new DialogCallback<String>(context) {
                            @Override
                            protected void onFail(String message) {
                                ToastUtil.show(message);
                            }

                            @Override
                            protected void onSuccess(String data) {
                                // The text is copied to the clipboard before the share dialog
                                // opens, so it is ready to paste once WeChat is launched.
                                new ClipboardUtil().add(data);
                                showShareWord();
                            }
                        });
                    }
                });
            }

            @Override
            public void onCancel() {

            }
        });

        newPeopleInvitationDialog.show();
    }

    private void initNewPeopleInvitation() {
        if (newPeopleInvitationDialog == null)
            newPeopleInvitationDialog = new BuyNewPeopleInvitationDialog(context);
    }

    public void showShareWord() {
        initShowShareWord();

        shareWordDialog.setOnBuyShareWordDialogListener(new BuyShareWordDialog.OnBuyShareWordDialogListener() {
            @Override
            public void onConfirm() {
                WeiXinPay weiXinPay = new WeiXinPay(context);
                if (weiXinPay.isWeixinAvilible())
                    weiXinPay.open();
                else
                    ToastUtil.show("没有安装微信");
            }

            @Override
            public void onCancel() {

            }
        });

        shareWordDialog.show();
    }

    private void initShowShareWord() {
        if (shareWordDialog == null) shareWordDialog = new BuyShareWordDialog(context);
    }

    public interface OnBuyPopupManagerListener {
        void onTicket();
    }

    public void setOnBuyPopupManagerListener(OnBuyPopupManagerListener onBuyPopupManagerListener) {
        this.onBuyPopupManagerListener = onBuyPopupManagerListener;
    }

    public interface OnBuyPopupSignInListener {
        void onSuccess();
    }

    /**
     * This listener is optional and stays null until set; it is null-checked before use.
     */
    private OnBuyPopupSignInListener onBuyPopupSignInListener;

    public void setOnBuyPopupSignInListener(OnBuyPopupSignInListener onBuyPopupSignInListener) {
        this.onBuyPopupSignInListener = onBuyPopupSignInListener;
    }

    public void cancel() {
        buyHttpManager.cancel();
    }

    /**
     * Public, so it can be called without the prompt; it then skips the date bookkeeping but still
     * shows the result dialog on success.
     */
    public void requestSignIn() {
        buyHttpManager.buySignIn(new DialogCallback<BuySignInRes>(context) {
            @Override
            protected void onFail(String message) {
                ToastUtil.show(message);
            }

            @Override
            protected void onSuccess(BuySignInRes data) {
                Log.e("其拿到", "");
                showSignInResult(data);
            }
        });
    }
}
