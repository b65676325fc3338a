/*
 * Shows one paged product list in the store detail screen, either a category listing or a
 * layout-menu listing. Its configuration travels through fragment arguments set by setMenuData and
 * read back by getMenuData in initData. The adapter type set in initData later decides which
 * request getData sends, and every response goes to pageManager.updateData. Scrolling posts a
 * StoreDetailScrollEvent carrying the offset plus the top height, which the parent uses to move
 * its tab strip. Lazy loading attaches the layout manager if needed, starts paging and shows the
 * page.
 */
package com.welvidor.app.common.view.fragment;

import android.os.Bundle;
import android.util.Log;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.lzy.okgo.OkGo;
import com.welvidor.app.assembly.manager.PageManager;
import com.welvidor.app.assembly.view.widget.LoadView;
import com.welvidor.app.base.manager.HttpManager;
import com.welvidor.app.base.util.DensityUtil;
import com.welvidor.app.base.view.LazyLoadFragment;
import com.welvidor.app.base.widget.recycler.OnRecyclerScrollListener;
import com.welvidor.app.common.R;
import com.welvidor.app.common.Url;
import com.welvidor.app.common.adapter.StoreDetailAdapter;
import com.welvidor.app.common.callback.BaseCallback;
import com.welvidor.app.common.data.res.OpusRes;
import com.welvidor.app.common.data.res.PageRes;
import com.welvidor.app.common.data.res.product.ProductInfoRes;
import com.welvidor.app.common.data.res.store.StoreDetailDesignRes;
import com.welvidor.app.common.event.StoreDetailScrollEvent;
import com.welvidor.app.common.manager.CommonHttpManager;
import com.welvidor.app.common.part.decoration.LinearLayoutItemDecoration;
import com.welvidor.app.common.part.decoration.StaggeredGridLayoutItemDecoration;
import com.welvidor.app.common.view.activity.store.StoreDetailActivity;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.greenrobot.eventbus.EventBus;

public class StoreDetailFragment extends LazyLoadFragment implements PageManager.OnPagingAssemblyListener {

    /**
     * Also used as adapter types; getData treats adapter type 2 as the opus listing, which has no
     * named constant.
     */
    public final static int TYPE_MENU = 0;
    public final static int TYPE_CATE = 1;
    /**
     * Chooses a single-column linear list over the two-column staggered grid, and sets the
     * matching decoration and scroll listener.
     */
    private boolean isSingle = false;

    private PageManager pageManager;
    private LoadView loadView;
    private RecyclerView mainRV;
    private SmartRefreshLayout refreshLayout;
    private StoreDetailAdapter adapter;
    private CommonHttpManager commonHttpManager;

    private String storeId;
    private String menuId;
    private int type;
    private int height; //menu layout height
    private boolean isDefault;
    /**
     * Activity top height plus this page's menu height, used as the top offset of the first row
     * and added to every reported scroll value.
     */
    private int topHeight;
    private int scroll;

