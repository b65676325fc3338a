/*
 * Shows the user's own artwork reviews as a paged list, with a delete action and a link to each
 * work. initView binds a PageManager to the list, refresh layout and load view. The first load,
 * the retry button and a finished delete all call pageManager.start(). Each page PageManager asks
 * for through getData is fetched 25 rows at a time and passed back through updateData, or reported
 * through fail. Tapping a title opens video detail, after fetching the full work through the
 * CommonHttpManager kept by getHttpManager, or opens article detail directly by id.
 */
package com.welvidor.app.buy.view.fragment;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;
import com.welvidor.app.assembly.manager.PageManager;
import com.welvidor.app.assembly.view.dialog.ConfirmDialog;
import com.welvidor.app.assembly.view.widget.LoadView;
import com.welvidor.app.assembly.view.widget.picker.DateFormatUtils;
import com.welvidor.app.base.manager.HttpManager;
import com.welvidor.app.base.util.NumberUtil;
import com.welvidor.app.base.util.ToastUtil;
import com.welvidor.app.base.view.LazyLoadFragment;
import com.welvidor.app.base.widget.recycler.RecyclerBaseHolder;
import com.welvidor.app.base.widget.recycler.RecyclerCommonAdapter;
import com.welvidor.app.buy.Buy;
import com.welvidor.app.buy.R;
import com.welvidor.app.buy.Url;
import com.welvidor.app.buy.view.activity.opus.BuyOpusArticleDetailActivity;
import com.welvidor.app.buy.view.activity.opus.BuyOpusVideoDetailActivity;
import com.welvidor.app.common.callback.BaseCallback;
import com.welvidor.app.common.callback.DialogCallback;
import com.welvidor.app.common.data.res.OpusEvaluateListRes;
import com.welvidor.app.common.data.res.OpusRes;
import com.welvidor.app.common.data.res.PageRes;
import com.welvidor.app.common.manager.CommonHttpManager;
import com.welvidor.app.common.manager.DataManager;
import com.welvidor.app.common.manager.DialogManager;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/**
 * @explain 作品评价
 */
public class BuyEvaluateSaleFragment extends LazyLoadFragment implements PageManager.OnPagingAssemblyListener {

    private RecyclerView mainRV;
    private LoadView loadView;
    private SmartRefreshLayout refreshLayout;

    /**
     * The same adapter instance is given to both pageManager and mainRV in initEvent, so the rows
     * PageManager supplies are the ones the list draws.
     */
    private BuyEvaluateSaleAdapter adapter;
    private PageManager pageManager;

    /**
     * Set in initData from Buy.getDialogManager; every delete confirmation in the adapter goes
     * through it.
     */
    private DialogManager dialogManager;

    /**
     * Assigned only inside getHttpManager; the video title click handler calls getOpusDetail on
     * it, so it stays null until that method has run.
     */
    private CommonHttpManager commonHttpManager;

    /**
     * Starts paging; the retry button and a successful delete make the same call.
     */
    @Override
    protected void loadData() {
        pageManager.start();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_buy_evaluate;
    }

    /**
     * Looks up the three views and binds them to a fresh PageManager; initEvent later reads
     * loadView, pageManager, adapter and mainRV, so it depends on these assignments.
     */
    @Override
    protected void initView() {
        mainRV = getView().findViewById(R.id.fra_buy_evaluate_main);
        refreshLayout = getView().findViewById(R.id.fra_buy_evaluate_refresh);
        loadView = getView().findViewById(R.id.fra_buy_evaluate_load_view);


        pageManager = new PageManager(getActivity());
        adapter = new BuyEvaluateSaleAdapter(getActivity());

        pageManager.setLoadView(loadView);
        pageManager.setRecycler(mainRV);
        pageManager.setRefresh(refreshLayout);
        pageManager.setOnPagingAssemblyListener(this);
    }

    @Override
    protected void initData() {
        dialogManager = Buy.getDialogManager(getActivity());
    }

