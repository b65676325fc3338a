/*
 * Manages paged loading of a RecyclerView inside a SmartRefreshLayout, with a LoadView showing
 * wait, empty and error states. After the manager is built from an activity or a fragment, init
 * must be called once those views exist. init finds the views by id, wires the retry click, turns
 * on load-more only and sets the adapter. start requests page 1 through the OnPageLoadListener and
 * onLoadMore requests the next page. The caller then reports back through updateData or fail,
 * which adjust the shared page counter, the adapter's list and the footer's no-more-data state.
 */
package com.welvidor.app.manager;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.welvidor.app.R;
import com.welvidor.app.assembly.view.widget.LoadView;
import com.welvidor.app.base.util.ListUtil;
import com.welvidor.app.base.util.ToastUtil;
import com.welvidor.app.base.view.BaseActivity;
import com.welvidor.app.base.view.BaseFragment;
import com.welvidor.app.base.widget.recycler.RecyclerBaseAdapter;
import com.welvidor.app.view.widget.ClassicsHomeFooter;
import com.scwang.smart.refresh.footer.BallPulseFooter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.List;

public class PageHomeManager implements OnRefreshLoadMoreListener {

    private static final int PAGE_SIZE_DEFAULT = 25;

    private OnPageLoadListener onPageLoadListener;

    private RecyclerBaseAdapter adapter;

    private SmartRefreshLayout refresh;
    private LoadView loadView;
    private RecyclerView recycler;
    private ClassicsHomeFooter classicsFooter;

    private BaseActivity activity;
    private BaseFragment fragment;
    private Context context;

    /**
     * The 1-based page most recently requested. onLoadMore raises it before asking for data, and
     * fail lowers it again.
     */
    private int page = 1;
    /**
     * Derived from totalCount in updateData and compared with page to decide whether more pages
     * remain.
     */
    private long maxPage = 1;
    private boolean isShowEmpty = true;
    private String noDataHint;

    /**
     * Implemented by the caller: it fetches the given page and then calls updateData or fail with
     * the result.
     */
    public interface OnPageLoadListener {
        void getData(int page);
    }

    public PageHomeManager(BaseActivity activity) {
        this.context = activity;
        this.activity = activity;
    }

    public PageHomeManager(BaseFragment fragment) {
        this.context = fragment.getActivity();
        this.fragment = fragment;
    }

    /**
     * initView must run first because every later step uses the views it finds.
     */
    public void init(RecyclerBaseAdapter adapter, OnPageLoadListener onPageLoadListener) {
        this.onPageLoadListener = onPageLoadListener;
        this.adapter = adapter;
        initView();
        initLoad();
        initRefresh();
        initRecycler();
    }

