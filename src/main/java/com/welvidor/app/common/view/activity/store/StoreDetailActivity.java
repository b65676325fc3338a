/*
 * Shows one store's page: a header with banner, logo, name, fan count, ratings and a follow
 * button, above a tab strip and a pager with one fragment per menu entry from the store-detail
 * request. initEvent binds the pager to the shared title and fragment lists while they are still
 * empty. requestData then fills them through updateData once the response arrives. Sticky scroll
 * events push the header up, capped at a fixed height, and page changes decide whether swipe-back
 * is allowed. Following, search, chat and store info are left to subclasses, which report follow
 * results through followSuccess or followFail.
 */
package com.welvidor.app.common.view.activity.store;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.gyf.immersionbar.ImmersionBar;
import com.lzy.okgo.OkGo;
import com.nineoldandroids.view.ViewHelper;
import com.welvidor.app.assembly.manager.ImageLoadManager;
import com.welvidor.app.assembly.view.widget.LoadView;
import com.welvidor.app.assembly.view.widget.PagerSlidingTabStrip;
import com.welvidor.app.base.adapter.ViewPagerAdapter;
import com.welvidor.app.base.util.AppUtil;
import com.welvidor.app.base.util.DensityUtil;
import com.welvidor.app.base.util.NumberUtil;
import com.welvidor.app.base.util.StatusBarUtil;
import com.welvidor.app.base.util.ToastUtil;
import com.welvidor.app.base.view.BaseActivity;
import com.welvidor.app.base.view.BaseFragment;
import com.welvidor.app.common.R;
import com.welvidor.app.common.Url;
import com.welvidor.app.common.adapter.StoreDetailAdapter;
import com.welvidor.app.common.callback.LoadCallback;
import com.welvidor.app.common.data.bean.OpusLikeBean;
import com.welvidor.app.common.data.res.store.StoreDetailMenuRes;
import com.welvidor.app.common.data.res.store.StoreDetailRes;
import com.welvidor.app.common.event.StoreDetailScrollEvent;
import com.welvidor.app.common.manager.DialogManager;
import com.welvidor.app.common.manager.ProductItemManager;
import com.welvidor.app.common.manager.ViewLoadManager;
import com.welvidor.app.common.view.fragment.StoreDetailAllFragment;
import com.welvidor.app.common.view.fragment.StoreDetailFragment;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 店铺详情
 */
public abstract class StoreDetailActivity extends BaseActivity implements View.OnClickListener, ProductItemManager.OnProductItemManagerListener, StoreDetailAdapter.OnStoreDetailAdapterListener {
    /**
     * Also the intent extra key under which initData reads the store id.
     */
    public static final String TAG = "StoreDetailActivity";

    /**
     * titleList and fragmentList are created once and afterwards only cleared and refilled,
     * because the pager adapter built in initEvent holds these same instances. Index i of one
     * always matches index i of the other.
     */
    private List<String> titleList;
    private List<BaseFragment> fragmentList;
    /**
     * Set only when a menu entry with layout id "2" is present; otherwise it stays null.
     */
    private StoreDetailAllFragment allFragment;

    private ViewPager mainVP;
    private PagerSlidingTabStrip tabPSTS;
    private LoadView loadView;
    private ImageView topImgIV, iconIV;
    private TextView storeNameTV, fanCountTV, storeScoreTV, logisticsTV;
    protected View followV;
    private View topV, statusV;
    private ImageView followIV;
    private TextView followTV;

    protected String storeId;
    private DialogManager dialogManager;
    /**
     * Set before onFollow and cleared by followSuccess or followFail, so taps are ignored while a
     * follow request is pending. If a subclass calls neither, the button stays inert.
     */
    private boolean isFollowing;

    /**
     * Null until the store-detail request succeeds, so getRes returns null before that.
     */
    protected StoreDetailRes res;
    protected View chatV;

