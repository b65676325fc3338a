/*
 * Drives paged loading of a RecyclerView list. start or a pull-down refresh sets page to 1 and
 * asks the listener for it, while a pull-up increments page first. The caller answers with
 * updateData or fail. These fill the adapter's data list, set the load view's state and close the
 * refresh layout's animations. page holds the page last requested, and it is the page that
 * updateData and fail act on.
 */
package com.welvidor.app.assembly.manager;

import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.welvidor.app.view.widget.ClassicsHomeFooter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.welvidor.app.assembly.view.widget.LoadView;
import com.welvidor.app.base.widget.recycler.RecyclerBaseAdapter;

import java.util.List;

/**
 * 分页加载：控件由调用方传入。start 请求第 1 页，下拉刷新重新请求第 1 页，上拉加载下一页。
 * 调用方在 getData 中请求数据，成功后调用 updateData，失败调用 fail。
 */
public class PageManager implements OnRefreshLoadMoreListener {

    public static final int PAGE_SIZE_DEFAULT = 25;

    private FragmentActivity activity;
    // 加载控件
    private LoadView loadView;
    // 列表控件
    private RecyclerView recycler;
    // 刷新控件
    private SmartRefreshLayout refresh;
    // 是否可以下拉刷新
    private boolean isRefresh = true;
    // 适配器
    private RecyclerBaseAdapter adapter;
    // 回调接口
    private OnPagingAssemblyListener onPagingAssemblyListener;
    // 当前页数
    private int page = 1;
    // 最大页数
    private long maxPage = 1;
    // 对话框模式：重新加载时由调用方的对话框显示等待，加载控件不进入等待状态
    private boolean isDialogMode;

    public PageManager(FragmentActivity activity) {
        this.activity = activity;
    }

    //###################################### 控件 ####################################

    public void setLoadView(LoadView loadView) {
        this.loadView = loadView;
    }

    public void setRecycler(RecyclerView recycler) {
        this.recycler = recycler;
        attachAdapter();
    }

    public void setAdapter(RecyclerBaseAdapter adapter) {
        this.adapter = adapter;
        attachAdapter();
    }

    private void attachAdapter() {
        // Either setter may run first: the adapter is attached once both are known, and setting
        // the same adapter again is skipped.
        if (recycler != null && adapter != null && recycler.getAdapter() != adapter) {
            recycler.setAdapter(adapter);
        }
    }

    /**
     * 刷新控件：开启自动加载更多，下拉刷新是否可用见 setRefresh(boolean)
     */
    public void setRefresh(SmartRefreshLayout refresh) {
        this.refresh = refresh;
        refresh.setEnableRefresh(isRefresh);
        // Load more stays off until updateData finds a later page. Auto load more then requests
        // that page when the list is scrolled to its end.
        refresh.setEnableLoadMore(false);
        refresh.setEnableAutoLoadMore(true);
        refresh.setEnableOverScrollBounce(false);
        refresh.setRefreshFooter(new ClassicsHomeFooter(activity));
        refresh.setOnRefreshLoadMoreListener(this);
    }

    /**
     * 是否可以下拉刷新（默认可以）
     */
    public void setRefresh(boolean isRefresh) {
        this.isRefresh = isRefresh;
        if (refresh != null) {
            refresh.setEnableRefresh(isRefresh);
        }
    }

    public void setOnPagingAssemblyListener(OnPagingAssemblyListener onPagingAssemblyListener) {
        this.onPagingAssemblyListener = onPagingAssemblyListener;
    }

    public boolean isDialogMode() {
        return isDialogMode;
    }

    public void setDialogMode(boolean dialogMode) {
        isDialogMode = dialogMode;
    }

    //###################################### 加载 ####################################

    /**
     * 从第 1 页开始加载
     */
    public void start() {
        page = 1;
        if (!isDialogMode && loadView != null) {
            loadView.setWaitState();
        }
        // Load more is switched off and the no-more-data mark is cleared, so a list that had
        // reached its end can page again after reloading.
        if (refresh != null) {
            refresh.setEnableLoadMore(false);
            refresh.resetNoMoreData();
        }
        if (onPagingAssemblyListener != null) {
            onPagingAssemblyListener.getData(page);
        }
    }

    /**
     * 填入当前页的数据（每页 25 条）
     *
     * @param list       当前页数据
     * @param totalCount 总数
     */
    @SuppressWarnings("unchecked")
    public void updateData(List<?> list, long totalCount) {
        // Rounds up. A totalCount of 51 gives 51/25 = 2, plus 1 for the remainder, so 3 pages; 50
        // gives exactly 2; 0 gives 0.
        maxPage = totalCount / PAGE_SIZE_DEFAULT + (totalCount % PAGE_SIZE_DEFAULT == 0 ? 0 : 1);
        boolean isEmpty = list == null || list.isEmpty();
        // Page 1 replaces the whole list, as after start or a refresh; later pages append to it.
        if (page == 1) {
            adapter.getDataList().clear();
            if (!isEmpty) {
                adapter.getDataList().addAll(list);
            }
            adapter.notifyDataSetChanged();
            if (loadView != null) {
                if (isEmpty) {
                    loadView.setEmptyState();
                } else {
                    loadView.loadFinish();
                }
            }
        } else {
            if (!isEmpty) {
                adapter.getDataList().addAll(list);
            }
            adapter.notifyDataSetChanged();
        }
        if (refresh != null) {
            refresh.finishRefresh();
            // On the last page, load more stays on only if more than one page was loaded, so a
            // single page of results shows no load-more footer at all. With totalCount 0, maxPage
            // is 0 and page 1 already counts as the end.
            if (page >= maxPage) {
                refresh.setEnableLoadMore(page > 1);
                refresh.finishLoadMoreWithNoMoreData();
            } else {
                refresh.setEnableLoadMore(true);
                refresh.finishLoadMore();
            }
        }
    }

    /**
     * 请求失败：后续页退回上一页并提示；第 1 页没有数据时显示错误状态
     */
    public void fail() {
        if (refresh != null) {
            refresh.finishRefresh(false);
            refresh.finishLoadMore(false);
        }
        // A failed later page steps page back, so the next pull-up asks for that same page again.
        if (page > 1) {
            page--;
            Toast.makeText(activity, "加载失败，请稍后重试", Toast.LENGTH_SHORT).show();
        } else if (adapter != null && adapter.getDataList().size() > 0) {
            if (loadView != null) {
                loadView.loadFinish();
            }
            Toast.makeText(activity, "加载失败，请稍后重试", Toast.LENGTH_SHORT).show();
        } else if (loadView != null) {
            loadView.setErrorState();
        }
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        if (onPagingAssemblyListener != null) {
            // Resetting page lets updateData treat the answer as a full replacement. Clearing the
            // no-more-data mark lets paging resume.
            page = 1;
            refresh.resetNoMoreData();
            onPagingAssemblyListener.getData(page);
        }
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        if (onPagingAssemblyListener != null) {
            // page is increased before the request; fail steps it back if the request fails.
            onPagingAssemblyListener.getData(++page);
        }
    }

    //###################################### 其他 ####################################

    public int getPage() {
        return page;
    }

    /**
     * Changes the page that the next updateData or fail acts on. updateData treats page 1 as a
     * full replacement.
     */
    public void setPage(int page) {
        this.page = page;
    }

    public long getMaxPage() {
        return maxPage;
    }

    public interface OnPagingAssemblyListener {
        /**
         * 请求第 page 页（从 1 开始）
         */
        void getData(int page);
    }
}
