/*
 * Hosts a contact search screen with two pages, friends and chat groups, under a radio-style tab
 * strip. Both pages are fragments from the subclass's factory, told apart by setData(0) or
 * setData(1). The tab strip and the pager drive each other: a tab click moves the pager, and a
 * page change selects the tab. The user id comes from the launching intent.
 */
package com.welvidor.app.common.view.activity.chat;

import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.welvidor.app.assembly.view.widget.TitleView;
import com.welvidor.app.base.adapter.ViewPagerAdapter;
import com.welvidor.app.base.view.BaseActivity;
import com.welvidor.app.base.widget.RadioLayout;
import com.welvidor.app.common.R;
import com.welvidor.app.common.view.fragment.ChatContactSearchFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 聊天搜索通讯录
 */
public abstract class ChatContactSearchActivity extends BaseActivity implements RadioLayout.OnRadioLayoutListener {
    protected static final String TAG = "ChatContactSearchActivity";

    /**
     * One tab is created per title, and initItem labels each tab by its position in this array.
     */
    private String[] title = {"我的好友", "我的聊天群"};//头部标题
    private List<ChatContactSearchFragment> fragmentList;
    private RadioLayout navRL;
    private ViewPager mainVP;
    private String userId;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_chat_contact_search;
    }

    @Override
    protected void initView() {
        new TitleView(this)
                .setWhiteTheme("搜索");
        navRL = findViewById(R.id.act_chat_contact_search_radio);
        mainVP = findViewById(R.id.act_chat_contact_search_main);
    }

    @Override
    protected void initData() {
        // Read from the extra keyed by this class's TAG; getStringExtra gives null when the extra
        // is absent.
        userId = getIntent().getStringExtra(TAG);

        fragmentList = new ArrayList<>();
        // The factory is called once per page, so each page gets its own fragment instance.
        ChatContactSearchFragment f1 = getChatContactSearchFragment();//好友
        f1.setData(0);

        ChatContactSearchFragment f2 = getChatContactSearchFragment();//群聊
        f2.setData(1);

        fragmentList.add(f1);
        fragmentList.add(f2);
    }

    @Override
    protected void initEvent() {
        navRL.setOnRadioLayoutListener(this);
        navRL.addItem(R.layout.view_chat_contact_search_item, title.length);

        // The limit equals the page count, two, so neither fragment is torn down when off screen.
        mainVP.setOffscreenPageLimit(fragmentList.size());
        mainVP.setAdapter(new ViewPagerAdapter(getSupportFragmentManager(), fragmentList));
        mainVP.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                navRL.setSelectPos(position);

                // Swipe-back is enabled only on the first page and is turned off while the group
                // page is shown.
                mSwipeBackHelper.setSwipeBackEnable(position == 0);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    protected abstract ChatContactSearchFragment getChatContactSearchFragment();

    @Override
    public void initItem(View itemLay, int pos) {
        ((TextView) itemLay.findViewById(R.id.v_buy_order_top_item_txt)).setText(title[pos]);
    }

    /**
     * The pager then fires onPageSelected, which updates the tab strip and the swipe-back setting.
     */
    @Override
    public void onItemClick(int pos) {
        mainVP.setCurrentItem(pos);
    }

    public String getUserId_2() {
        return userId;
    }
}