    private void initLoad() {
        loadView.setOnClickAgainListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                start();
            }
        });
    }

    private void initView() {
        if (activity != null) {
            loadView = activity.findViewById(R.id.fra_home_child_load);
            refresh = activity.findViewById(R.id.fra_home_child_refresh);
            recycler = activity.findViewById(R.id.fra_home_child_recycler);
        } else {
            // This branch needs getView() to be non-null, so init must run after the fragment's
            // view has been created.
            loadView = fragment.getView().findViewById(R.id.fra_home_child_load);
            refresh = fragment.getView().findViewById(R.id.fra_home_child_refresh);
            recycler = fragment.getView().findViewById(R.id.fra_home_child_recycler);
        }
    }

    private void initRecycler() {
        recycler.setAdapter(adapter);
    }

    /**
     * Pull-down refresh is off and load-more triggers automatically near the bottom. The
     * BallPulseFooter shows while a page is loading; classicsFooter takes its place only once no
     * more data remains.
     */
    private void initRefresh() {
        refresh.setEnableRefresh(false);
        refresh.setEnableLoadMore(true);
        refresh.setEnableAutoLoadMore(true);
        refresh.setEnableOverScrollBounce(false);
        refresh.setOnRefreshLoadMoreListener(this);
        classicsFooter = new ClassicsHomeFooter(context);
        refresh.setRefreshFooter(new BallPulseFooter(context));
    }

    public SmartRefreshLayout getRefresh() {
        return refresh;
    }

    public void updateData(List<?> data) {
        // Passing totalCount 1 with pageSize 1 makes maxPage 1, so a non-empty list on page 1 is
        // treated as the last page.
        updateData(data, 1, 1);
    }

    public void updateData(List<?> data, long totalCount) {
        updateData(data, totalCount, PAGE_SIZE_DEFAULT);
    }

    public void updateData(List<?> data, long totalCount, int pageSize) {
        // This is ceiling division: 60 items at 25 per page gives 60/25 = 2, plus 1 for the
        // remainder, so maxPage is 3, while 50 items gives exactly 2. A pageSize of 0 throws
        // ArithmeticException here.
        maxPage = totalCount % pageSize != 0 ? totalCount / pageSize + 1 : totalCount / pageSize;
        if (ListUtil.isNull(data)) {
            // An empty later page keeps the rows already shown and only ends loading with the
            // no-more-data footer.
            if (page > 1) {
                loadView.loadFinish();
                refresh.finishLoadMore();
                finishLoadMoreWithNoMoreData();
            } else {
                adapter.getDataList().clear();
                if (data != null) {
                    adapter.getDataList().addAll(data);
                }
                updateAdapter();
                // isShowEmpty chooses between showing the empty state and simply hiding the
                // loader.
                if (isShowEmpty) {
                    loadView.setEmptyState();
                } else {
                    loadView.loadFinish();
                }
                refresh.finishLoadMore();
                finishLoadMoreWithNoMoreData();
            }
        } else {
            // Reaching maxPage ends paging: page 1 replaces the list and scrolls back to the top,
            // while a later page appends its rows.
            if (page == maxPage) {
                if (page == 1) {
                    adapter.getDataList().clear();
                    adapter.getDataList().addAll(data);
                    updateAdapter();
                    loadView.loadFinish();
                    finishLoadMoreWithNoMoreData();
                } else {
                    adapter.getDataList().addAll(data);
                    adapter.notifyDataSetChanged();
                    refresh.finishLoadMore();
                    finishLoadMoreWithNoMoreData();
                }
            } else {
                // More pages remain: page 1 replaces the list and scrolls to the top, a later page
                // appends, and load-more stays enabled.
                if (page == 1) {
                    adapter.getDataList().clear();
                    adapter.getDataList().addAll(data);
                    adapter.notifyDataSetChanged();
                    loadView.loadFinish();
                    refresh.finishLoadMore();
                    refresh.setEnableLoadMore(true);
                    updateAdapter();
                } else {
                    adapter.getDataList().addAll(data);
                    adapter.notifyDataSetChanged();
                    refresh.finishLoadMore();
                }
            }
            loadView.loadFinish();
            refresh.setEnableLoadMore(true);
        }
    }

    /**
     * Variant without a total count. It takes page from the caller, always appends, and treats an
     * empty batch as the end of the data. The list is never cleared here, so a fresh first page
     * relies on start having cleared the adapter.
     */
    public void updateData(int page, List<?> data) {
        this.page = page;
        if (data != null) {
            adapter.getDataList().addAll(data);
        }
        adapter.notifyDataSetChanged();
        refresh.finishLoadMore();
        if (ListUtil.isNull(adapter.getDataList())) {
            loadView.setEmptyState();
        } else {
            loadView.loadFinish();
        }
        if (ListUtil.isNull(data)) {
            finishLoadMoreWithNoMoreData();
        }
        refresh.setEnableLoadMore(true);
    }

    /**
     * If nothing is shown yet, the error state appears with its retry click; otherwise a toast
     * appears and the existing rows stay visible. Stepping page back means the next load-more asks
     * for the same page again: a failed page 3 leaves page at 2, and the next onLoadMore requests
     * 3.
     */
    public void fail() {
        if (ListUtil.isNull(adapter.getDataList())) {
            loadView.setErrorState();
        } else {
            ToastUtil.show("数据加载失败");
        }
        if (page > 1) {
            page--;
        }
        refresh.finishLoadMore();
        refresh.setEnableLoadMore(true);
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        if (onPageLoadListener != null) {
            // The page is raised before the request, which is why fail must lower it when that
            // request fails.
            page++;
            onPageLoadListener.getData(page);
            loadView.loadFinish();
            refresh.setEnableLoadMore(true);
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        if (onPageLoadListener != null) {
            page = 1;
            onPageLoadListener.getData(page);
            loadView.loadFinish();
            refresh.setEnableLoadMore(true);
        }
    }

    /**
     * Returns to page 1 and clears the rows without requesting data, and puts the loading footer
     * back in place of the no-more-data one.
     */
    public void reset() {
        page = 1;
        adapter.clear();
        updateAdapter();
        refresh.setRefreshFooter(new BallPulseFooter(context));
    }

    /**
     * Load-more stays off until a result or a failure turns it back on. resetNoMoreData clears an
     * end-of-data flag left from an earlier run.
     */
    public void start() {
        loadView.setWaitState();
        if (onPageLoadListener != null) {
            page = 1;
            adapter.clear();
            updateAdapter();
            onPageLoadListener.getData(page);
            refresh.setEnableLoadMore(false);
            refresh.resetNoMoreData();
        }
    }

    /**
     * Swaps in the classic footer so its no-more-data text shows instead of the ball animation.
     */
    private void finishLoadMoreWithNoMoreData() {
        refresh.setRefreshFooter(classicsFooter);
        classicsFooter.setNoMoreData(true);
        refresh.finishLoadMoreWithNoMoreData();
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public long getMaxPage() {
        return maxPage;
    }

    public void setMaxPage(long maxPage) {
        this.maxPage = maxPage;
    }

    public RecyclerView getRecycler() {
        return recycler;
    }

    public boolean isShowEmpty() {
        return isShowEmpty;
    }

    public void setShowEmpty(boolean showEmpty) {
        isShowEmpty = showEmpty;
    }

    public LoadView getLoadView() {
        return loadView;
    }

    /**
     * Also scrolls to the first row, for the cases where the list is replaced rather than appended
     * to.
     */
    private void updateAdapter() {
        adapter.notifyDataSetChanged();
        recycler.scrollToPosition(0);
    }

    /**
     * The hint reaches the footer at once only if init has already created the footer.
     */
    public void setNoDataHint(String noDataHint) {
        this.noDataHint = noDataHint;
        if (classicsFooter != null) {
            classicsFooter.setmTextNothing(noDataHint);
        }
    }
}
