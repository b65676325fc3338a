/*
 * Shows one category of search results in a lazily loaded, paged list. The category is an int
 * stored in the fragment arguments by setType, and it is read back when the view is set up. The
 * adapter and PageLoadManager are then built with it and wired together. The manager calls back
 * getData(page), which sends one of four GET requests using the host activity's keyword. Results
 * for categories 0 to 2 also go into the static BuySearchRollDetailBean list, and a
 * RollDetailDataUpdateFinishEvent is posted for the roll detail screen. Sticky EventBus events
 * from that screen scroll this list or load the next page.
 */
package com.welvidor.app.buy.view.fragment;

import android.os.Bundle;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.GetRequest;
import com.welvidor.app.assembly.manager.PageLoadManager;
import com.welvidor.app.base.view.LazyLoadFragment;
import com.welvidor.app.buy.R;
import com.welvidor.app.buy.adapter.BuySearchResultAdapter;
import com.welvidor.app.buy.data.bean.BuySearchRollDetailBean;
import com.welvidor.app.buy.data.res.BuySearchResultRes;
import com.welvidor.app.buy.manager.BuyItemShowManager;
import com.welvidor.app.buy.view.activity.search.BuySearchResultActivity;
import com.welvidor.app.buy.view.activity.search.BuySearchRollDetailActivity;
import com.welvidor.app.common.Url;
import com.welvidor.app.common.callback.BaseCallback;
import com.welvidor.app.common.data.res.PageRes;
import com.welvidor.app.common.data.res.product.ProductItemRes;
import com.welvidor.app.common.event.RollDetailDataUpdateEvent;
import com.welvidor.app.common.event.RollDetailDataUpdateFinishEvent;
import com.welvidor.app.common.event.RollDetailPositionUpdateEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BuySearchResultFragment extends LazyLoadFragment implements PageLoadManager.OnPageLoadListener {

    /**
     * Category read from the arguments: 0 to 3 pick the request in getData, and -1 means setType
     * was never given a value under this key.
     */
    private int currentType;

    private PageLoadManager pageLoadManager;

    private BuySearchResultAdapter adapter;

    /**
     * Supplies the search keyword at request time; the cast throws if the host is any other
     * activity.
     */
    private BuySearchResultActivity activity;

    @Override
    protected void loadData() {
        // Paging is handed to the manager, which was given this fragment as its OnPageLoadListener
        // in initEvent.
        pageLoadManager.start();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_assembly_load_refresh;
    }

    @Override
    protected void initView() {
        // currentType must be read before initData builds the adapter, because the adapter is
        // constructed with it.
        getType();
    }

    @Override
    protected void initData() {
        activity = (BuySearchResultActivity) getActivity();

        // Created here but only bound to the adapter in initEvent, so initEvent must run after
        // initData.
        pageLoadManager = new PageLoadManager(this);

        adapter = new BuySearchResultAdapter((BuySearchResultActivity) getActivity(), currentType);
    }

    @Override
    protected void initEvent() {
        pageLoadManager.init(adapter, this);
        pageLoadManager.getLoadView().setEmptyHint("没有找到相关结果哟，您换个词再试试");

        adapter.getItemShowManager().setOnBuyItemShowManagerListener(new BuyItemShowManager.OnBuyItemShowManagerListener() {
            @Override
            public boolean toDetail(ProductItemRes res) {
                // For categories 0 to 2, opening an item jumps to the roll detail screen at the
                // item's position in the shared BuySearchRollDetailBean list, and true marks the
                // click as handled. Store results are never added to that list, so they return
                // false.
                if (currentType == 0 || currentType == 1 || currentType == 2) {
                    int i = BuySearchRollDetailBean.getPos(res);
                    BuySearchRollDetailActivity.open(getActivity(), i, BuySearchRollDetailActivity.class);
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * 设置类型
     *
     * @param type 搜索结果类型
     */
    public void setType(int type) {
        Bundle arguments = new Bundle();
        // The key is the runtime simple class name, and getType reads with the same expression, so
        // the two must stay in step.
        arguments.putInt(getClass().getSimpleName(), type);
        setArguments(arguments);
    }

    /**
     * 获取类型
     */
    public void getType() {
        // Falls back to -1 when the key is absent; getArguments returns null if setType was never
        // called, so this would throw.
        this.currentType = getArguments().getInt(getClass().getSimpleName(), -1);
    }

    /**
     * 请求聚合数据
     */
    private void requestSyn(int page) {
        // Page numbers here count from 1 but are sent minus one, so page 1 sends 0. The combined
        // search sends the same index for products, opus info and stores, 25 per page.
        OkGo.<PageRes<BuySearchResultRes>>get(Url.getSearchSyn())
                .tag(this)
                .params("productPageNum", page - 1)
                .params("opusInfoPageNum", page - 1)
                .params("storePageNum", page - 1)
                .params("pageSize", 25)
                .params("keywords", activity.getKey())
                .execute(new BaseCallback<PageRes<BuySearchResultRes>>() {
                    @Override
                    protected void onFail(String msg) {
                        pageLoadManager.fail();
                    }

                    @Override
                    protected void onSuccess(PageRes<BuySearchResultRes> res) {
                        // The page manager gets the data first; the static roll detail list is
                        // then kept in the same order.
                        pageLoadManager.updateData(res.getContent(), res.getTotalCount());

                        // The first page clears the shared list, so a new search or refresh starts
                        // the detail sequence over instead of appending to old results.
                        if (page == 1) {
                            BuySearchRollDetailBean.clearList();
                        }

                        BuySearchRollDetailBean.addList(res.getContent());
                        // Posted only after addList, so subscribers see a list that already holds
                        // the new page.
                        EventBus.getDefault().post(new RollDetailDataUpdateFinishEvent(res.getContent()));
                    }
                });
    }

    /**
     * 请求产品
     */
    private void requestPro(int page) {
        // Same flow as requestSyn, but the product search uses a single zero-based pageNum.
        OkGo.<PageRes<BuySearchResultRes>>get(Url.getSearchPro())
                .tag(this)
                .params("pageNum", page - 1)
                .params("pageSize", 25)
                .params("keywords", activity.getKey())
                .execute(new BaseCallback<PageRes<BuySearchResultRes>>() {
                    @Override
                    protected void onFail(String msg) {
                        pageLoadManager.fail();
                    }

                    @Override
                    protected void onSuccess(PageRes<BuySearchResultRes> res) {
                        pageLoadManager.updateData(res.getContent(), res.getTotalCount());
                        if (page == 1) {
                            BuySearchRollDetailBean.clearList();
                        }

                        BuySearchRollDetailBean.addList(res.getContent());
                        EventBus.getDefault().post(new RollDetailDataUpdateFinishEvent(res.getContent()));
                    }
                });
    }

    /**
     * 请求方案
     */
    private void requestOpu(int page) {
        // Same flow as requestProduct search, but against the opus search URL.
        OkGo.<PageRes<BuySearchResultRes>>get(Url.getSearchOpu())
                .tag(this)
                .params("pageNum", page - 1)
                .params("pageSize", 25)
                .params("keywords", activity.getKey())
                .execute(new BaseCallback<PageRes<BuySearchResultRes>>() {
                    @Override
                    protected void onFail(String msg) {
                        pageLoadManager.fail();
                    }

                    @Override
                    protected void onSuccess(PageRes<BuySearchResultRes> res) {
                        pageLoadManager.updateData(res.getContent(), res.getTotalCount());
                        if (page == 1) {
                            BuySearchRollDetailBean.clearList();
                        }

                        BuySearchRollDetailBean.addList(res.getContent());
                        EventBus.getDefault().post(new RollDetailDataUpdateFinishEvent(res.getContent()));
                    }
                });
    }

    /**
     * 请求店铺
     */
    private void requestSto(int page) {
        // Store results only feed the page manager; they are neither added to the roll detail list
        // nor announced by event.
        OkGo.<PageRes<BuySearchResultRes>>get(Url.getSearchSto())
                .tag(this)
                .params("pageNum", page - 1)
                .params("pageSize", 25)
                .params("keywords", activity.getKey())
                .execute(new BaseCallback<PageRes<BuySearchResultRes>>() {
                    @Override
                    protected void onFail(String msg) {
                        pageLoadManager.fail();
                    }

                    @Override
                    protected void onSuccess(PageRes<BuySearchResultRes> res) {
                        pageLoadManager.updateData(res.getContent(), res.getTotalCount());
                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels every request tagged with this fragment, so no callback reaches pageLoadManager
        // after destruction.
        OkGo.getInstance().cancelTag(this);
    }

    /**
     * @param page 网络请求的页数
     */
    @Override
    public void getData(int page) {
        // Any other value, including the -1 default, sends no request.
        switch (currentType) {
            case 0: {
                requestSyn(page);
                break;
            }
            case 1: {
                requestPro(page);
                break;
            }
            case 2: {
                requestOpu(page);
                break;
            }
            case 3: {
                requestSto(page);
                break;
            }
        }
    }

    /**
     * 外部调用搜索
     */
    public void search() {
        // Restarts paging; each request reads activity.getKey() when sent, so a changed keyword
        // takes effect.
        pageLoadManager.start();
    }


    /**
     * Sticky, so the last posted event is delivered when this fragment registers. indexOf matches
     * by equals, and an item not in this tab's list scrolls nothing.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onRollDetailPositionUpdateEvent(RollDetailPositionUpdateEvent event) {
        // 更新滚动详情的数据位置
        int index = adapter.getDataList().indexOf(event.getData());
        if (index >= 0) {
            pageLoadManager.getRecycler().smoothScrollToPosition(index);
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onRollDetailDataUpdateEvent(RollDetailDataUpdateEvent event) {
        // Only the tab whose type matches the activity's current type loads more; the other tabs
        // ignore the event.
        if (((BuySearchResultActivity) getActivity()).getCurrentType() == currentType) {
            // With page 2 of maxPage 3, page 3 is requested; at page 3 the next value 4 exceeds 3
            // and nothing is sent.
            int page = pageLoadManager.getPage() + 1;
            if (page > pageLoadManager.getMaxPage()) {
                return;
            }
            // The manager's page counter is advanced before the request, so it matches the page in
            // flight.
            pageLoadManager.setPage(page);
            getData(page);
        }
    }

    @Override
    public boolean useEventBus() {
        return true;
    }
}