    /**
     * Does nothing until initView has created pageManager.
     */
    @Override
    protected void loadData() {
        if (pageManager != null) {
            setLayoutManager();
            pageManager.start();
            show();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_store_detail;
    }

    @Override
    protected void initView() {
        mainRV = getView().findViewById(R.id.fra_buy_store_detail_recycler);
        refreshLayout = getView().findViewById(R.id.fra_buy_store_detail_refresh);
        loadView = getView().findViewById(R.id.fra_buy_store_detail_load);
        //init page manager
        pageManager = new PageManager(getActivity());
    }

    @Override
    protected void initData() {
        StoreDetailActivity activity = (StoreDetailActivity) getActivity();
        //设置storeId
        storeId = activity.getStoreId();
        // Must run before anything below, since type, menuId, height and isDefault are all read
        // from the arguments here.
        getMenuData();
        adapter = new StoreDetailAdapter((StoreDetailActivity) getActivity(), isSingle);
        adapter.setOnStoreDetailAdapterListener((StoreDetailActivity) getActivity());
        topHeight = activity.getTopHeight() + height;

        // Category pages always use the category adapter type. Otherwise menuId "0" or "1" selects
        // the menu type, "3" selects type 2, and any other id leaves the adapter type unchanged.
        if (type == TYPE_CATE) {
            adapter.setType(TYPE_CATE);
            loadView.setEmptyHint("还没有商品哟");
        } else {
            // Switching on a String calls menuId.equals, so a menu-type page needs a non-null id.
            switch (menuId) {
                case "0":
                case "1":
                    adapter.setType(TYPE_MENU);
                    adapter.setDefaultDesign(isDefault);
                    // A menu page without the default design is shown as a single column.
                    if (!isDefault) {
                        isSingle = true;
                    }
                    break;
                case "3":
                    //动态
                    adapter.setType(2);
                    break;
            }
        }

    }

    @Override
    protected void initEvent() {
        //设置page manager
        pageManager.setAdapter(adapter);
        pageManager.setLoadView(loadView);

        pageManager.setRecycler(mainRV);
        pageManager.setRefresh(refreshLayout);
        //设置空页面的距离
        loadView.setTopDistance(R.dimen.dp_200);
        //设置分页监听
        pageManager.setOnPagingAssemblyListener(this);
        //初始化瀑布流
        setLayoutManager();

        RecyclerView.ItemDecoration decoration;
        // Both decorations take topHeight so the first row starts below the header and tab strip;
        // the grid one also takes a 6dp gap.
        if (isSingle) {
            decoration = new LinearLayoutItemDecoration(topHeight);
        } else {
            decoration = new StaggeredGridLayoutItemDecoration(topHeight, DensityUtil.getDimDp(R.dimen.dp_6));
        }
        mainRV.addItemDecoration(decoration);
        //设置滑动监听
        mainRV.setOnScrollListener(new OnRecyclerScrollListener(isSingle) {

            // Example: topHeight 238 and dx 100 post a scroll of 338.
            @Override
            protected void onRecyclerScroll(int dx) {
                Log.e("scrop", dx + "--");
                scroll = dx + topHeight;
                sendEvent(scroll);
            }
        });
        // Starts hidden; loadData or the parent's page selection shows it.
        hide();
    }

    /**
     * Called by pageManager through the listener set in initEvent. An adapter type outside 0 to 2
     * sends no request.
     */
    @Override
    public void getData(int page) {

        switch (adapter.getType()) {
            case TYPE_MENU:
                requestData(page);
                break;
            case TYPE_CATE:
                requestProductData(page);
                break;
            case 2:
                requestOpusData(page);
                break;
        }
    }

    /**
     * Uses the same endpoint and parameters as requestProductData but parses opus items. Requests
     * are tagged with this fragment, and 25 items are requested per page.
     */
    private void requestOpusData(int page) {
        OkGo.<PageRes<OpusRes>>get(Url.getStoreProduct())
                .tag(this)
                .params("categoryId", type == TYPE_CATE ? menuId : null)
                .params("layoutMenuId", type == TYPE_MENU ? menuId : "2")
                .params("storeId", storeId)
                .params("pageNum", page)
                .params("pageSize", 25)
                .execute(new BaseCallback<PageRes<OpusRes>>() {

                    @Override
                    protected void onFail(String msg) {
                        //加载失败
                        pageManager.fail();
                    }

                    @Override
                    protected void onSuccess(PageRes<OpusRes> res) {
                        pageManager.updateData(res.getContent(), res.getTotalCount());
                    }
                });
    }

    private void requestProductData(int page) {
        OkGo.<PageRes<ProductInfoRes>>get(Url.getStoreProduct())
                .tag(this)
                .params("categoryId", type == TYPE_CATE ? menuId : null)
                .params("layoutMenuId", type == TYPE_MENU ? menuId : "2")
                .params("storeId", storeId)
                .params("pageNum", page)
                .params("pageSize", 25)
                .execute(new BaseCallback<PageRes<ProductInfoRes>>() {

                    @Override
                    protected void onFail(String msg) {
                        //加载失败
                        pageManager.fail();
                    }

                    @Override
                    protected void onSuccess(PageRes<ProductInfoRes> res) {
                        pageManager.updateData(res.getContent(), res.getTotalCount());
                    }
                });
    }

    /**
     * Relies on commonHttpManager, which is only assigned in getHttpManager.
     */
    private void requestData(int page) {
        String cateId = type == TYPE_CATE ? menuId : null;
        // This local shadows the field: it is the field's value for menu pages and "2" for every
        // other type.
        String menuId = type == TYPE_MENU ? this.menuId : "2";
        // isDefault decides whether the response is parsed as product items or as design blocks.
        if (isDefault) {
            commonHttpManager.getStoreData(cateId, menuId, storeId, page, new BaseCallback<PageRes<ProductInfoRes>>() {

                @Override
                protected void onFail(String msg) {
                    //加载失败
                    pageManager.fail();
                }

                @Override
                protected void onSuccess(PageRes<ProductInfoRes> productInfoResPageRes) {
                    pageManager.updateData(productInfoResPageRes.getContent(), productInfoResPageRes.getTotalCount());
                }
            });
        } else {
            commonHttpManager.getStoreData(cateId, menuId, storeId, page, new BaseCallback<PageRes<StoreDetailDesignRes>>() {
                @Override
                protected void onFail(String msg) {

                    pageManager.fail();
                }

                @Override
                protected void onSuccess(PageRes<StoreDetailDesignRes> res) {
                    pageManager.updateData(res.getContent(), res.getTotalCount());
                }
            });
        }
    }

    /**
     * Stores the settings as arguments so getMenuData can read them in initData; it must be called
     * before the fragment is initialised.
     */
    public void setMenuData(String menuId, int type, boolean isDefault, int height) {
        Bundle bundle = new Bundle();
        bundle.putString("ID", menuId);
        bundle.putInt("TYPE", type);
        bundle.putInt("HEIGHT", height);
        bundle.putBoolean("DEFAULT", isDefault);
        setArguments(bundle);
    }

    /**
     * Missing keys fall back to type -1, height 0 and isDefault false; getArguments() must be
     * non-null, so setMenuData must have been called.
     */
    public void getMenuData() {
        menuId = getArguments().getString("ID");
        type = getArguments().getInt("TYPE", -1);
        height = getArguments().getInt("HEIGHT", 0);
        isDefault = getArguments().getBoolean("DEFAULT", false);
    }

    /**
     * Posted on the default EventBus; the parent's sticky subscriber turns the value into the tab
     * strip offset.
     */
    private void sendEvent(int scroll) {
        StoreDetailScrollEvent event = new StoreDetailScrollEvent();
        event.setScrollY(scroll);
        EventBus.getDefault().post(event);
    }

    /**
     * Posting 0 puts the parent's tab strip back at its resting position.
     */
    public void reset() {
        sendEvent(0);
    }

    @Override
    protected HttpManager getHttpManager() {
        commonHttpManager = new CommonHttpManager();
        return commonHttpManager;
    }

    /**
     * Called from both initEvent and loadData; the early return means only the first call attaches
     * a layout manager.
     */
    private void setLayoutManager() {
        if (mainRV.getLayoutManager() != null) return;
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        // Two vertical spans with gap handling off, so items are not moved between spans
        // automatically.
        final StaggeredGridLayoutManager gridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        gridLayoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        //设置item滚动监听
        mainRV.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                int[] firstVisibleItems = new int[2];
                gridLayoutManager.findFirstCompletelyVisibleItemPositions(firstVisibleItems);
                // Once scrolling stops and position 1 is the first fully visible item in either
                // span, span assignments are recomputed to relayout the grid.
                if ((newState == RecyclerView.SCROLL_STATE_IDLE) && (firstVisibleItems[0] == 1 || firstVisibleItems[1] == 1)) {
                    gridLayoutManager.invalidateSpanAssignments(); //会让瀑布流重新布局
                }
            }
        });
        // isSingle picks the manager; the grid listener above is added in both cases.
        if (isSingle) {
            mainRV.setLayoutManager(linearLayoutManager);
        } else {
            mainRV.setLayoutManager(gridLayoutManager);
        }
    }
}
