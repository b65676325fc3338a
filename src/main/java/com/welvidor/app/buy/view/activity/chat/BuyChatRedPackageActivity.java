/*
 * Lets the buyer send a red packet to one chat friend: it shows the friend and the current
 * red-packet balance, checks the typed amount, checks whether a payment password exists, then
 * sends with that password and returns the amount to the caller. open starts it for a result under
 * REQ with the friend in the intent; initData reads that friend before initEvent fills the header
 * and requests the balance. With no password set, the setup screen opens and its result leads back
 * to showPassword; otherwise the dialog opens at once, and onInputCompleted triggers the send. The
 * caller reads the sent amount through getData.
 */
package com.welvidor.app.buy.view.activity.chat;

import android.content.Intent;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.belletor.chat.res.ChatFriendRes;
import com.welvidor.app.assembly.manager.ImageLoadManager;
import com.welvidor.app.base.util.ObjectUtil;
import com.welvidor.app.base.util.PriceUtil;
import com.welvidor.app.base.util.StatusBarUtil;
import com.welvidor.app.base.util.ToastUtil;
import com.welvidor.app.base.view.BaseActivity;
import com.welvidor.app.buy.R;
import com.welvidor.app.buy.view.activity.setting.BuySettingPasswordRedPackageActivity;
import com.welvidor.app.buy.view.base.BuyBaseActivity;
import com.welvidor.app.buy.view.dialog.BuyRedPackagePasswordDialog;
import com.welvidor.app.common.callback.DialogCallback;
import com.welvidor.app.common.part.filter.MoneyValueFilter;

public class BuyChatRedPackageActivity extends BuyBaseActivity implements View.OnClickListener, BuyRedPackagePasswordDialog.OnBuyRedPackagePasswordDialogListener {

    private static final String TAG = "BuyChatRedPackageActivity";
    private static final int REQ = 9437;

    private View seatV;
    private TextView nameTV;
    private TextView balanceTV;
    private ImageView iconIV;
    private EditText inputET;
    private BuyRedPackagePasswordDialog passwordDialog;

