/*
 * Two-tab search screen in which a RadioLayout tab bar and a ViewPager show a user-search and a
 * group-search ChatSearchFragment, both supplied by the subclass. initData must run before
 * initEvent, because initEvent sizes the tab bar from title and the pager from fragmentList. Tab
 * clicks move the pager, and page changes move the tab selection back, so the two stay in step.
 * Swipe-back is enabled only on the first page. The title bar's scan button requests the camera
 * permission and calls the abstract toScan when it is granted, or finishes the screen when it is
 * denied.
 */
package com.welvidor.app.common.view.activity.chat;

import android.Manifest;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

import com.welvidor.app.assembly.view.widget.TitleView;
import com.welvidor.app.base.adapter.ViewPagerAdapter;
import com.welvidor.app.base.grantor.PermissionListener;
import com.welvidor.app.base.grantor.PermissionsUtil;
import com.welvidor.app.base.util.ToastUtil;
import com.welvidor.app.base.view.BaseActivity;
import com.welvidor.app.base.widget.RadioLayout;
import com.welvidor.app.common.R;
import com.welvidor.app.common.view.fragment.ChatSearchFragment;

import java.util.ArrayList;
import java.util.List;

public abstract class ChatSearchActivity extends BaseActivity implements RadioLayout.OnRadioLayoutListener {

    private static final String TAG = "ChatSearchActivity";

    private RadioLayout navRL;

    private ViewPager mainVP;

    /**
     * Tab labels indexed by tab position; its length sets how many tab items are added, so it must
     * match the size of fragmentList.
     */
    private String[] title = {"查找用户", "查找聊天群"};

    private List<ChatSearchFragment> fragmentList;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_chat_contact_search;
    }

    @Override
    protected void initView() {
        new TitleView(this).setWhiteTheme("添加").addRightBtn(R.mipmap.img_scan_icon, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestPermission();
            }
        });
        navRL = findViewById(R.id.act_chat_contact_search_radio);
        mainVP = findViewById(R.id.act_chat_contact_search_main);
    }

    @Override
    protected void initData() {
        fragmentList = new ArrayList<>();
        ChatSearchFragment friendFragment = getFriendFragment();
        // setData gets the tab index: 0 for the user fragment and 1 for the group fragment,
        // matching their order in fragmentList and title.
        friendFragment.setData(0);
        ChatSearchFragment groupFragment = getGroupFragment();
        groupFragment.setData(1);
        fragmentList.add(friendFragment);
        fragmentList.add(groupFragment);
    }

    @Override
    protected void initEvent() {
        navRL.setOnRadioLayoutListener(this);
        navRL.addItem(R.layout.view_chat_contact_search_item, title.length);
        // An offscreen limit equal to the page count (2) keeps both fragments alive while the
        // other tab is shown.
        mainVP.setOffscreenPageLimit(fragmentList.size());
        mainVP.setAdapter(new ViewPagerAdapter(getSupportFragmentManager(), fragmentList));
        mainVP.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                navRL.setSelectPos(i);
                // Swipe-back is allowed only on page 0; selecting page 1 turns it off.
                mSwipeBackHelper.setSwipeBackEnable(i == 0);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    /**
     * Called by RadioLayout for each item added in initEvent; position indexes title, so it must
     * be below title.length.
     */
    @Override
    public void initItem(View view, int position) {
        ((TextView) view.findViewById(R.id.v_buy_order_top_item_txt)).setText(title[position]);
    }

    /**
     * Moving the pager fires onPageSelected, which then calls setSelectPos with this same index.
     */
    @Override
    public void onItemClick(int position) {
        mainVP.setCurrentItem(position);
    }

    /**
     * A denial closes the whole search screen, not just the scan action.
     */
    private void requestPermission() {
        PermissionsUtil.requestPermission(this, new PermissionListener() {
            @Override
            public void permissionGranted(@NonNull String[] permissions) {
                toScan();
            }

            @Override
            public void permissionDenied(@NonNull String[] permissions) {
                ToastUtil.show("未获取必要权限，该功能不能正常使用");
                finish();
            }
        }, Manifest.permission.CAMERA);
    }

    protected abstract ChatSearchFragment getFriendFragment();

    protected abstract ChatSearchFragment getGroupFragment();

    /**
     * Called only after the camera permission has been granted.
     */
    protected abstract void toScan();

}
