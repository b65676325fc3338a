/*
 * Drives paged loading for a RecyclerView inside a SmartRefreshLayout, with a LoadView showing
 * waiting, empty and error states. After init, start requests page 1, and reaching the list end
 * calls onLoadMore, which requests the next page through OnPageLoadListener. The caller answers
 * each request with updateData or with fail. updateData derives the page count, replaces or
 * appends rows and decides whether more pages remain; fail rolls back the page number. The page
 * counter is the shared state that links each request to the branch updateData takes.
 */
package com.welvidor.app.assembly.manager;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welvidor.app.assembly.R;
import com.welvidor.app.assembly.view.widget.LoadView;
import com.welvidor.app.base.util.ListUtil;
import com.welvidor.app.base.view.BaseActivity;
import com.welvidor.app.base.view.BaseFragment;
import com.welvidor.app.base.widget.recycler.RecyclerBaseAdapter;
import com.welvidor.app.view.widget.ClassicsHomeFooter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.List;

public class PageLoadManager implements OnRefreshLoadMoreListener {
    private Context context;
    private BaseActivity activity;
    private BaseFragment fragment;
    // 刷新控件
    private SmartRefreshLayout refresh;
    // 加载控件
    private LoadView loadView;
    // 列表控件
    private RecyclerView recycler;
    public static final int PAGE_SIZE_DEFAULT = 25;
    // 当前页数
    private int page = 1;
    // 最大页数
    private long maxPage = 1;
    // 回调接口
    private OnPageLoadListener onPageLoadListener;
    // 菊花
    private ClassicsHomeFooter footer;
    // 适配器
    private RecyclerBaseAdapter adapter;

    // 是否显示空界面
    private boolean isShowEmpty = true;


    //###################################### 初始化 ####################################
    public PageLoadManager(BaseActivity activity) {
        context = activity;
        this.activity = activity;
    }

    /**
     * Context comes from getActivity, so the fragment must be attached; init further needs the
     * fragment's view to exist.
     */
    public PageLoadManager(BaseFragment fragment) {
        context = fragment.getActivity();
        this.fragment = fragment;
    }

    /**
     * @param adapter  适配器
     * @param listener 监听器
     */
    public void init(RecyclerBaseAdapter adapter, OnPageLoadListener listener) {
        // initView must run first, since the other three steps use the views it finds; the layout
        // needs the act_assembly_load, act_assembly_refresh and act_assembly_recycler ids.
        this.onPageLoadListener = listener;
        this.adapter = adapter;
        initView();
        initLoad();
        initRefresh();
        initRecycler();
    }

    //###################################### 加载控件 ####################################

