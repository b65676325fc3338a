/*
 * Base for the Help & Feedback screen: a top tab bar and a pager holding three HelpFragment pages,
 * plus a button that opens a feedback screen. Tapping a tab moves the pager, and a page change
 * selects the tab, so the two stay in step both ways. Subclasses choose the feedback button
 * background and which SuggestActivity subclass the button starts. An optional start tab index
 * comes from the intent.
 */
package com.welvidor.app.common.view.activity.help;

import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.welvidor.app.assembly.view.widget.TitleView;
import com.welvidor.app.base.adapter.ViewPagerAdapter;
import com.welvidor.app.base.view.BaseActivity;
import com.welvidor.app.base.widget.NoScrollViewPager;
import com.welvidor.app.base.widget.RadioLayout;
import com.welvidor.app.common.R;
import com.welvidor.app.common.view.fragment.HelpFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 帮助 Activity
 */
public abstract class HelpActivity extends BaseActivity implements
        View.OnClickListener,
        RadioLayout.OnRadioLayoutListener,
        ViewPager.OnPageChangeListener {

    /**
     * getSimpleName is taken from HelpActivity itself, so callers must use "HelpActivity" as the
     * extra key even when they start a subclass.
     */
    protected static final String TAG = HelpActivity.class.getSimpleName();//日志输出标志
    private NoScrollViewPager mainVP;       //中间主体
    private RadioLayout navRL;              //顶部导航
    private List<HelpFragment> fragmentList;//帮助 Fragment 列表


    /**
     * Its length must match the number of fragments added in initEvent, because initItem indexes
     * this array by tab position.
     */
    private String[] title = {"买家", "推推", "商家"};//顶部文字标识
    private View suggestV;                  //立即反馈
    private int index;                      //哪个标签

    @Override
    protected int getLayoutId() {
        return R.layout.activity_help;
    }

    @Override
    protected void initView() {
        TitleView titleView = new TitleView(this);  //标题
        titleView.setWhiteTheme("帮助与反馈");

        mainVP = findViewById(R.id.act_help_main);
        navRL = findViewById(R.id.act_help_nav);
        suggestV = findViewById(R.id.act_help_suggest);
    }

    @Override
    protected void initData() {
        fragmentList = new ArrayList<>();
        // A value of -1, the default, means no tab is chosen and the pager stays on its first
        // page.
        index = getIntent().getIntExtra(TAG, -1);
    }

    @Override
    protected void initEvent() {
        // The fragments get 1, 2 and 3 in tab order, so position 0 holds 1, matching the first
        // title.
        fragmentList.add(new HelpFragment().setData(1));
        fragmentList.add(new HelpFragment().setData(2));
        fragmentList.add(new HelpFragment().setData(3));
        navRL.setOnRadioLayoutListener(this);
        // One tab per fragment, filled in by initItem.
        navRL.addItem(R.layout.view_top_item, fragmentList.size());

        suggestV.setOnClickListener(this);
        suggestV.setBackgroundResource(getQuestionBackground());

        mainVP.setAdapter(new ViewPagerAdapter(getSupportFragmentManager(), fragmentList));
        mainVP.addOnPageChangeListener(this);
        mainVP.setNoScroll(true);

        // Both the pager and the tab bar are set so that they agree on the start tab; an index of
        // 3 or more is not checked here.
        if (index >= 0) {
            mainVP.setCurrentItem(index);
            navRL.setSelectPos(index);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the feedback view has this listener, so every click starts the subclass's feedback
        // activity.
        start(getSuggestActivity());
    }

    @Override
    public void initItem(View view, int pos) {
        ((TextView) (view.findViewById(R.id.v_buy_order_top_item_txt))).setText(title[pos]);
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
        // Keeps the tab highlight on the page that the pager shows.
        navRL.setSelectPos(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    protected abstract int getQuestionBackground();

    protected abstract Class<? extends SuggestActivity> getSuggestActivity();
}
