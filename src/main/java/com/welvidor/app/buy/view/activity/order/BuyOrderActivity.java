/*
 * Shows the purchase order list as a row of tabs above a pager, with one BuyOrderFragment per tab,
 * each built with its own type code. The tabs and pages stay in step: tapping a tab moves the
 * pager, and selecting a page highlights the matching tab and resets the filter dialog. A date
 * type picked in the filter dialog goes only to the fragment on the current page. initEvent reads
 * fragmentList and the dialog, so initData must have run before it.
 */
package com.welvidor.app.buy.view.activity.order;

import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.welvidor.app.assembly.view.widget.TitleView;
import com.welvidor.app.base.adapter.ViewPagerAdapter;
import com.welvidor.app.base.view.BaseActivity;
import com.welvidor.app.base.widget.NoScrollViewPager;
import com.welvidor.app.base.widget.RadioLayout;
import com.welvidor.app.buy.R;
import com.welvidor.app.buy.view.dialog.BuyOrderFilterDialog;
import com.welvidor.app.buy.view.fragment.BuyOrderFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 类别：采购订单
 */
public class BuyOrderActivity extends BaseActivity implements RadioLayout.OnRadioLayoutListener, ViewPager.OnPageChangeListener, BuyOrderFilterDialog.OnBuyOrderFilterDialogListener {

    private RadioLayout navRL;
    private NoScrollViewPager mainVP;
    private List<BuyOrderFragment> fragmentList;
    /**
     * title and type are parallel arrays indexed by tab position; initData reads type[i] for every
     * i below title.length, so type must be at least as long as title.
     */
    private String[] title = {"全部", "待付款", "待收货", "已完成", "已取消"};
    private String[] type = {"", "0", "1", "7", "10"};
    private BuyOrderFilterDialog buyOrderFilterDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_buy_order;
    }

    @Override
    protected void initView() {
        new TitleView(this)
                .setWhiteTheme("我的订单")
                .addRightBtn(R.mipmap.img_title_search_icon, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        start(BuyOrderSearchActivity.class);
                    }
                })
                .addRightBtn(R.mipmap.img_buy_order_list_more_icon, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        buyOrderFilterDialog.show();
                    }
                });

        navRL = findViewById(R.id.act_buy_order_nav);
        mainVP = findViewById(R.id.act_buy_order_main);

        navRL.setOnRadioLayoutListener(this);
        // Creates one item per title; initItem below fills each item's text from title by that
        // item's position.
        navRL.addItem(R.layout.view_top_item, title.length);
    }

    @Override
    protected void initData() {
        fragmentList = new ArrayList<>();

        for (int i = 0; i < title.length; i++) {
            BuyOrderFragment buyOrderFragment = new BuyOrderFragment();
            buyOrderFragment.setType(type[i]);

            fragmentList.add(buyOrderFragment);
        }

        buyOrderFilterDialog = new BuyOrderFilterDialog(this);
    }

    @Override
    protected void initEvent() {
        mainVP.setOnPageChangeListener(this);
        // A limit equal to the fragment count keeps every page alive, so each fragment keeps its
        // loaded list and date type while the user switches tabs.
        mainVP.setOffscreenPageLimit(fragmentList.size());
        mainVP.setAdapter(new ViewPagerAdapter(getSupportFragmentManager(), fragmentList));
        buyOrderFilterDialog.setOnBuyOrderFilterDialogListener(this);
    }

    @Override
    public void initItem(View view, int pos) {
        TextView titleTV = view.findViewById(R.id.v_buy_order_top_item_txt);
        titleTV.setText(title[pos]);
    }

    @Override
    public void onItemClick(int pos) {
        mainVP.setCurrentItem(pos);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        navRL.setSelectPos(position);
        // The dialog is reset on every page change, while onFilterClick only ever pushed the
        // previous choice to the previous page's fragment.
        buyOrderFilterDialog.reset();

        // Swipe-back is allowed only on the first page; on any other position it is turned off.
        mSwipeBackHelper.setSwipeBackEnable(position == 0);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onFilterClick(String dateType) {
        // Only the fragment at the pager's current index gets the new date type; the other tabs
        // keep theirs.
        fragmentList.get(mainVP.getCurrentItem()).updateDateType(dateType);
    }
}
