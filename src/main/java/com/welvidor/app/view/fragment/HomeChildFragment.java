/*
 * Shows one lazily loaded tab of the home screen, a paged product list whose source is picked by
 * an integer type stored in the fragment arguments. PageHomeManager owns the RecyclerView and
 * LoadView, asks for pages through getData, and receives rows back either from the presenter via
 * getDataSuccess or from requestTicket. Scrolling is turned into a clamped header offset that is
 * posted as a HomeScrollEvent on EventBus; types 1 and 2 also slide a count-down header by that
 * offset. initEvent uses the views found in initView and the managers built in initData, so it has
 * to run after both. onStop and onStart share a stored timestamp so that a long stay in the
 * background reloads the list.
 */
package com.welvidor.app.view.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.gyf.immersionbar.ImmersionBar;
import com.nineoldandroids.view.ViewHelper;
import com.welvidor.app.R;
import com.welvidor.app.adapter.HomeChildAdapter;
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
import com.welvidor.app.common.callback.BaseCallback;
import com.welvidor.app.common.data.res.product.ProductItemRes;
import com.welvidor.app.common.manager.CommonHttpManager;
import com.welvidor.app.event.HomeScrollEvent;
import com.welvidor.app.manager.CountDownManager;
import com.welvidor.app.manager.PageHomeManager;
import com.welvidor.app.model.HomeChildModel;
import com.welvidor.app.part.decoration.LinearLayoutItemDecoration;
import com.welvidor.app.part.decoration.StaggeredGridLayoutItemDecoration;
import com.welvidor.app.presenter.HomeChildPresenter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeChildFragment
    extends LazyLoadFragment<HomeChildPresenter>
    implements IView , PageHomeManager.OnPageLoadListener, LoadView.OnLoadViewListener {
    private RecyclerView mainRV;
    private HomeChildAdapter adapter;
    /**
     * Read from the arguments: 0 recommend, 1 discount, 2 ticket, 3 and 4 opus lists (requested
     * with 2 and 1). It is -1 when missing, and then requestData fetches nothing.
     */
    private int currentType;
    /**
     * Storage key for the time the app went to the background; a stored 0 means no reload is
     * pending.
     */
    private final String HOME_REFRESH = "HOME_REFRESH";

    private StorageManager storageManager;
    private CommonHttpManager commonHttpManager;
    private BuyHttpManager buyHttpManager;
    private PageHomeManager pageHomeManager;

    private SecondFloorBehavior behavior;
    /**
     * Status bar height, set in initEvent and used as the height of statusV.
     */
    private int px;
    private View statusV;
    private View countDownV;
    private LoadView loadView;

    private CountDownManager countDownManager;

    /**
     * Starts as two dp_40 dimensions; initEvent later adds the status bar height, so scroll math
     * must not read it before then.
     */
    private int topHeight = DensityUtil.getDimDp(R.dimen.dp_40)+ DensityUtil.getDimDp(R.dimen.dp_40);
    /**
     * Stays false here, so the two-column staggered grid and its decoration are the ones actually
     * used.
     */
    private boolean isSingle = false;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home_child;
    }

    @Override
    public boolean useEventBus() {
        return true;
    }

    @Override
    protected void loadData() {
        // Posting 0 first puts the header back in its resting position before the first page
        // loads. After a login, the old presenter is cancelled and a new one is built, so late
        // replies from the old one cannot reach the list; then paging restarts.
        sendEvent(0);
        pageHomeManager.start();
        Buy.isLoginNotPage(getActivity(), new BuyLoginManager.OnBuyLoginManagerListener() {
            @Override
            public void onSuccess() {
                mPresenter.cancel();
                mPresenter = getPresenter();
                pageHomeManager.start();
            }
        });
    }

    @Override
    protected void initView() {
        // Must come before initData, because the adapter is built with currentType.
        getType();
        countDownV = getView().findViewById(R.id.fra_home_child_count_down);
        statusV = getView().findViewById(R.id.fra_home_child_status);
    }
    @Override
    protected void initData() {
        adapter = new HomeChildAdapter(mActivity , isSingle, currentType);

        // The manager creates the list and load view, so mainRV and loadView are only valid after
        // init.
        pageHomeManager = new PageHomeManager(this);
        pageHomeManager.init(adapter, this);
        mainRV = pageHomeManager.getRecycler();
        loadView = pageHomeManager.getLoadView();

        commonHttpManager = new CommonHttpManager();

        buyHttpManager = new BuyHttpManager();

        // Holds the HOME_REFRESH timestamp that is shared by onStop and onStart.
        storageManager = new StorageManager("APP");
    }

    @Override
    protected void initEvent() {
        px = ImmersionBar.getStatusBarHeight(this);
        // Example: if each dp_40 gives 120 and the status bar is 60, topHeight becomes 120 + 120 +
        // 60 = 300.
        topHeight = topHeight + px;
        statusV.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT , px));
        setLayoutManager();
        loadView.setOnLoadViewListener(this);

        mainRV.setOnScrollListener(new OnRecyclerScrollListener(isSingle) {
            @Override
            protected void onRecyclerScroll(int positionDY) {
                LogUtil.e("滚动距离", positionDY + "-");
                int positionY;
                // With the count-down header the offset also includes dp_38 and is capped at
                // topHeight minus the status bar. Example: topHeight 300, dp_38 114, bar 60, so
                // the cap is 240. positionDY -200 gives 214: the bar stays and the header moves up
                // 214. positionDY -100 gives 314, clamped to 240, and the bar is hidden.
                if ((currentType == 1 || currentType == 2)) {
                    positionY = positionDY + topHeight + DensityUtil.getDimDp(R.dimen.dp_38);
                    if (positionY > (topHeight - ImmersionBar.getStatusBarHeight(getActivity()))) {
                        positionY = topHeight - ImmersionBar.getStatusBarHeight(getActivity());
                        hideStatusBar();
                    } else {
                        showStatusBar();
                    }
                    ViewHelper.setTranslationY(countDownV, -positionY);
                } else {
                    // Example with topHeight 300: positionDY -100 gives 200 and the bar is shown;
                    // positionDY 50 gives 350, which is clamped to 300 and hides the bar.
                    positionY = positionDY + topHeight;
                    if (positionY > topHeight) {
                        positionY = topHeight;
                        hideStatusBar();
                    } else {
                        showStatusBar();
                    }
                }

                sendEvent(positionY);
            }

            @Override
            protected void onRecyclerDirection(boolean isToUp) {
                Log.e("isToUp" , "" + isToUp);
                // Only upward motion is handled; it restores the status bar and posts offset 0.
                if (isToUp) {
                    showMenu();
                }
            }
        });

        RecyclerView.ItemDecoration decoration;
        // Types 1 (discount) and 2 (ticket) show the count-down header above the list
        if (currentType == 1 || currentType == 2) {
            // The first rows are pushed down by the header area plus the dp_38 count-down strip so
            // they are not hidden under it.
            int top = topHeight + DensityUtil.getDimDp(R.dimen.dp_38);
            decoration = isSingle ? new LinearLayoutItemDecoration(pageHomeManager, currentType ,top)
                    : new StaggeredGridLayoutItemDecoration(pageHomeManager, currentType ,top , DensityUtil.getDimDp(R.dimen.dp_8));
            countDownV.setVisibility(View.VISIBLE);
            TextView title = countDownV.findViewById(R.id.ada_home_count_down_txt);
            ImageView img = countDownV.findViewById(R.id.ada_home_count_down_icon);
            View timeV = countDownV.findViewById(R.id.ada_home_count_down_time);
            View masDV = countDownV.findViewById(R.id.ada_home_count_down_money);
            if (currentType == 1){
                // Only type 1 creates the timer: it counts down the seconds from
                // DateUtil.getRemainSecondsOneDay into six digit views.
                countDownManager = new CountDownManager();
                countDownManager.setHour1(getView().findViewById(R.id.fra_home_child_hour1));
                countDownManager.setHour2(getView().findViewById(R.id.fra_home_child_hour2));
                countDownManager.setMinute1(getView().findViewById(R.id.fra_home_child_minute1));
                countDownManager.setMinute2(getView().findViewById(R.id.fra_home_child_minute2));
                countDownManager.setSecond1(getView().findViewById(R.id.fra_home_child_second1));
                countDownManager.setSecond2(getView().findViewById(R.id.fra_home_child_second2));
                countDownManager.start(DateUtil.getRemainSecondsOneDay());
                title.setText("限时抢购");
                img.setImageResource(R.mipmap.img_home_discount_count_down_icon);
                timeV.setVisibility(View.VISIBLE);
                masDV.setVisibility(View.GONE);
            } else {
                // Type 2 shows the balance view instead of the time; its text is filled in later
                // by requestTicket.
                title.setText("购物券余额");
                img.setImageResource(R.mipmap.img_home_ticket_money_icon);
                timeV.setVisibility(View.GONE);
                masDV.setVisibility(View.VISIBLE);
            }
        } else {
            decoration = isSingle ? new LinearLayoutItemDecoration(pageHomeManager, currentType ,topHeight)
                    : new StaggeredGridLayoutItemDecoration(pageHomeManager, currentType ,topHeight, DensityUtil.getDimDp(R.dimen.dp_8));
            countDownV.setVisibility(View.GONE);
        }

        mainRV.addItemDecoration(decoration);

        if (currentType == 2) {
            // Type 2 gets its own empty-list hint.
            pageHomeManager.setNoDataHint("更多券购商品不断丰富中");
        }

    }

    private void setLayoutManager() {
        // Both managers are built, but only the one matching isSingle is attached.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        StaggeredGridLayoutManager staggeredGridLayoutManager =
                new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        if (isSingle) {
            mainRV.setLayoutManager(linearLayoutManager);
        } else {
            mainRV.setLayoutManager(staggeredGridLayoutManager);
        }
    }

    /**
     * The scroll offset is broadcast as an event rather than passed by reference; 0 means the
     * header is fully shown.
     */
    private void sendEvent(int positionY) {
        HomeScrollEvent event = new HomeScrollEvent();
        event.setScrollY(positionY);
        EventBus.getDefault().post(event);
    }

    @Override
    protected HomeChildPresenter getPresenter() {
        return new HomeChildPresenter(new HomeChildModel(), this);
    }

    /**
     * Shows the status bar again, puts the load view into its waiting state and hands the rest of
     * the reset to the manager.
     */
    public void reset(){
        showStatusBar();
        loadView.setWaitState();
        pageHomeManager.reset();
    }

    public void setType(int type){
        Bundle bundle = new Bundle();
        // The class simple name is the shared key with getType. This must be called before
        // initView so that getType finds the bundle.
        bundle.putInt(getClass().getSimpleName(), type);
        setArguments(bundle);
    }

    public void getType(){
        currentType = getArguments().getInt(getClass().getSimpleName() , -1);
    }

    @Override
    public void getData(int page) {
        requestData(page);
    }

    private void requestData(int page) {
        switch (currentType) {
            case 0:
                mPresenter.getRecommendList(page);
                break;
            case 1:
                mPresenter.getDiscountList(page);
                break;
            case 2:
                // Tickets skip the presenter and go straight through commonHttpManager.
                requestTicket(page ,false);
                break;
            case 3:
                mPresenter.getOpusList(page, 2);
                break;
            case 4:
                mPresenter.getOpusList(page, 1);
                break;
            default:
                break;
        }
    }

    /**
     * Hands the page number and rows to the manager, which updates the list.
     */
    public void getDataSuccess(int page, List<ProductItemRes> resList) {
        pageHomeManager.updateData(page, resList);
    }

    public void getDataFail(String msg) {
        // The message is dropped; only the manager's failure state is set.
        pageHomeManager.fail();
    }

    @Override
    public void onWaitShow() {

    }

    @Override
    public void onEmptyShow() {
       // An empty list or an error allows the behavior to be pulled; a finished load turns pulling
       // off again.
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

    private void updateBehavior(boolean isError) {
        // The behavior is optional and stays null until setBehavior is called, in which case load
        // states change nothing.
        if (behavior != null) {
            if (isError) {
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

    public void toTop(){
        // Jumps without animation, then resets the header through showMenu.
        mainRV.scrollToPosition(0);
        showMenu();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only type 1 creates a timer, so it may be null. Pending requests on both HTTP managers
        // are cancelled.
        if (countDownManager != null) {
            countDownManager.cancel();
        }
        commonHttpManager.cancel();
        buyHttpManager.cancel();
    }

    public void setBehavior(SecondFloorBehavior behavior) {
        this.behavior = behavior;
    }

    /**
     * Builds five fixed guide rows in which opusType holds a drawable id and the title, content,
     * image and author fields hold display text. The first row carries only its image.
     */
    private List<ProductItemRes> getMoneyData(){
        List<ProductItemRes> dataList = new ArrayList<>();
        ProductItemRes resOne = new ProductItemRes();
        ProductItemRes resSecond = new ProductItemRes();
        ProductItemRes resThree = new ProductItemRes();
        ProductItemRes resFour = new ProductItemRes();
        ProductItemRes resFive = new ProductItemRes();

        resOne.setOpusType(R.mipmap.img_home_money_1);

        resSecond.setTitle("攻略一    蜻蜓点水");
        resSecond.setContent("将带有分享红包的商品分享给平台或微信好友，好友通过点击分享链接成功下单，交易完成后即可自动获得分享红包。");
        resSecond.setImage("此法适合偶尔赚取外快的亲们。");
        resSecond.setOpusType(R.mipmap.img_home_money_2);

        resThree.setTitle("攻略二    小有所获");
        resThree.setContent("在平台或微信建立好友群，将带有分享红包的商品分享至群，群友通过点击分享链接成功下单，交易完成后即可自动获得分享红包。");
        resThree.setImage("此法适合兼职或专职赚取外快的亲们。");
        resThree.setOpusType(R.mipmap.img_home_money_3);

        resFour.setTitle("攻略三    吸金大法");
        resFour.setContent("APP首页下拉屏幕，注册成为优品汇商品推荐官（简称“推推”），发布短视频或文章作品，通过在作品中添加带有推广佣金的商品，以有价值的作品内容进行带货，观看者通过点击同款链接成功下单，交易完成后即可自动获得推广佣金。");
        resFour.setImage("此法适合专职带货的亲们。");
        resFour.setAuthorImg("提醒：作品需要申请热推才可能上首页。");
        resFour.setOpusType(R.mipmap.img_home_money_4);

        resFive.setTitle("攻略四    职业达人");
        resFive.setContent("非常熟悉某类商品，在推推界面长期挂线，向用户提供在线导购服务和发布作品带货，同时通过这两种方式赚钱的亲们，就是优品汇职业商品推荐官。");
        resFive.setImage("此法适合意愿成为职业达人的亲们。");
        resFive.setAuthor("优品汇尚幼，亲们赚钱须有耐心！承蒙陪伴！");
        resFive.setOpusType(R.mipmap.img_home_money_5);

        dataList.add(resOne);
        dataList.add(resSecond);
        dataList.add(resThree);
        dataList.add(resFour);
        dataList.add(resFive);

        return dataList;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void requestTicket(int page , boolean isMoney){
        // With isMoney false the list is updated using the page content and total count, a
        // different updateData overload from getDataSuccess. With isMoney true only the balance
        // text changes. The balance is written in both cases.
        commonHttpManager.getTicketList(page, new BaseCallback<BuyTerritoryListRes>() {
            @Override
            protected void onFail(String msg) {
                pageHomeManager.fail();
            }

            @Override
            protected void onSuccess(BuyTerritoryListRes res) {
                if (!isMoney) {
                    pageHomeManager.updateData(res.getPage().getContent(), res.getPage().getTotalCount());
                }
                TextView  masText = countDownV.findViewById(R.id.ada_home_count_down_money_txt);
                masText.setText(res.getCouponBalance());
            }
        });
    }

    /**
     * Sticky, so a login event posted before this fragment registered is still delivered. Only the
     * ticket tab reacts, refreshing the balance from page 1 without touching the list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)//注册事件的线程（在这里即主线程）
    public void over(BuyLoginSuccessEvent event) {
        if (currentType == 2) {
            requestTicket(1 , true);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // A timestamp is stored only when the app has left the foreground; moving to another
        // screen inside the app stores 0, so no reload follows.
        if (!AppUtil.isAppOnForeground()) {
            storageManager.setData(HOME_REFRESH, System.currentTimeMillis());
        } else {
            storageManager.setData(HOME_REFRESH, (long) 0);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Reload the list if the app stayed in the background for more than ten minutes
        Long cuttentTime = storageManager.getLongData(HOME_REFRESH);
        Long now = System.currentTimeMillis();
        // The limit is 1000 × 60 × 10 = 600000 ms. Example: stopped at time T and started again at
        // T plus 11 minutes gives 660000, so the list restarts one second later.
        if (cuttentTime > 0 && (now - cuttentTime) > (1000 *60 * 10)) {
            mainRV.postDelayed(new Runnable() {
                @Override
                public void run() {
                    pageHomeManager.start();
                }
            }, 1000);
        }
        // Cleared in every case, so one background stay causes at most one reload.
        storageManager.setData(HOME_REFRESH, (long) 0);
    }
}
