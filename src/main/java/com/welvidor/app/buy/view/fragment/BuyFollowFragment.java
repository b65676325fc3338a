/*
 * Hosts two follow lists, users and stores, in a ViewPager kept in step with a RadioLayout tab
 * bar. Tapping a tab moves the pager. Each page change selects the matching tab and passes the
 * position on to the hosting BuyFollowActivity.
 */
package com.welvidor.app.buy.view.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.welvidor.app.assembly.view.widget.TitleView;
import com.welvidor.app.base.adapter.ViewPagerAdapter;
import com.welvidor.app.base.view.BaseFragment;
import com.welvidor.app.base.widget.RadioLayout;
import com.welvidor.app.buy.R;
import com.welvidor.app.buy.view.activity.BuyFollowActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * @explain 我的关注
 */
public class BuyFollowFragment extends BaseFragment implements ViewPager.OnPageChangeListener, RadioLayout.OnRadioLayoutListener {

    private ViewPager mainVP;
    private RadioLayout navRL;

    private List<BaseFragment> fragmentList;
    /**
     * Tab labels: addItem creates one tab per entry and initItem indexes this array by position,
     * so its length and order must match fragmentList.
     */
    private String[] title = new String[]{"用户", "店铺"};
    private BuyFollowActivity followActivity;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_buy_follow;
    }

    @Override
    protected void initView() {
        new TitleView(this)
                .setWhiteTheme("我的关注");

        navRL = getView().findViewById(R.id.act_buy_follow_nav);
        mainVP = getView().findViewById(R.id.act_buy_follow_main);

        navRL.setOnRadioLayoutListener(this);
        navRL.addItem(R.layout.view_top_item, title.length);
    }

    @Override
    protected void initData() {
        fragmentList = new ArrayList<>();
        fragmentList.add(new BuyFollowSaleFragment());
        fragmentList.add(new BuyFollowStoreFragment());

        // The cast requires this fragment to be hosted by BuyFollowActivity; any other host throws
        // ClassCastException here.
        followActivity = (BuyFollowActivity) getActivity();
    }

    @Override
    protected void initEvent() {
        mainVP.setOnPageChangeListener(this);
        // The limit equals the page count, so both child fragments stay alive while switching
        // tabs.
        mainVP.setOffscreenPageLimit(fragmentList.size());
        mainVP.setAdapter(new ViewPagerAdapter(getChildFragmentManager(), fragmentList));
    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * Fires both for swipes and for setCurrentItem in onItemClick, so the tab bar and the activity
     * stay in step either way.
     */
    @Override
    public void onPageSelected(int position) {
        navRL.setSelectPos(position);
        followActivity.onPageSelected(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void initItem(View view, int pos) {
        TextView txt = view.findViewById(R.id.v_buy_order_top_item_txt);
        txt.setText(title[pos]);
    }

    @Override
    public void onItemClick(int position) {
        mainVP.setCurrentItem(position);
    }
}