    @Override
    protected void initEvent() {
        loadView.setOnClickAgainListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pageManager.start();
            }
        });
        loadView.setEmptyHint("您还没有发表过作品评论哟");

        pageManager.setAdapter(adapter);

        mainRV.setLayoutManager(new LinearLayoutManager(getActivity()));
        mainRV.setAdapter(adapter);
    }

    /**
     * Paging listener callback: PageManager passes the page number it wants, and the result comes
     * back asynchronously through requestData.
     */
    @Override
    public void getData(int page) {
        requestData(page);
    }


    private void requestData(int page) {
        // Tagging the request with this fragment groups it under one OkGo tag, so it can be
        // cancelled by tag together with the delete request.
        GetRequest requestG = OkGo.get(Url.buyEvaluateOpusList()).tag(this)
                .params("pageNum", page)
                .params("pageSize", 25);
        requestG.execute(new BaseCallback<PageRes<OpusEvaluateListRes>>() {
            @Override
            protected void onFail(String message) {
                // A failed page goes to PageManager instead of a toast, so its load view shows the
                // error state and the retry button.
                pageManager.fail();
            }

            @Override
            protected void onSuccess(PageRes<OpusEvaluateListRes> res) {
                pageManager.updateData(res.getContent(), res.getTotalCount());
            }
        });
    }

    /**
     * 删除作品评价
     */
    private void requestDelete(String pid) {
        // Uses a DialogCallback bound to the activity, unlike the list load, which uses a plain
        // BaseCallback.
        PostRequest requestP = OkGo.post(Url.buyEvaluateOpusDelete()).tag(this)
                .params("pid", pid);
        requestP.execute(new DialogCallback<Object>(getActivity()) {
            @Override
            protected void onFail(String message) {
                ToastUtil.show(message);
            }

            @Override
            protected void onSuccess(Object o) {
                ToastUtil.show("删除成功");
                // Restarts paging from the beginning instead of removing the row locally, so the
                // rows and total count are reloaded from the server after the delete.
                pageManager.start();
            }
        });
    }

    @Override
    protected HttpManager getHttpManager() {
        // Creates a new CommonHttpManager on each call and, through the assignment expression,
        // also keeps the latest one in commonHttpManager for the title click handler.
        return commonHttpManager = new CommonHttpManager();
    }

    /**
     * 作品评价adapter
     */
    private class BuyEvaluateSaleAdapter extends RecyclerCommonAdapter<OpusEvaluateListRes> {

        public BuyEvaluateSaleAdapter(Context context) {
            super(context);
        }

        @Override
        protected int getLayoutId() {
            return R.layout.adapter_buy_evaluate_sale;
        }

        @Override
        protected void onInitData(final OpusEvaluateListRes item, final int position, RecyclerBaseHolder holder) {

            // Score and child count go through NumberUtil.formatNum; the title gets a video or
            // article tag chosen by DataManager.isOpusVideo on the opus type, and the same test
            // picks the detail screen below.
            holder.setText(R.id.ada_buy_evaluate_sale_date, DateFormatUtils.format(item.getCreatedDate()));
            holder.setText(R.id.ada_buy_evaluate_sale_favorite_count, NumberUtil.formatNum(item.getScore()));
            holder.setText(R.id.ada_buy_evaluate_evaluate_count, NumberUtil.formatNum(item.getChildCount()));
            holder.setText(R.id.ada_buy_evaluate_content, item.getContent());
            holder.setText(R.id.ada_buy_evaluate_title, DataManager.isOpusVideo(item.getOpusType()) ?
                    "【视频】" + item.getTitle() : "【原文】" + item.getTitle());

            //删除评论
            holder.getView(R.id.ada_buy_evaluate_delete).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The pid is posted only from onConfirm; onCancel does nothing, so the row
                    // stays as it is.
                    dialogManager.confirm("确定要删除评论吗？", new ConfirmDialog.OnConfirmDialogListener() {
                        @Override
                        public void onConfirm() {
                            requestDelete(item.getPid());
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
                }
            });

            //点击标题打开作品详情
            holder.getView(R.id.ada_buy_evaluate_title).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Video works need a full OpusRes before their detail screen can open, so it
                    // is fetched first with a DialogCallback; article works open straight from the
                    // opus id.
                    if (DataManager.isOpusVideo(item.getOpusType())) {
                        commonHttpManager.getOpusDetail(item.getOpusId(), new DialogCallback<OpusRes>(context) {
                            @Override
                            protected void onFail(String message) {
                                ToastUtil.show(message);
                            }

                            @Override
                            protected void onSuccess(OpusRes res) {
                                BuyOpusVideoDetailActivity.openOpus(context, getBackHelper(), res);
                            }
                        });
                    } else
                        BuyOpusArticleDetailActivity.open(context, getBackHelper(), item.getOpusId());
                }
            });
        }
    }
}
