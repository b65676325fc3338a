/*
 * Shows a chat blacklist screen whose tabs and pages come from a subclass: getBlackListTitle
 * supplies the tab labels and getBlackListFragment fills the page list. initView builds one
 * RadioLayout item per title, initData collects the fragments, and initEvent wires them into a
 * ViewPager, so it needs fragmentList from initData. Tab clicks move the pager and page changes
 * move the tab selection, which keeps the two in step by index. The tab strip is hidden when there
 * is at most one title.
 */
package com.welvidor.app.common.view.activity.chat;

import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.belletor.chat.res.ChatFriendRes;
import com.welvidor.app.assembly.view.widget.TitleView;
import com.welvidor.app.base.adapter.ViewPagerAdapter;
import com.welvidor.app.base.util.ToastUtil;
import com.welvidor.app.base.view.BaseActivity;
import com.welvidor.app.base.view.BaseFragment;
import com.welvidor.app.base.widget.RadioLayout;
import com.welvidor.app.common.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * [黑名单列表·聊天]
 */
public abstract class ChatBlacklistActivity extends BaseActivity  implements RadioLayout.OnRadioLayoutListener, ViewPager.OnPageChangeListener {

    private TitleView titleView;
    /**
     * This is a field initializer, so the abstract getBlackListTitle runs while the object is
     * being constructed, before any field of the subclass is set; an override must not read
     * subclass fields.
     */
    private String[] title = getBlackListTitle();

    private RadioLayout navRL;
    private ViewPager mainVP;

    private List<BaseFragment> fragmentList;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_chat_blacklist;
    }

    @Override
    protected void initView() {
        titleView = new TitleView(this).setWhiteTheme("黑名单列表");

        navRL = findViewById(R.id.act_buy_chat_blacklist_nav);
        mainVP = findViewById(R.id.act_buy_chat_blacklist_main);
        navRL.setOnRadioLayoutListener(this);
        // One item per title; initItem later fills item pos with title[pos], and onItemClick uses
        // the same pos as a page index, so titles and fragments must line up by index.
        navRL.addItem(R.layout.view_top_item, title.length);
    }

    @Override
    protected void initData() {
        fragmentList = new ArrayList<>();
        getBlackListFragment(fragmentList);
    }

    @Override
    protected void initEvent() {
        mainVP.setOnPageChangeListener(this);
        // The limit equals the page count, so every page stays attached once created and switching
        // tabs does not rebuild fragments.
        mainVP.setOffscreenPageLimit(fragmentList.size());
        mainVP.setAdapter(new ViewPagerAdapter(getSupportFragmentManager(), fragmentList));

        // With zero or one title there is nothing to switch between, so the strip is hidden.
        if(title.length <= 1) {
            navRL.setVisibility(View.GONE);
        }else {
            navRL.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPageSelected(int position) {
        navRL.setSelectPos(position);
        // Swipe-back is enabled only on the first page; on later pages a horizontal swipe goes to
        // the pager instead of closing the screen.
        mSwipeBackHelper.setSwipeBackEnable(position == 0);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void initItem(View itemView, int pos) {
        ((TextView)itemView.findViewById(R.id.v_buy_order_top_item_txt)).setText(title[pos]);
    }

    @Override
    public void onItemClick(int pos) {
        mainVP.setCurrentItem(pos);
    }

    protected abstract String[] getBlackListTitle();
    protected abstract void getBlackListFragment(List<BaseFragment> list);

    /**
     * 更新标题
     * @param hashMap
     */
    public void updateTitle(Map<Integer, Object> hashMap) {
        // Only the map's size is read: a non-empty map shows the "移除" action, an empty one hides
        // it.
        if(hashMap.size() > 0) {
            titleView.addRightTxt("移除", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ToastUtil.show("移除列表");
                }
            });
            titleView.updateRightTxtShow(true);
        }else {
            titleView.updateRightTxtShow(false);
        }
    }

    public abstract String getImId();
    public abstract void toFriendSetting(ChatFriendRes res);
}
