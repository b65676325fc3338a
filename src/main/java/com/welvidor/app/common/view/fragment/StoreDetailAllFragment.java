/*
 * Builds the store's "all" tab: a ViewPager of product pages with a sliding tab strip, where page
 * 0 lists every product and each further page lists one store category from the activity's
 * response. initData builds parallel title and fragment lists, and initEvent binds them to the
 * adapter and tab strip, so initData must run first. Selecting a page shows that child, hides the
 * rest and has it post a zero scroll. Scroll events posted by the children slide the tab strip
 * upward, capped at the activity's top height.
 */
package com.welvidor.app.common.view.fragment;

import android.graphics.Color;
import android.util.Log;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.nineoldandroids.view.ViewHelper;
import com.welvidor.app.assembly.manager.PageManager;
import com.welvidor.app.assembly.view.widget.PagerSlidingTabStrip;
import com.welvidor.app.base.adapter.ViewPagerAdapter;
import com.welvidor.app.base.util.DensityUtil;
import com.welvidor.app.base.view.BaseFragment;
import com.welvidor.app.base.view.LazyLoadFragment;
import com.welvidor.app.common.R;
import com.welvidor.app.common.data.res.store.StoreDetailMenuRes;
import com.welvidor.app.common.event.StoreDetailScrollEvent;
import com.welvidor.app.common.view.activity.store.StoreDetailActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class StoreDetailAllFragment extends LazyLoadFragment implements PageManager.OnPagingAssemblyListener {

    /**
     * Parallel to titleList: index i holds the page whose tab title is titleList.get(i), so both
     * lists must grow together.
     */
    private List<BaseFragment> fragmentList;
    private List<String> titleList;

    private ViewPager mainVP;
    private PagerSlidingTabStrip tabPSTS;
    private StoreDetailActivity activity;
    /**
     * Height of the category tab strip, passed to every child so it can offset its first row below
     * the strip; zero when there are no categories.
     */
    private int menuHeight;
    /**
     * Placeholder view, shown only when the store has more than one layout menu.
     */
    private View seatV;

    /**
     * Lazy loading is delegated to the current page, which must be a StoreDetailFragment; the cast
     * fails for any other type.
     */
    @Override
    protected void loadData() {
        //加载数据
        StoreDetailFragment fragment = (StoreDetailFragment) fragmentList.get(mainVP.getCurrentItem());
        fragment.loadData();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_store_detail_all;
    }

    @Override
    protected void initView() {
        mainVP = getView().findViewById(R.id.fra_buy_store_detail_all_main);
        tabPSTS = getView().findViewById(R.id.fra_buy_store_detail_all_tab);
        seatV = getView().findViewById(R.id.fra_store_detail_all_seat);
    }

    @Override
    protected void initData() {
        fragmentList = new ArrayList<>();
        titleList = new ArrayList<>();
        activity = (StoreDetailActivity) getActivity();
        //设置menuList
        StoreDetailActivity activity = (StoreDetailActivity) getActivity();
        List<StoreDetailMenuRes> menuResList = activity.getRes().getStoreProductCategoryList();
        // An empty category list gives a height of 0, so children reserve no space for a strip
        // that will be hidden.
        if (menuResList.size() > 0) {
            menuHeight = DensityUtil.getDimDp(R.dimen.dp_38);
        } else {
            menuHeight = 0;
        }

        if (activity.getRes().getStoreLayoutMenuList().size() <= 1) {
            seatV.setVisibility(View.GONE);
        } else {
            seatV.setVisibility(View.VISIBLE);
        }


        // The "全部" page is added first, so it is always index 0 and the default selection.
        titleList.add("全部");
        //add all
        StoreDetailFragment allF = new StoreDetailFragment();
        // A null id with TYPE_CATE makes this page's requests pass null for categoryId and "2" for
        // layoutMenuId.
        allF.setMenuData(null, StoreDetailFragment.TYPE_CATE, false, menuHeight);
        fragmentList.add(allF);
        //menu fragment
        for (StoreDetailMenuRes res : menuResList) {
            titleList.add(res.getName());
            StoreDetailFragment fragment = new StoreDetailFragment();
            fragment.setMenuData(res.getPid(), StoreDetailFragment.TYPE_CATE, false, menuHeight);
            fragmentList.add(fragment);
        }

        // With only the "全部" page there is nothing to switch between, so the strip is hidden; the
        // scroll handler below then leaves it alone.
        if (fragmentList.size() <= 1) {
            tabPSTS.setVisibility(View.GONE);
        } else {
            tabPSTS.setVisibility(View.VISIBLE);
        }

        //设置offScree limit
        mainVP.setOffscreenPageLimit(fragmentList.size());
    }

    @Override
    protected void initEvent() {
        //设置Viewpager的adapter
        ViewPagerAdapter mAdapter = new ViewPagerAdapter(getChildFragmentManager(), fragmentList);
        // The titles feed the tab strip labels, so they must be set before setViewPager binds the
        // strip.
        mAdapter.setTitleList(titleList);
        mainVP.setAdapter(mAdapter);
        //文字大小
        tabPSTS.setSelectedTextSize(13);
        tabPSTS.setTextSize(13);
        //设置滑动块的高度
        tabPSTS.setIndicatorHeight(DensityUtil.dip2px( 1));
        //设置滑动块颜色
        tabPSTS.setIndicatorColor(getResources().getColor(R.color.col_main));
        //分割线颜色
        tabPSTS.setDividerColor(Color.parseColor("#ffffff"));
        //底部滑动线宽度
        tabPSTS.setUnderlinePadding(DensityUtil.dip2px( 30));
        //没有滑动时的文字颜色
        tabPSTS.setTextColor(Color.parseColor("#918E8E"));
        //滑动文字的颜色
        tabPSTS.setSelectedTextColor(getResources().getColor(R.color.col_main));
        //设置viewpager
        tabPSTS.setViewPager(mainVP);
        //是否充满父布局
        tabPSTS.setShouldExpand(true);
        //设置页面改变监听器
        tabPSTS.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Only the selected page is shown; its reset() posts a zero scroll event, which
                // puts the tab strip back at its resting position.
                for (int i = 0; i < fragmentList.size(); i++) {
                    BaseFragment fragment = fragmentList.get(i);
                    if (position != i) {
                        fragment.hide();
                    } else {
                        fragment.show();
                        StoreDetailFragment storeDetailFragment = (StoreDetailFragment) fragment;
                        storeDetailFragment.reset();
                    }
                    Log.e("onPageSelected", position + "-");
                    activity.onAllPageSelected(position);

                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * Sticky, so an event posted before registration is still delivered. Example: topHeight 200
     * and scrollY 350 clamp to 200, so the strip moves up by 200 pixels and stops there.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onGetStickyEvent(StoreDetailScrollEvent event) {
        if (tabPSTS.getVisibility() == View.VISIBLE) {
            int topHeight = activity.getTopHeight();
            int scrollY = event.getScrollY();
            if (scrollY > topHeight) {
                scrollY = topHeight;
            }
            ViewHelper.setTranslationY(tabPSTS, -scrollY);
        }
    }

    /**
     * Left empty: each child page issues its own paged requests.
     */
    @Override
    public void getData(int page) {
    }

    @Override
    public boolean useEventBus() {
        return true;
    }

    /**
     * Exposes the pager so callers can read or change the current page.
     */
    public ViewPager getMainVP() {
        return mainVP;
    }
}