    /**
     * 加载控件
     */
    private void initLoad() {
        // Retry restarts from page 1.
        loadView.setOnClickAgainListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                start();
            }
        });
    }

    //###################################### 组件 ####################################

    /**
     * 初始化组件
     */
    private void initView() {
        if (activity != null) {
            loadView = activity.findViewById(R.id.act_assembly_load);
            refresh = activity.findViewById(R.id.act_assembly_refresh);
            recycler = activity.findViewById(R.id.act_assembly_recycler);
        } else {
            loadView = fragment.getView().findViewById(R.id.act_assembly_load);
            refresh = fragment.getView().findViewById(R.id.act_assembly_refresh);
            recycler = fragment.getView().findViewById(R.id.act_assembly_recycler);
        }

    }

    /**
     * 初始化列表控件
     */
    private void initRecycler() {
        recycler.setLayoutManager(new LinearLayoutManager(context));
        recycler.setAdapter(adapter);
    }


    //###################################### 刷新控件 ####################################

    /**
     * 获取刷新控件
     */
    public SmartRefreshLayout getRefresh() {
        return refresh;
    }

    /**
     * 初始化刷新控件
     */
    private void initRefresh() {
        // Pull-down refresh is off; loading more is on and starts automatically when the list
        // reaches its end, calling onLoadMore.
        refresh.setEnableRefresh(false);
        refresh.setEnableLoadMore(true);
        refresh.setEnableAutoLoadMore(true);// 自动加载更多
        refresh.setEnableOverScrollBounce(false);// 回弹动画
        // 加载监听
        refresh.setOnRefreshLoadMoreListener(this);
        // 加载动画
        refresh.setRefreshFooter(footer = new ClassicsHomeFooter(context));
    }

    /**
     * 填入获取的数据，视为只有一页
     *
     * @param list 列表数据
     */
    public void updateData(List<?> list) {
        // With totalCount 1 and pageSize 1, maxPage is 1, so the list is treated as the final page
        // and no further loads are offered.
        updateData(list, 1, 1);
    }

    /**
     * 填入获取的数据，带总数
     * 使用默认的pageSize=25
     *
     * @param list       列表数据
     * @param totalCount 总数
     */
    public void updateData(List<?> list, long totalCount) {
        updateData(list, totalCount, PAGE_SIZE_DEFAULT);
    }

    /**
     * 填入获取的数据，带总数
     *
     * @param list       列表数据
     * @param totalCount 总数
     * @param pageSize   每页的数量
     */
    public void updateData(List<?> list, long totalCount, int pageSize) {
        // Ceiling division: 51 items at 25 per page gives m 2 and d 1, so maxPage is 3; 50 items
        // give 2 and 0 items give 0. pageSize must not be zero.
        long d = totalCount % pageSize;
        long m = totalCount / pageSize;
        maxPage = d != 0 ? (m + 1) : m;
        // An empty first page, as ListUtil.isNull judges it, clears old rows, shows the empty
        // state unless isShowEmpty is false, and stops further loading.
        if (page == 1 && ListUtil.isNull(list)) {
            adapter.getDataList().clear();
            if (list != null) adapter.getDataList().addAll(list);
            recycler.setAdapter(adapter);
            if (isShowEmpty) {
                loadView.setEmptyState();
            } else {
                loadView.loadFinish();
            }
            finishLoadMoreWithNoMoreData();
        } else if (page >= maxPage) {
            if (page == 1) {
                adapter.getDataList().clear();
                adapter.getDataList().addAll(list);
                recycler.setAdapter(adapter);
                loadView.loadFinish();
                finishLoadMoreWithNoMoreData();
            } else {
                adapter.getDataList().addAll(list);
                adapter.notifyDataSetChanged();
                finishLoadMoreWithNoMoreData();
            }
        } else {
            // More pages remain: page 1 replaces the rows and re-enables loading more after start
            // disabled it; later pages append and end the footer's loading animation.
            if (page == 1) {
                adapter.getDataList().clear();
                adapter.getDataList().addAll(list);
                adapter.notifyDataSetChanged();
                loadView.loadFinish();
                refresh.setEnableLoadMore(true);

                recycler.setAdapter(adapter);
            } else {
                adapter.getDataList().addAll(list);
                adapter.notifyDataSetChanged();
                refresh.finishLoadMore();
            }
            loadView.loadFinish();
            refresh.setEnableLoadMore(true);

        }
    }

    /**
     * 调用失败处理
     */
    public void fail() {
        // A failed later page steps page back, so the next onLoadMore asks for it again: if page 3
        // fails, page becomes 2 and the next request is 3.
        if (page > 1) {
            page--;
            refresh.finishLoadMore();
            loadView.loadFinish();
            refresh.setEnableLoadMore(true);
            Toast.makeText(context, "加载失败，请稍后重试", Toast.LENGTH_SHORT).show();
        } else {
            // On a failed first page, rows already shown are kept with a toast; only an empty list
            // switches to the error state.
            if (adapter.getDataList().size() > 0) {
                loadView.loadFinish();
                Toast.makeText(context, "加载失败，请稍后重试", Toast.LENGTH_SHORT).show();
            } else {
                loadView.setErrorState();
            }
        }
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        Log.e("load", "load");
        if (onPageLoadListener != null) {
            // page is incremented before the request, so updateData and fail see the requested
            // number.
            onPageLoadListener.getData(++page);
            loadView.loadFinish();
            refresh.setEnableLoadMore(true);
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        Log.e("load", "load");
        if (onPageLoadListener != null) {
            // Resets to page 1 without clearing the no-more-data flag, unlike start.
            page = 1;
            onPageLoadListener.getData(page);
            loadView.loadFinish();
            refresh.setEnableLoadMore(true);
        }
    }

    /**
     * 清空状态
     */
    public void reset() {
        // maxPage and the refresh layout's no-more-data flag are left as they are; start clears
        // the flag.
        page = 1;
        adapter.clear();
    }

    /**
     * 开始方法(供外部调用)
     */
    public void start() {
        // The wait state shows even without a listener. Loading more stays disabled until
        // updateData finds that more pages remain, so no automatic load fires during the first
        // request.
        loadView.setWaitState();
        if (onPageLoadListener != null) {
            page = 1;
            refresh.setEnableLoadMore(false);
            refresh.resetNoMoreData();
            onPageLoadListener.getData(page);
        }
    }


    /**
     * 把表格开成没有更多数据
     */
    private void finishLoadMoreWithNoMoreData() {
        refresh.finishLoadMoreWithNoMoreData();
    }
    //###################################### 其他 ####################################

    public int getPage() {
        return page;
    }

    /**
     * Changes which branch the next updateData takes and which page onLoadMore requests next.
     */
    public void setPage(int page) {
        this.page = page;
    }

    public long getMaxPage() {
        return maxPage;
    }

    /**
     * Overwritten by the next updateData, which recomputes maxPage from its totalCount.
     */
    public void setMaxPage(long totalPage) {
        this.maxPage = totalPage;
    }

    public RecyclerView getRecycler() {
        return recycler;
    }

    /**
     * 获取是否显示空页面状态
     */
    public boolean isShowEmpty() {
        return isShowEmpty;
    }

    /**
     * 设置是否显示空页面状态
     */
    public void setShowEmpty(boolean isShowEmpty) {
        // Read only when the first page comes back empty.
        this.isShowEmpty = isShowEmpty;
    }

    //###################################### 回调方法 ####################################

    /**
     * 获取加载控件
     */
    public LoadView getLoadView() {
        return loadView;
    }

    /**
     * getData receives a 1-based page number; each call expects a later updateData or fail, so
     * that the footer and load view leave their loading states.
     */
    public interface OnPageLoadListener {
        void getData(int page);
    }

}
