/*
 * Shows the buyer's appeal records as a paged list and opens an appeal's detail page when a row is
 * tapped. PageManager drives the paging: initView gives it the load view, recycler and refresh
 * layout and registers this activity as its listener. initEvent then attaches the adapter and
 * calls start, after which PageManager calls getData with a page number. Each page is fetched over
 * HTTP, and its items and total count go back to PageManager through updateData.
 */
package com.welvidor.app.buy.view.activity.appeal;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lzy.okgo.OkGo;
import com.welvidor.app.assembly.manager.PageManager;
import com.welvidor.app.assembly.view.widget.LoadView;
import com.welvidor.app.assembly.view.widget.TitleView;
import com.welvidor.app.assembly.view.widget.picker.DateFormatUtils;
import com.welvidor.app.base.view.BaseActivity;
import com.welvidor.app.base.widget.recycler.RecyclerBaseHolder;
import com.welvidor.app.base.widget.recycler.RecyclerCommonAdapter;
import com.welvidor.app.buy.R;
import com.welvidor.app.buy.Url;
import com.welvidor.app.buy.data.res.appeal.BuyAppealRes;
import com.welvidor.app.common.callback.LoadCallback;
import com.welvidor.app.common.data.res.PageRes;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class BuyAppealActivity extends BaseActivity implements PageManager.OnPagingAssemblyListener {

    private RecyclerView mainRV;
    private SmartRefreshLayout refreshLayout;
    private LoadView loadView;

    private BuyAppealAdapter adapter;
    private PageManager pageManager;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_buy_appeal;
    }

    @Override
    protected void initView() {
        new TitleView(this)
                .setWhiteTheme("我的申诉");

        mainRV = findViewById(R.id.fra_buy_appeal_main);
        refreshLayout = findViewById(R.id.fra_buy_appeal_refresh);
        loadView = findViewById(R.id.fra_buy_appeal_load_view);

        // Both objects are created here and dereferenced in initEvent, so initEvent must run after
        // initView or it hits null fields.
        pageManager = new PageManager(this);
        adapter = new BuyAppealAdapter(this);

        pageManager.setLoadView(loadView);
        pageManager.setRecycler(mainRV);
        pageManager.setRefresh(refreshLayout);
        pageManager.setOnPagingAssemblyListener(this);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initEvent() {
        // PageManager and the RecyclerView share this one adapter instance.
        pageManager.setAdapter(adapter);

        mainRV.setLayoutManager(new LinearLayoutManager(this));
        mainRV.setAdapter(adapter);

        loadView.setEmptyHint("您还没有申诉记录哟");
        // The retry action on the load view reuses start, the same call that triggers the first
        // load.
        loadView.setOnClickAgainListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pageManager.start();
            }
        });

        pageManager.start();
    }

    @Override
    public void getData(int pageNum) {
        requestData(pageNum);
    }

    private void requestData(int pageNum) {
        // The page size is fixed at 25 and pageNum is sent as given. The request is tagged with
        // this activity so it can be cancelled by tag. On success, the page's content and the
        // server's total count are handed to updateData.
        OkGo.<PageRes<BuyAppealRes>>get(Url.buyAppealList())
                .tag(this)
                .params("pageSize", 25)
                .params("pageNum", pageNum)
                .execute(new LoadCallback<PageRes<BuyAppealRes>>(loadView) {
                    @Override
                    protected void onLoadSuccess(PageRes<BuyAppealRes> res) {
                        pageManager.updateData(res.getContent(), res.getTotalCount());
                    }
                });
    }

    private class BuyAppealAdapter extends RecyclerCommonAdapter<BuyAppealRes> {

        public BuyAppealAdapter(Context context) {
            super(context);
        }

        @Override
        protected int getLayoutId() {
            return R.layout.adapter_buy_appeal;
        }

        @Override
        protected void onInitData(final BuyAppealRes item, int position, RecyclerBaseHolder holder) {
            holder.setText(R.id.ada_buy_appeal_number, item.getSn());
            holder.setText(R.id.ada_buy_appeal_state, item.getDealwithStateValue());
            // The state view is selected exactly when isDealwithState returns false, which inverts
            // the flag.
            holder.setSelect(R.id.ada_buy_appeal_state, !item.isDealwithState());
            // createTime is formatted to minute precision, with no seconds shown.
            holder.setText(R.id.ada_buy_appeal_date, DateFormatUtils.format(item.getCreateTime(), "yyyy-MM-dd HH:mm"));

            holder.getView(R.id.ada_buy_appeal_root).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The detail page is opened by the item's order id, not by its sn. The item is
                    // final so that this listener can capture it.
                    BuyAppealDetailActivity.open(context, item.getOrderId());
                }
            });
        }
    }
}
