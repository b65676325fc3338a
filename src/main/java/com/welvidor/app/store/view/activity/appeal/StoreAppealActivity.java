/*
 * Shows the store's appeal records one page at a time. PageLoadManager drives the paging: it calls
 * getData with a page number, and requestData posts that number with a fixed page size of 25. Each
 * response's content and total count go back through updateData, and errors go through fail(). The
 * inner adapter binds each record to a row and opens the detail screen with the whole record when
 * the row is tapped.
 */
package com.welvidor.app.store.view.activity.appeal;

import android.content.Context;
import android.view.View;

import com.lzy.okgo.OkGo;
import com.welvidor.app.assembly.manager.PageLoadManager;
import com.welvidor.app.assembly.view.widget.TitleView;
import com.welvidor.app.assembly.view.widget.picker.DateFormatUtils;
import com.welvidor.app.base.view.BaseActivity;
import com.welvidor.app.base.widget.recycler.RecyclerBaseHolder;
import com.welvidor.app.base.widget.recycler.RecyclerCommonAdapter;
import com.welvidor.app.common.callback.BaseCallback;
import com.welvidor.app.common.data.res.PageRes;
import com.welvidor.app.store.R;
import com.welvidor.app.store.Url;
import com.welvidor.app.store.data.res.appeal.StoreAppealDetailRes;

public class StoreAppealActivity extends BaseActivity implements PageLoadManager.OnPageLoadListener {

    private PageLoadManager pageLoadManager;
    private StoreAppealListAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.view_assembly_load_refresh;
    }

    @Override
    protected void initView() {
        new TitleView(this).setWhiteTheme("申诉记录");
    }

    @Override
    protected void initData() {
        // The adapter and manager are created here because initEvent uses both of them.
        adapter = new StoreAppealListAdapter(this);
        pageLoadManager = new PageLoadManager(this);
    }

    @Override
    protected void initEvent() {
        // The adapter and this listener are bound first. start is called last, after the empty
        // hint is in place.
        pageLoadManager.init(adapter, this);
        pageLoadManager.getLoadView().setEmptyHint("还没有申诉记录");
        pageLoadManager.start();
    }

    @Override
    public void getData(int pageNum) {
        requestData(pageNum);
    }

    private void requestData(int pageNum) {
        OkGo.<PageRes<StoreAppealDetailRes>>post(Url.storeAppealList())
                .params("pageNum", pageNum)
                .params("pageSize", 25)
                .tag(this)
                .execute(new BaseCallback<PageRes<StoreAppealDetailRes>>() {
                    @Override
                    protected void onFail(String message) {
                        pageLoadManager.fail();
                    }

                    @Override
                    protected void onSuccess(PageRes<StoreAppealDetailRes> res) {
                        // The total is converted with longValue, so the response must carry a
                        // non-null total count.
                        pageLoadManager.updateData(res.getContent(), res.getTotalCount().longValue());
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        OkGo.getInstance().cancelTag(this);
    }

    /**
     * Binds one appeal record per row. The row view ids are shared with the buy-side appeal layout
     * naming.
     */
    private class StoreAppealListAdapter extends RecyclerCommonAdapter<StoreAppealDetailRes> {

        public StoreAppealListAdapter(Context context) {
            super(context);
        }

        @Override
        protected int getLayoutId() {
            return R.layout.adapter_store_appeal_list;
        }

        @Override
        protected void onInitData(StoreAppealDetailRes res, int i, RecyclerBaseHolder recyclerBaseHolder) {
            // The name and the reason are both read through the nested violation record, so each
            // record needs a violation with a category.
            recyclerBaseHolder.setText(R.id.ada_store_appeal_list_name, res.getViolation().getSysViolationCategory().getViolationName());
            recyclerBaseHolder.setText(R.id.ada_buy_appeal_number, res.getViolation().getPunishReason());
            recyclerBaseHolder.setText(R.id.ada_buy_appeal_state, res.getDealwithStateValue());
            // The state view's selected flag uses the same handled boolean that the detail screen
            // uses to show or hide its reply block.
            recyclerBaseHolder.setSelect(R.id.ada_buy_appeal_state, res.isDealwithState());
            recyclerBaseHolder.setText(R.id.ada_buy_appeal_date, DateFormatUtils.format(res.getCreateTime(), "yyyy-MM-dd HH:mm"));

            recyclerBaseHolder.getView(R.id.ada_buy_appeal_root).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The whole record is passed on, and the detail screen makes no request of its
                    // own.
                    StoreAppealDetailActivity.open(context, mSwipeBackHelper, res);
                }
            });
        }
    }
}