    /**
     * The largest distance the header is shifted up, the sum of three dimension values; also the
     * base of getTopHeight.
     */
    private int topHeight = DensityUtil.getDimDp(R.dimen.dp_145) + DensityUtil.getDimDp(R.dimen.dp_65) + DensityUtil.getDimDp(R.dimen.dp_35);
    /**
     * Height of the tab strip; updateData sets it to zero when one page or fewer leaves the strip
     * hidden.
     */
    private int menuHeight = DensityUtil.getDimDp(R.dimen.dp_38);

    protected abstract void onFollow();

    protected abstract void toSearch();

    protected abstract void toChat();

    protected abstract void toStoreInfo();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_store_detail;
    }

    @Override
    protected void initView() {
        StatusBarUtil.statusBarLightMode(this);

        tabPSTS = findViewById(R.id.act_buy_store_detail_tab);
        mainVP = findViewById(R.id.act_buy_store_detail_main);
        loadView = findViewById(R.id.act_buy_store_detail_load);
        topImgIV = findViewById(R.id.act_buy_store_detail_top_img);
        iconIV = findViewById(R.id.act_buy_store_detail_store_icon);
        storeNameTV = findViewById(R.id.act_buy_store_detail_store_name);
        fanCountTV = findViewById(R.id.act_buy_store_detail_fan_count);
        storeScoreTV = findViewById(R.id.act_buy_store_detail_store_score);
        logisticsTV = findViewById(R.id.act_buy_store_detail_logistics_score);
        followV = findViewById(R.id.act_buy_store_detail_follow);
        followIV = findViewById(R.id.act_buy_store_detail_follow_img);
        followTV = findViewById(R.id.act_buy_store_detail_follow_txt);
        topV = findViewById(R.id.act_buy_store_detail_top);
        statusV = findViewById(R.id.v_title_status);
        chatV = findViewById(R.id.act_buy_store_Detail_chat);
    }

    @Override
    protected void initData() {
        // Read under TAG and sent as the storeId parameter in requestData.
        storeId = getIntent().getStringExtra(TAG);
        fragmentList = new ArrayList<>();
        titleList = new ArrayList<>();
        dialogManager = new DialogManager(this, R.color.col_main);
    }

    @Override
    protected void initEvent() {
        // Built with the still-empty lists; updateData fills them later and notifies this adapter.
        ViewPagerAdapter fragmentAdapter = new ViewPagerAdapter(getSupportFragmentManager(), fragmentList);
        fragmentAdapter.setTitleList(titleList);
        mainVP.setAdapter(fragmentAdapter);
        tabPSTS.setSelectedTextSize(13);
        tabPSTS.setTextSize(13);
        tabPSTS.setIndicatorHeight(DensityUtil.dip2px(1));
        tabPSTS.setIndicatorColor(getResources().getColor(R.color.col_main));
        tabPSTS.setDividerColor(Color.parseColor("#ffffff"));
        tabPSTS.setUnderlinePadding(DensityUtil.dip2px(30));
        tabPSTS.setTextColor(Color.parseColor("#918E8E"));
        tabPSTS.setSelectedTextColor(getResources().getColor(R.color.col_main));
        tabPSTS.setViewPager(mainVP);
        tabPSTS.setShouldExpand(true);
        tabPSTS.setTabPaddingLeftRight(0);
        this.findViewById(R.id.act_buy_store_detail_exit).setOnClickListener(this);
        this.findViewById(R.id.act_store_detail_search).setOnClickListener(this);
        this.findViewById(R.id.act_buy_store_Detail_chat).setOnClickListener(this);
        this.findViewById(R.id.act_buy_store_Detail_more).setOnClickListener(this);
        this.findViewById(R.id.act_buy_store_detail_follow).setOnClickListener(this);
        this.findViewById(R.id.act_buy_store_detail_top).setOnClickListener(this);

        // The chat entry starts hidden; subclasses can reveal it through the protected chatV
        // field.
        chatV.setVisibility(View.GONE);
        tabPSTS.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            // Hides every page except the selected one and shows that one. A StoreDetailFragment
            // resets itself, while any other fragment gets a scroll event of 0 posted so the
            // header returns to rest. Swipe-back stays on only when the first page is selected, it
            // is a StoreDetailAllFragment and its inner pager is on its first item. If page 0 is
            // some other fragment type, the current setting is left unchanged.
            @Override
            public void onPageSelected(int position) {
                for (int i = 0; i < fragmentList.size(); i++) {
                    BaseFragment fragment = fragmentList.get(i);
                    if (position != i) {
                        fragment.hide();
                    } else {
                        fragment.show();
                        if (fragment instanceof StoreDetailFragment) {
                            ((StoreDetailFragment) fragment).reset();
                        } else {
                            StoreDetailScrollEvent logoStoreDetailScrollEvent = new StoreDetailScrollEvent();
                            logoStoreDetailScrollEvent.setScrollY(0);
                            EventBus.getDefault().post(logoStoreDetailScrollEvent);
                        }
                    }
                }

                if (position == 0) {
                    if (fragmentList.get(position) instanceof StoreDetailAllFragment) {
                        if (((StoreDetailAllFragment) fragmentList.get(position)).getMainVP().getCurrentItem() == 0) {
                            mSwipeBackHelper.setSwipeBackEnable(true);
                        } else {
                            mSwipeBackHelper.setSwipeBackEnable(false);
                        }
                    }
                } else {
                    mSwipeBackHelper.setSwipeBackEnable(false);
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        // Sizes the status placeholder to the real status bar height at full width (-1 is
        // MATCH_PARENT).
        int toStatusHeight = ImmersionBar.getStatusBarHeight(this);
        statusV.setLayoutParams(new LinearLayout.LayoutParams(-1, toStatusHeight));

        requestData();

        // Initial swipe-back state; page selections in the pager listener and in onAllPageSelected
        // override it later.
        mSwipeBackHelper.setSwipeBackEnable(AppUtil.api_23());
    }

    /**
     * Tagged with this activity so OkGo can cancel it by tag. LoadCallback drives loadView, and on
     * success the response is stored in res before updateData rebuilds the page. Protected so
     * subclasses can reload.
     */
    protected void requestData() {
        OkGo.<StoreDetailRes>get(Url.getStoreDetail())
                .tag(this)
                .params("storeId", storeId)
                .execute(new LoadCallback<StoreDetailRes>(loadView) {
                    @Override
                    protected void onLoadSuccess(StoreDetailRes storeDetailRes) {
                        res = storeDetailRes;
                        updateData();
                    }
                });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.act_buy_store_detail_exit) {
            finish();
        } else if (v.getId() == R.id.act_store_detail_search) {
            toSearch();
        } else if (v.getId() == R.id.act_buy_store_Detail_chat) {
            toChat();
        } else if (v.getId() == R.id.act_buy_store_Detail_more) {
            toStoreInfo();
        } else if (v.getId() == R.id.act_buy_store_detail_follow) {
            // Drops taps while an earlier follow request has not reported back.
            if (isFollowing) return;
            isFollowing = true;
            onFollow();
        }
    }

    /**
     * A getIsDel() value of "0" shows the followed look: icon hidden, grey text, button
     * unselected. Any other value restores the unfollowed look. Either way isFollowing is cleared
     * so the next tap is accepted.
     */
    protected void followSuccess(OpusLikeBean data) {
        if (data.getIsDel().equals("0")) {
            followIV.setVisibility(View.GONE);
            followTV.setText("已关注");
            followTV.setTextColor(Color.parseColor("#9b9b9b"));
            followV.setSelected(false);
        } else {
            followIV.setVisibility(View.VISIBLE);
            followTV.setText("关注");
            followTV.setTextColor(getResources().getColor(R.color.white));
            followV.setSelected(true);
        }

        isFollowing = false;
    }

    /**
     * Shows the message and re-enables the follow button without changing its look.
     */
    protected void followFail(String msg) {
        ToastUtil.show(msg);
        isFollowing = false;
    }


    /**
     * Rebuilds the page from res: loads the banner and rounded logo, refills titles and fragments
     * in menu order, then fills the store stats and follow state. A menu with layout id "2"
     * becomes the StoreDetailAllFragment. Every other id becomes a StoreDetailFragment configured
     * with that id and its default flag. Example: menus with ids "2" and "5" give tabs [all,
     * detail(5)] and a visible strip.
     */
    private void updateData() {
        ImageLoadManager.setImage(topImgIV, res.getStoreVdo().getMerchantSignature(), R.mipmap.img_store_top_default);
        ImageLoadManager.setImageFillet(iconIV, res.getStoreVdo().getMerchantLogo(), R.mipmap.img_product_default, 5);

        titleList.clear();
        fragmentList.clear();
        for (StoreDetailMenuRes menuRes : res.getStoreLayoutMenuList()) {
            titleList.add(menuRes.getName());

            if (menuRes.getLayoutMenuId().equals("2")) {
                fragmentList.add(allFragment = new StoreDetailAllFragment());
                continue;
            }

            StoreDetailFragment fragment = new StoreDetailFragment();
            fragment.setMenuData(menuRes.getLayoutMenuId(), 0, menuRes.isDefault(), 0);
            fragmentList.add(fragment);
        }
        // The pager's adapter holds these lists: it must hear that they changed before the next layout.
        mainVP.getAdapter().notifyDataSetChanged();

        // One page or none hides the tab strip and removes its height from getTopHeight; a single
        // menu gives menuHeight 0.
        if (fragmentList.size() <= 1) {
            tabPSTS.setVisibility(View.GONE);
            menuHeight = 0;
        } else {
            tabPSTS.setVisibility(View.VISIBLE);
            menuHeight = DensityUtil.getDimDp(R.dimen.dp_38);
        }
        tabPSTS.notifyDataSetChanged();
        // A limit equal to the page count keeps every fragment alive while switching tabs.
        mainVP.setOffscreenPageLimit(fragmentList.size());


        storeNameTV.setText(res.getStoreVdo().getName());
        fanCountTV.setText(NumberUtil.formatNum(res.getStoreVdo().getFocuson()));
        ViewLoadManager.setRatio(storeScoreTV, res.getStoreVdo().getPraiseRate());
        ViewLoadManager.setRatio(logisticsTV, res.getStoreVdo().getLogisticsRate());

        // Any non-empty value other than "0" counts as followed; null, empty and "0" all show the
        // follow button.
        if (!TextUtils.isEmpty(res.getIsFocuson()) && !res.getIsFocuson().equals("0")) {
            followIV.setVisibility(View.GONE);
            followTV.setText("已关注");
            followTV.setTextColor(Color.parseColor("#9b9b9b"));
            followV.setSelected(false);
        } else {
            followIV.setVisibility(View.VISIBLE);
            followTV.setText("关注");
            followTV.setTextColor(getResources().getColor(R.color.white));
            followV.setSelected(true);
        }
    }

    public StoreDetailRes getRes() {
        return res;
    }

    public String getStoreId() {
        return storeId;
    }

    /**
     * Sticky, so the last posted scroll event is also delivered when this subscriber registers; it
     * runs on the main thread. The shift is scrollY capped at topHeight. With topHeight 300,
     * scrollY 120 moves the header up 120, and scrollY 420 moves it up 300.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onGetStickyEvent(StoreDetailScrollEvent logoStoreDetailScrollEvent) {
        int future = this.topHeight;
        int current = logoStoreDetailScrollEvent.getScrollY() <= future ? logoStoreDetailScrollEvent.getScrollY() : future;
        ViewHelper.setTranslationY(topV, -current);
    }

    public PagerSlidingTabStrip getTabPSTS() {
        return tabPSTS;
    }

    /**
     * Header height plus tab strip height; the strip adds 0 when it is hidden.
     */
    public int getTopHeight() {
        return topHeight + menuHeight;
    }

    /**
     * Always true here; subclasses may override it.
     */
    public boolean isShowCart() {
        return true;
    }

    /**
     * Enables swipe-back only when position is 0 and the outer pager is on its first page; any
     * other combination disables it.
     */
    public void onAllPageSelected(int position) {
        if (position == 0) {
            if (mainVP.getCurrentItem() == 0) {
                mSwipeBackHelper.setSwipeBackEnable(true);
            } else {
                mSwipeBackHelper.setSwipeBackEnable(false);
            }
        } else {
            mSwipeBackHelper.setSwipeBackEnable(false);
        }
    }

}
