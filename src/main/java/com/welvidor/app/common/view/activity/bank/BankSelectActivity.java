/*
 * Shows a paged, searchable list of banks and returns the tapped bank as the result.
 * PageLoadManager is set up with the adapter and this listener; its getData callback fetches the
 * given page with the current search key and isPer flag, then passes back the items and total
 * count or reports failure. A search confirmation stores the key and restarts paging. open
 * launches the screen with REQ_CODE through the swipe-back helper, and the static getData unpacks
 * the chosen BankRes for the caller's onActivityResult.
 */
package com.welvidor.app.common.view.activity.bank;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import cn.bingoogolapple.swipebacklayout.BGASwipeBackHelper;

import com.welvidor.app.assembly.manager.PageLoadManager;
import com.welvidor.app.assembly.view.widget.SearchView;
import com.welvidor.app.base.widget.recycler.RecyclerBaseHolder;
import com.welvidor.app.base.widget.recycler.RecyclerCommonAdapter;
import com.welvidor.app.common.R;
import com.welvidor.app.common.callback.BaseCallback;
import com.welvidor.app.common.data.res.PageRes;
import com.welvidor.app.common.data.res.bank.BankRes;
import com.welvidor.app.common.view.activity.CommonBaseActivity;

public class BankSelectActivity extends CommonBaseActivity implements SearchView.OnSearchViewListener, PageLoadManager.OnPageLoadListener {

    /**
     * Used as the extra key both for the isPer launch flag and for the returned BankRes.
     */
    private static final String TAG = "";

    private static final int REQ_CODE = 8321;

    private PageLoadManager pageLoadManager;
    /**
     * Search text; null until the first search, and reused for every later page request.
     */
    private String key;

    private BankSelectAdapter adapter;
    /**
     * Read from the launch Intent, false when absent, and sent with every page request.
     */
    private boolean isPer;

    @Override
    protected int getLayoutId() {
        return R.layout.view_assembly_load_refresh;
    }

    @Override
    protected void initView() {

        new SearchView(this)
                .setWhiteTheme("请输入银行名称")
                .setOnSearchViewListener(this);
    }

    @Override
    protected void initData() {
        adapter = new BankSelectAdapter(this);
        isPer = getIntent().getBooleanExtra(TAG, false);

        pageLoadManager = new PageLoadManager(this);
    }

    @Override
    protected void initEvent() {
        pageLoadManager.init(adapter, this);
        pageLoadManager.start();
    }

    private void requestData(int page) {
        commonHttpManager.getBankList(isPer, page, key, new BaseCallback<PageRes<BankRes>>() {
            @Override
            protected void onFail(String msg) {
                pageLoadManager.fail();
            }

            @Override
            protected void onSuccess(PageRes<BankRes> res) {
                // The total count is converted to a long and handed to the manager with this
                // page's items.
                pageLoadManager.updateData(res.getContent(), res.getTotalCount().longValue());
            }
        });
    }

    @Override
    public void onSearchConfirm(String key) {
        // The key is stored before the restart so that every page of the new run uses it.
        this.key = key;
        pageLoadManager.start();
    }

    @Override
    public void getData(int page) {
        requestData(page);
    }

    public static void open(Context context, BGASwipeBackHelper helper, boolean isPer) {
        Intent intent = new Intent(context, BankSelectActivity.class);
        intent.putExtra(TAG, isPer);
        helper.forward(intent, REQ_CODE);
    }

    /**
     * Forwards the bank only when the request code is REQ_CODE and the result is RESULT_OK; every
     * other result is ignored.
     */
    public static void getData(int requestCode, int resultCode, Intent data, OnBankSelectActivityListener listener) {
        if (requestCode == REQ_CODE && resultCode == RESULT_OK) {
            listener.onBankSelect((BankRes) data.getSerializableExtra(BankSelectActivity.TAG));
        }
    }

    public interface OnBankSelectActivityListener {
        void onBankSelect(BankRes bank);
    }

    private class BankSelectAdapter extends RecyclerCommonAdapter<BankRes> {

        public BankSelectAdapter(Context context) {
            super(context);
        }

        @Override
        protected int getLayoutId() {
            return R.layout.adapter_bank_select;
        }

        @Override
        protected void onInitData(BankRes item, int position, RecyclerBaseHolder holder) {
            holder.setText(R.id.ada_bank_select_txt, item.getBankName());

            holder.getView(R.id.ada_bank_select_root).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Returns the tapped bank under TAG with RESULT_OK, where the static getData
                    // reads it back.
                    Intent intent = new Intent();
                    intent.putExtra(BankSelectActivity.TAG, item);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            });
        }
    }
}