    /**
     * Amount parsed in confirm and reused by requestTransform and by the result intent, so it must
     * be set before the password dialog can send.
     */
    private Double count;
    private ChatFriendRes chatFriendRes;
    /**
     * Balance text from the server; it stays null until requestRedPackageMoney succeeds.
     */
    protected String money;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_buy_chat_red_package;
    }

    @Override
    protected void initView() {
        seatV = findViewById(R.id.v_title_status);
        balanceTV = findViewById(R.id.act_buy_chat_red_package_balance);
        iconIV = findViewById(R.id.act_buy_chat_red_package_icon);
        nameTV = findViewById(R.id.act_buy_chat_red_package_name);
        inputET = findViewById(R.id.act_buy_chat_red_package_input);
    }

    @Override
    protected void initData() {
        // Read under TAG, the same key open uses; updateData and requestTransform both dereference
        // it, so this screen has to be started through open.
        chatFriendRes = (ChatFriendRes) getIntent().getSerializableExtra(TAG);
    }

    @Override
    protected void initEvent() {
        StatusBarUtil.setSeatHeight(this, seatV);
        findViewById(R.id.act_buy_chat_red_package_exit).setOnClickListener(this);
        findViewById(R.id.act_buy_chat_red_package_confirm).setOnClickListener(this);

        inputET.setFilters(new InputFilter[]{new MoneyValueFilter()});

        // updateData needs chatFriendRes, which initData has already loaded.
        updateData();
        requestRedPackageMoney();
    }

    private void updateData() {
        ImageLoadManager.setIcon(iconIV, chatFriendRes.getHeadImg(), R.mipmap.img_user_default);
        nameTV.setText(chatFriendRes.getShowName());
    }

    private void requestRedPackageMoney() {
        buyHttpManager.buyRedPackageMoney(new DialogCallback<String>(this) {
            @Override
            protected void onFail(String msg) {
                ToastUtil.show(msg);
            }

            @Override
            protected void onSuccess(String money) {
                // Kept as text, and parsed again on each confirm for the balance check.
                BuyChatRedPackageActivity.this.money = money;
                balanceTV.setText("￥" + BuyChatRedPackageActivity.this.money);
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.act_buy_chat_red_package_exit) {
            mSwipeBackHelper.backward();
        } else if (v.getId() == R.id.act_buy_chat_red_package_confirm) {
            confirm();
        }
    }

    private void confirm() {
        // This local shadows the balance field; this.money below is the balance. Spaces are
        // stripped first, so "1 0" becomes "10".
        String money = inputET.getText().toString().replaceAll(" ", "");
        if (TextUtils.isEmpty(money)) {
            ToastUtil.show("请输入转账金额");
            return;
        }
        count = Double.parseDouble(money);
        if (ObjectUtil.isNull(count)) return;

        // The balance check is skipped while the balance has not loaded. Example: balance "150.00"
        // and input 180 gives the insufficient-balance toast, and with no loaded balance the same
        // 180 passes on to the limit check.
        if (!TextUtils.isEmpty(this.money) && count > Double.parseDouble(this.money)) {
            ToastUtil.show("红包金额不足");
            return;
        }
        if (count <= 0) {
            ToastUtil.show("转账金额不能为0");
            return;
        }
        // Per-send cap: 200 passes, while 200.01 or 250 is rejected before any request is made.
        if (count > 200) {
            ToastUtil.show("单笔限额200元");
            return;
        }
        requestPassword();
    }

    private void requestPassword() {
        buyHttpManager.buyRedPackagePassword(new DialogCallback<String>(context) {
            @Override
            protected void onFail(String msg) {
                ToastUtil.show(msg);
            }

            @Override
            protected void onSuccess(String status) {
                // "0" opens the password setup screen for a result, "1" shows the password dialog,
                // and any other status does nothing.
                if (status.equals("0")) {
                    BuySettingPasswordRedPackageActivity.openForResult(BuyChatRedPackageActivity.this.activity, BuySettingPasswordRedPackageActivity.DATA_SET);
                } else if (status.equals("1")) {
                    showPassword();
                }
            }
        });
    }

    public void showPassword() {
        passwordDialog = new BuyRedPackagePasswordDialog(activity);
        passwordDialog.setOnBuyRedPackagePasswordDialogListener(this);
        passwordDialog.show();
    }

    public static void open(BaseActivity activity, ChatFriendRes chatFriendRes) {
        Intent intent = new Intent(activity, BuyChatRedPackageActivity.class);
        intent.putExtra(TAG, chatFriendRes);
        // Started with REQ so that getData can tell this screen's result apart from others in the
        // caller.
        activity.getSwipeBackHelper().forward(intent, REQ);
    }

    @Override
    public void onInputCompleted(String password) {
        requestTransform(password);
    }

    private void requestTransform(String password) {
        // Sends the amount confirm stored in count; the friend is identified by app user id, not
        // by the chat id.
        buyHttpManager.buyRedPackageSend(chatFriendRes.getAppUserId(), count, password, new DialogCallback<Object>(this) {
            @Override
            protected void onFail(String msg) {
                // A failure keeps the dialog open and shows the message inside it, so the user can
                // retype the password.
                passwordDialog.setError(msg);
            }

            @Override
            protected void onSuccess(Object data) {
                passwordDialog.dismiss();

                Intent intent = new Intent();
                // The amount goes back as a double under TAG, which getData reads.
                intent.putExtra(TAG, count);
                setResult(RESULT_OK, intent);
                mSwipeBackHelper.backward();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Once a password has been set, the dialog opens without asking the server again.
        if (BuySettingPasswordRedPackageActivity.getResult(requestCode, resultCode)) {
            showPassword();
        }
    }

    /**
     * Static helper for the caller's onActivityResult: it ignores other request codes and any
     * non-OK result. Example: a sent count of 12.5 is read back as 12.5, turned into "12.5" and
     * passed through PriceUtil.format before it reaches the listener.
     */
    public static void getData(int requestCode, int resultCode, Intent data, OnBuyChatRedPackageListener listener) {
        if (requestCode != REQ || resultCode != RESULT_OK) return;
        listener.onSuccess(PriceUtil.format(String.valueOf(Double.valueOf(data.getDoubleExtra(TAG, 0)))));
    }

    public interface OnBuyChatRedPackageListener {

        void onSuccess(String money);
    }
}
