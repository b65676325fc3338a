/*
 * Lists the user's bound bank cards from a subclass-supplied URL and lets each card either be
 * picked as a result or be unbound. In select mode, set by a boolean extra under TAG, tapping a
 * card sends a set-default request, returns the card in the result Intent under DATA and goes
 * back. Otherwise it shows a cancel dialog and then a confirm dialog, and after that a delete
 * request that reloads the list on success. The list also reloads when a BankCardAddSuccess event
 * arrives, and a trailing add row hides once the card count reaches getMaxCount.
 */
package com.welvidor.app.common.view.activity.bank;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welvidor.app.assembly.view.dialog.CancelDialog;
import com.welvidor.app.assembly.view.dialog.ConfirmDialog;
import com.welvidor.app.assembly.view.widget.LoadView;
import com.welvidor.app.assembly.view.widget.TitleView;
import com.welvidor.app.base.util.ToastUtil;
import com.welvidor.app.base.widget.recycler.RecyclerBaseHolder;
import com.welvidor.app.base.widget.recycler.RecyclerMultipleAdapter;
import com.welvidor.app.common.R;
import com.welvidor.app.common.callback.BaseCallback;
import com.welvidor.app.common.callback.DialogCallback;
import com.welvidor.app.common.callback.LoadCallback;
import com.welvidor.app.common.data.res.bank.BankCardChildRes;
import com.welvidor.app.common.data.res.bank.BankCardRes;
import com.welvidor.app.common.event.BankCardAddSuccess;
import com.welvidor.app.common.manager.DialogManager;
import com.welvidor.app.common.view.activity.CommonBaseActivity;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Subclasses supply the list, set-default and delete URLs, the dialog manager and the two add
 * actions, and may override getMaxCount.
 */
public abstract class BankCardActivity extends CommonBaseActivity {

    protected static final String TAG = "BankCardActivity";

    /**
     * getData checks the request code against this value, so a caller has to launch this screen
     * with it for the picked card to reach its listener.
     */
    protected static final int REQ_CODE = 8284;

    /**
     * True when the screen is opened to pick a card; read in initData from the Intent extra keyed
     * by TAG, and false when that extra is absent.
     */
    private boolean isSelect;
    private int maxCount;

    protected static final String DATA = "DATA";

    protected LoadView loadView;
    private RecyclerView mainRV;
    protected DialogManager dialogManager;

    /**
     * Last list response; null until the first load succeeds, and until then the add row ignores
     * taps.
     */
    protected BankCardRes res;

