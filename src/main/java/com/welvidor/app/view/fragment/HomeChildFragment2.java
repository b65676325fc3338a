/*
 * Shows one product tab of the home page, chosen by an integer type stored in the fragment
 * arguments: 0 is a recommend list, 1 is a timed-discount list with a countdown header, and 2 is a
 * coupon list with a balance header. PageHomeManager owns the recycler, the load view and paging.
 * It asks for pages through getData, which picks a request by type, and each request hands its
 * result back through updateData or fail. Scroll movement is turned into a capped offset and
 * posted as a HomeScrollEvent on EventBus. Load-view states switch pulling on or off on an
 * optional SecondFloorBehavior. setType must run before the views are set up, and initEvent uses
 * the recycler and load view that initData takes from the manager.
 */
package com.welvidor.app.view.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.gyf.immersionbar.ImmersionBar;
import com.lzy.okgo.OkGo;
import com.nineoldandroids.view.ViewHelper;
import com.welvidor.app.R;
import com.welvidor.app.Url;
import com.welvidor.app.adapter.HomeChildAdapter2;
import com.welvidor.app.assembly.view.widget.LoadView;
import com.welvidor.app.assembly.view.widget.secondfloor.SecondFloorBehavior;
import com.welvidor.app.base.manager.StorageManager;
import com.welvidor.app.base.mvp.IView;
import com.welvidor.app.base.util.AppUtil;
import com.welvidor.app.base.util.DateUtil;
import com.welvidor.app.base.util.DensityUtil;
import com.welvidor.app.base.util.LogUtil;
import com.welvidor.app.base.view.LazyLoadFragment;
import com.welvidor.app.base.widget.recycler.OnRecyclerScrollListener;
import com.welvidor.app.buy.Buy;
import com.welvidor.app.buy.data.res.territory.BuyTerritoryListRes;
import com.welvidor.app.buy.event.BuyLoginSuccessEvent;
import com.welvidor.app.buy.manager.BuyHttpManager;
import com.welvidor.app.buy.manager.BuyLoginManager;
import com.welvidor.app.common.Common;
import com.welvidor.app.common.callback.BaseCallback;
import com.welvidor.app.common.data.res.product.ProductItemRes;
import com.welvidor.app.common.manager.CommonHttpManager;
import com.welvidor.app.data.res.RecommendRes;
import com.welvidor.app.event.HomeRecommendDataUpdateEvent;
import com.welvidor.app.event.HomeRecommendPositionUpdateEvent;
import com.welvidor.app.event.HomeScrollEvent;
import com.welvidor.app.manager.CountDownManager;
import com.welvidor.app.manager.PageHomeManager;
import com.welvidor.app.part.decoration.LinearLayoutItemDecoration;
import com.welvidor.app.part.decoration.StaggeredGridLayoutItemDecoration;
import com.welvidor.app.presenter.HomeChildPresenter;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeChildFragment2 extends LazyLoadFragment<HomeChildPresenter> implements IView, PageHomeManager.OnPageLoadListener, LoadView.OnLoadViewListener {

    private final String HOME_REFRESH = "HOME_REFRESH";

    private RecyclerView mainRV;//列表
    private View countDownV;//倒计时
    private LoadView loadView;
    private PageHomeManager pageHomeManager;
    private HomeChildAdapter2 adapter;
    private StorageManager storageManager;
    private View statusV;

    private BuyHttpManager buyHttpManager;
    private CommonHttpManager commonHttpManager;

    private CountDownManager countDownManager;

    /**
     * Read from the arguments by getType and -1 when the key is missing; only 0, 1 and 2 start a
     * request, and 1 and 2 also get the header and extra top gap.
     */
    private int currentType;
    /**
     * Status bar height in pixels, set in initEvent.
     */
    private int px;
    /**
     * Two 40dp heights, with the status bar height added in initEvent; it is the top gap left
     * above the list and the cap for the posted scroll offset.
     */
    private int topHeight = DensityUtil.getDimDp(R.dimen.dp_40) + DensityUtil.getDimDp(R.dimen.dp_40);

    /**
     * When true the list uses a LinearLayoutManager and LinearLayoutItemDecoration; when false it
     * is a two-column staggered grid. The adapter and the scroll listener get the same value.
     */
    private boolean isSingle = false;//列表类型

    private boolean isStop = false;

    private SecondFloorBehavior behavior;

    /**
     * Keeps requestRecommendAdvance to one request at a time; it is cleared on both success and
     * failure.
     */
    private boolean isAdvance = false;

    /** Reset while another tab was shown: loads again when shown. */
    private boolean isReset = false;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home_child;
    }

    @Override
    public boolean useEventBus() {
        return true;
    }

    /**
     * 刷新数据
     */
    @Override
    protected void loadData() {
        // Clear the flag first so the onResume that follows a reset does not load a second time;
        // offset 0 tells listeners the header is fully shown.
        isReset = false;
        sendEvent(0);
        pageHomeManager.start();
        // When the login check reports success, the presenter is fetched again into mPresenter.
        Buy.isLoginNotPage(getActivity(), new BuyLoginManager.OnBuyLoginManagerListener() {
            @Override
            public void onSuccess() {
                mPresenter = getPresenter();
            }
        });

    }

    @Override
    protected void initView() {
        // The type has to be known before initData builds the adapter with it.
        getType();
        countDownV = getView().findViewById(R.id.fra_home_child_count_down);
        statusV = getView().findViewById(R.id.fra_home_child_status);
    }

    @Override
    protected void initData() {
        adapter = new HomeChildAdapter2(mActivity, isSingle, currentType);
        pageHomeManager = new PageHomeManager(this);
        pageHomeManager.init(adapter, this);
        // The recycler and load view belong to the manager, so they exist only after init has run.
        mainRV = pageHomeManager.getRecycler();
        loadView = pageHomeManager.getLoadView();
        commonHttpManager = new CommonHttpManager();
        buyHttpManager = new BuyHttpManager();
        storageManager = new StorageManager("APP");
    }

    @Override
    protected void initEvent() {
        px = ImmersionBar.getStatusBarHeight(this);
        topHeight += px;
        // -1 is MATCH_PARENT, so the spacer is full width and exactly one status bar tall.
        statusV.setLayoutParams(new LinearLayout.LayoutParams(-1, px));
        setLayoutManager();//设置管理器
        loadView.setOnLoadViewListener(this);
        mainRV.setOnScrollListener(new OnRecyclerScrollListener(isSingle) {
            @Override
            protected void onRecyclerScroll(int scrollDistance) {

                LogUtil.e("滚动距离", scrollDistance + "-");

                // Example for type 0 with topHeight 200: scrollDistance -50 gives 150, below the
                // cap, so the status bar is shown; 20 gives 220, capped to 200, so it is hidden.
                int width = scrollDistance;
                if (currentType == 1 || currentType == 2) {
                    //更新位移
                    width = scrollDistance + topHeight + DensityUtil.getDimDp(R.dimen.dp_38);
                    if (width > topHeight - ImmersionBar.getStatusBarHeight(getActivity())) {
                        width = topHeight - ImmersionBar.getStatusBarHeight(getActivity());
                        hideStatusBar();
                    } else {
                        showStatusBar();
                    }
                    ViewHelper.setTranslationY(countDownV, -width);
                } else {
                    width = scrollDistance + topHeight;
                    if (width > topHeight) {
                        width = topHeight;
                        hideStatusBar();
                    } else {
                        showStatusBar();
                    }
                }

                // The offset for every tab is posted, not only for the header tabs.
                sendEvent(width);
            }

            @Override
            protected void onRecyclerDirection(boolean isToUp) {
                Log.e("isToUp", isToUp + "");
                // Scrolling up restores the menu by posting offset 0 and showing the status bar.
                if (isToUp) {
                    showMenu();
                }
            }

            @Override
            protected void onRecyclerPosition(int firstPosition, int visibleCount, int lastVisiblePosition) {
                if (lastVisiblePosition + 5 > adapter.getDataList().size()) {
                }
            }
        });
        RecyclerView.ItemDecoration itemDecoration;
        if (currentType == 1 || currentType == 2) {
            // The header tabs reserve 38dp more above the first items for the countdown or balance
            // bar.
            int topGap = topHeight + DensityUtil.getDimDp(R.dimen.dp_38);
            if (isSingle) {//单列
                itemDecoration = new LinearLayoutItemDecoration(pageHomeManager, currentType, topGap);
            } else {
                itemDecoration = new StaggeredGridLayoutItemDecoration(pageHomeManager, currentType, topGap, DensityUtil.getDimDp(R.dimen.dp_8));
            }
            //倒计时
            countDownV.setVisibility(View.VISIBLE);
            TextView countDownTxt = countDownV.findViewById(R.id.ada_home_count_down_txt);
            ImageView countDownIcon = countDownV.findViewById(R.id.ada_home_count_down_icon);
            View countDownTime = countDownV.findViewById(R.id.ada_home_count_down_time);
            View countDownMoney = countDownV.findViewById(R.id.ada_home_count_down_money);
            if (currentType == 1) {//限时抢购
                // Six digit views are given to the manager, and then it counts down from the
                // seconds DateUtil reports as left in the day.
                countDownManager = new CountDownManager();
                countDownManager.setHour1(getView().findViewById(R.id.fra_home_child_hour1));
                countDownManager.setHour2(getView().findViewById(R.id.fra_home_child_hour2));
                countDownManager.setMinute1(getView().findViewById(R.id.fra_home_child_minute1));
                countDownManager.setMinute2(getView().findViewById(R.id.fra_home_child_minute2));
                countDownManager.setSecond1(getView().findViewById(R.id.fra_home_child_second1));
                countDownManager.setSecond2(getView().findViewById(R.id.fra_home_child_second2));
                countDownManager.start(DateUtil.getRemainSecondsOneDay());
                countDownTxt.setText("限时抢购");
                countDownIcon.setImageResource(R.mipmap.img_home_discount_count_down_icon);
                countDownTime.setVisibility(View.VISIBLE);
                countDownMoney.setVisibility(View.GONE);
            } else {//优惠券
                // The balance text in the money view is filled later by requestTicket.
                countDownTxt.setText("购物券余额");
                countDownIcon.setImageResource(R.mipmap.img_home_ticket_money_icon);
                countDownTime.setVisibility(View.GONE);
                countDownMoney.setVisibility(View.VISIBLE);
            }
        } else {
            countDownV.setVisibility(View.GONE);
            if (isSingle) {//单列
                itemDecoration = new LinearLayoutItemDecoration(pageHomeManager, currentType, topHeight);
            } else {
                itemDecoration = new StaggeredGridLayoutItemDecoration(pageHomeManager, currentType, topHeight, DensityUtil.getDimDp(R.dimen.dp_8));
            }
        }
        mainRV.addItemDecoration(itemDecoration);
        if (currentType == 2) {
            // Only the coupon tab replaces the manager's default empty-list hint.
            pageHomeManager.setNoDataHint("更多券购商品不断丰富中");
        }
    }

    /**
     * 设置列表管理器
     */
    private void setLayoutManager() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        // Both managers are built and only one is attached; the grid has two vertical columns.
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        if (isSingle) {//单列
            mainRV.setLayoutManager(linearLayoutManager);
        } else {
            mainRV.setLayoutManager(staggeredGridLayoutManager);
        }
    }

    /**
     * 发送事件
     *
     * @param scrollY
     */
    private void sendEvent(int scrollY) {
        // The offset goes to the default bus, so any registered subscriber gets it, including
        // other tabs of the same class.
        HomeScrollEvent event = new HomeScrollEvent();
        event.setScrollY(scrollY);
        EventBus.getDefault().post(event);
    }

    @Override
    public void getData(int page) {
        // Called by PageHomeManager when it needs a page.
        requestData(page);
    }

    private void requestData(int page) {
        // Only the coupon tab uses the page number; recommend and discount load a whole list each
        // time.
        switch (this.currentType) {
            case 0:
                requestRecommend();
                break;
            case 1://限时抢购
                requestDiscount();
                break;
            case 2://优惠券
                requestTicket(page, false);
                break;
            default:
                break;
        }
    }

    /**
     * 重置
     */
    public void reset() {
        // Show the status bar and the waiting state, and clear paging, then flag the tab so its
        // next onResume calls loadData.
        showStatusBar();
        loadView.setWaitState();
        pageHomeManager.reset();
        isReset = true;
    }

    public void setType(int mType) {
        // The key is the class simple name, the same key getType reads; a new bundle replaces any
        // earlier arguments.
        Bundle bundle = new Bundle();
        bundle.putInt(getClass().getSimpleName(), mType);
        setArguments(bundle);
    }

    public void getType() {
        // Needs setType to have run first, so that the arguments exist.
        currentType = getArguments().getInt(getClass().getSimpleName(), -1);
    }

    @Override
    public void onWaitShow() {
    }

    @Override
    public void onEmptyShow() {
        // Empty and error states let the second-floor behavior pull again, while a finished load
        // turns pulling off.
        updateBehavior(true);
    }

    @Override
    public void onErrorShow() {
        updateBehavior(true);
    }

    @Override
    public void onLoadFinish() {
        updateBehavior(false);
    }

    /**
     * 更新behavior
     *
     * @param isPull
     */
    private void updateBehavior(boolean isPull) {
        // Until setBehavior is called these state changes are ignored.
        if (behavior != null) {
            if (isPull) {
                behavior.setIsPull(true);
            } else {
                behavior.setIsPull(false);
            }
        }
    }

    public void showMenu() {
        showStatusBar();
        sendEvent(0);
    }

    public void toTop() {
        // Jumps without animation, then posts offset 0 so the header comes back.
        mainRV.scrollToPosition(0);
        showMenu();
    }

    /**
     * Passes the page and its items on to the manager's paging.
     */
    public void getDataSuccess(int page, List<ProductItemRes> list) {
        pageHomeManager.updateData(page, list);
    }

    public void getDataFail(String msg) {
        pageHomeManager.fail();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (countDownManager != null) {
            countDownManager.cancel();
        }
        // The countdown exists only on the discount tab, which is why it is checked for null; both
        // HTTP managers cancel their pending calls.
        commonHttpManager.cancel();
        buyHttpManager.cancel();
    }

    public void setBehavior(SecondFloorBehavior behavior) {
        this.behavior = behavior;
    }

    @Override
    public void onResume() {
        super.onResume();
        // A tab reset while hidden reloads here, when it comes back into view.
        if (isReset) {
            loadData();
        }
    }

    /**
     * 获取优惠券列表
     */
    private void requestTicket(int page, boolean isOnlyMoney) {
        // With isOnlyMoney true the list and its error state are left alone and only the balance
        // text is refreshed, as the login event needs.
        commonHttpManager.getTicketList(page, new BaseCallback<BuyTerritoryListRes>() {
            @Override
            protected void onFail(String mesage) {
                if (!isOnlyMoney) {
                    pageHomeManager.fail();
                }
            }

            @Override
            protected void onSuccess(BuyTerritoryListRes data) {
                if (!isOnlyMoney) {
                    // The coupon tab pages by the total count from the response, unlike the other
                    // tabs.
                    pageHomeManager.updateData(data.getPage().getContent(), data.getPage().getTotalCount());
                }
                ((TextView) countDownV.findViewById(R.id.ada_home_count_down_money_txt)).setText(data.getCouponBalance());
            }
        });
    }

    /**
     * 登录成功事件
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void over(BuyLoginSuccessEvent event) {
        // Sticky, so a login posted before this fragment registered still reaches it; the coupon
        // tab asks for page 1 only to refresh the balance.
        if (currentType == 2) {//优惠券
            requestTicket(1, true);
        }
    }

    /**
     * 获取推荐列表
     */
    private void requestRecommend() {
        // userId is the app id when there is no token, and otherwise the logged-in account's pid.
        OkGo.<List<RecommendRes>>get(Url.recommend())
                .params("userId", TextUtils.isEmpty(Common.getToken()) ? AppUtil.getAppId() : Buy.getAccount().getPid())
                .execute(new BaseCallback<List<RecommendRes>>() {

                    @Override
                    protected void onFail(String message) {
                        pageHomeManager.fail();
                    }

                    @Override
                    protected void onSuccess(List<RecommendRes> data) {
                        pageHomeManager.updateData(data, Integer.MAX_VALUE, 10);
                    }
                });
    }

    private void requestRecommendAdvance() {
        // Returns if a request is already running, so rapid triggers do not append the same batch
        // twice.
        if (isAdvance) {
            return;
        }
        isAdvance = true;
        OkGo.<List<RecommendRes>>get(Url.recommend())
                .params("userId", TextUtils.isEmpty(Common.getToken()) ? AppUtil.getAppId() : Buy.getAccount().getPid())
                .execute(new BaseCallback<List<RecommendRes>>() {

                    @Override
                    protected void onFail(String message) {
                        isAdvance = false;
                    }

                    @Override
                    protected void onSuccess(List<RecommendRes> data) {
                        // Appends straight to the adapter without paging, then ends the refresh
                        // layout's load-more state.
                        adapter.getDataList().addAll(data);
                        adapter.notifyDataSetChanged();
                        pageHomeManager.getRefresh().finishLoadMore();
                        isAdvance = false;
                    }
                });
    }

    /**
     * 获取限时抢购
     */
    private void requestDiscount() {
        // Same request shape as the recommend list, but against the discount URL.
        OkGo.<List<RecommendRes>>get(Url.discount())
                .params("userId", TextUtils.isEmpty(Common.getToken()) ? AppUtil.getAppId() : Buy.getAccount().getPid())
                .execute(new BaseCallback<List<RecommendRes>>() {

                    @Override
                    protected void onFail(String message) {
                        pageHomeManager.fail();
                    }

                    @Override
                    protected void onSuccess(List<RecommendRes> data) {
                        pageHomeManager.updateData(data, Integer.MAX_VALUE, 10);
                    }
                });
    }

    /**
     * 位置更新
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onHomeRecommendPositionUpdateEvent(HomeRecommendPositionUpdateEvent event) {
        // Only the recommend tab follows position events; being sticky, the last event is replayed
        // when the tab registers.
        if (currentType == 0) {
            //切换列表
            mainRV.smoothScrollToPosition(event.getPos());
        }
    }

    /**
     * 数据更新
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onHomeRecommendDataUpdateEvent(HomeRecommendDataUpdateEvent event) {
        if (currentType == 0) {
            // Appends to the existing items and redraws the whole list rather than a range.
            adapter.getDataList().addAll(event.getDataList());
            adapter.notifyDataSetChanged();
        }
    }
}