    protected BankSelectAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bank_card;
    }

    @Override
    protected void initView() {
        new TitleView(this)
                .setWhiteTheme("银行卡");

        loadView = findViewById(R.id.act_bank_select_load);
        mainRV = findViewById(R.id.act_bank_select_recycler);
    }

    @Override
    protected void initData() {
        // The adapter has to exist here because initEvent hands it to the RecyclerView.
        adapter = new BankSelectAdapter(this);
        dialogManager = getDialogManager();

        isSelect = getIntent().getBooleanExtra(TAG, false);
        maxCount = getMaxCount();
    }

    @Override
    protected void initEvent() {
        mainRV.setLayoutManager(new LinearLayoutManager(this));
        mainRV.setAdapter(adapter);

        // The first load starts only after the adapter is attached, so updateData always has an
        // adapter to fill.
        requestData();
    }

    protected abstract void addAccount();

    protected abstract void addBankCard();

    protected abstract String getUrl();

    protected abstract String getUrlDefault();

    protected abstract String getUrlDelete();

    protected abstract DialogManager getDialogManager();

    /**
     * Default cap of 3 cards; with 3 cards loaded the add row is hidden.
     */
    protected int getMaxCount() {
        return 3;
    }

    private void requestData() {

        // The LoadCallback is given loadView, and only the success path is handled here by passing
        // the response to updateData.
        commonHttpManager.getBankCardList(getUrl(), new LoadCallback<BankCardRes>(loadView) {
            @Override
            protected void onSuccess(Integer status, String msg, BankCardRes res) {
                updateData(res);
            }
        });
    }

    /**
     * Skipped when the subclass returns a null or empty default URL; the outcome is never shown to
     * the user, and the picked card is returned without waiting for it.
     */
    protected void requestDefaultCard(BankCardChildRes res) {
        if (TextUtils.isEmpty(getUrlDefault())) {
            return;
        }
        commonHttpManager.setDefaultBankCard(getUrlDefault(), res.getPid(), new BaseCallback<Object>() {
            @Override
            protected void onFail(String msg) {

            }

            @Override
            protected void onSuccess(Object res) {

            }
        });
    }

    private void cancelBankCard(BankCardChildRes res) {

        // On success the list is fetched again so the removed card disappears; on failure the
        // server message is shown as a toast.
        commonHttpManager.deleteBankCard(getUrlDelete(), res.getPid(), new DialogCallback<Object>(this) {
            @Override
            protected void onFail(String msg) {
                ToastUtil.show(msg);
            }

            @Override
            protected void onSuccess(Object res) {
                ToastUtil.show("解绑成功");
                requestData();
            }
        });
    }

    /**
     * Meant for the caller's onActivityResult: it forwards the card stored under DATA only when
     * the request code is REQ_CODE and the result is RESULT_OK, and ignores every other result.
     */
    public static void getData(int requestCode, int resultCode, Intent data, OnBankCardBindActivityListener listener) {
        if (requestCode == REQ_CODE && resultCode == RESULT_OK) {
            listener.onCardSelect((BankCardChildRes) data.getSerializableExtra(BankCardActivity.DATA));
        }
    }

    /**
     * Keeps the response for the add row's user-info check, ends the loading state and replaces
     * the adapter's rows with the card list.
     */
    protected void updateData(BankCardRes res) {
        this.res = res;
        loadView.loadFinish();
        adapter.setDataList(res.getUserBanksList());
    }

    public interface OnBankCardBindActivityListener {
        void onCardSelect(BankCardChildRes card);
    }

    /**
     * Runs on the main thread, so the reload and the view updates after a card is bound elsewhere
     * happen there.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onBankCardAdd(BankCardAddSuccess event) {
        requestData();
    }

    protected class BankSelectAdapter extends RecyclerMultipleAdapter<BankCardChildRes> {

        public BankSelectAdapter(Context context) {
            super(context);
        }

        @Override
        protected int[] getLayoutId() {
            // The order matches the view types below: index 0 is a card row and index 1 is the add
            // row.
            return new int[]{R.layout.adapter_bank_card_bind, R.layout.adapter_bank_card_bind_add};
        }

        /**
         * Positions inside the card list are cards and the one position past the end is the add
         * row; with 2 cards, positions 0 and 1 give 0 and position 2 gives 1.
         */
        @Override
        public int getItemViewType(int position) {
            if (dataList.size() > position) {
                return 0;
            } else {
                return 1;
            }
        }

        // one extra row at the end for the "add card" entry
        @Override
        public int getItemCount() {
            return super.getItemCount() + 1;
        }

        @Override
        protected void onInitData(BankCardChildRes item, int position, RecyclerBaseHolder holder, int type) {
            switch (type) {
                case 0:
                    holder.setText(R.id.ada_bank_card_bind_name, item.getBankName());
                    holder.setText(R.id.ada_bank_card_bind_number, item.getBankAccountNumber());

                    holder.getView(R.id.ada_bank_card_bing_root).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Select mode sends the set-default request, returns the card under
                            // DATA with RESULT_OK and leaves through the swipe-back helper.
                            if (isSelect) {
                                requestDefaultCard(item);
                                Intent intent = new Intent();
                                intent.putExtra(BankCardActivity.DATA, item);
                                setResult(RESULT_OK, intent);
                                mSwipeBackHelper.backward();
                            } else {
                                // Browse mode asks twice, first through the cancel sheet and then
                                // through a confirmation, before it sends the delete request.
                                dialogManager.cancel("取消绑卡", -1, new CancelDialog.OnCancelDialogListener() {
                                    @Override
                                    public void onCancelClick(int which) {
                                        dialogManager.confirm("确定要取消绑定该卡吗？", new ConfirmDialog.OnConfirmDialogListener() {
                                            @Override
                                            public void onConfirm() {
                                                cancelBankCard(item);
                                            }

                                            @Override
                                            public void onCancel() {

                                            }
                                        });
                                    }
                                });
                            }
                        }
                    });
                    break;
                case 1:
                    holder.getView(R.id.ada_bank_card_bind_add).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // With a loaded response, a missing user info leads to addAccount, and
                            // otherwise addBankCard.
                            if (res != null) {
                                if (res.getUserInfo() == null) {
                                    addAccount();
                                } else {
                                    addBankCard();
                                }
                            }
                        }
                    });
                    // The add row shows only while there are fewer cards than maxCount; for
                    // example, maxCount 3 with 2 cards shows it and 3 cards hide it.
                    holder.setShow(R.id.ada_bank_card_bind_add, dataList.size() >= maxCount ? false : true);
                    break;
            }
        }
    }
}
