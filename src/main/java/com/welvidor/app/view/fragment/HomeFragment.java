/*
 * Runs the home screen: a pager of HomeChildFragment2 pages under a RadioLayout tab strip, with a
 * HomeTopFragment "second floor" that a SecondFloorBehavior pulls down over the content. initView
 * finds the views and the behavior, and initData builds one page per tab label and hands each page
 * that behavior, so initData must run after initView. initEvent then uses fragmentList, behavior
 * and buyPopupManager, so it must come last; it sizes the status-bar spacers, attaches the pager
 * and adds the top fragment. Sticky HomeScrollEvent posts move the header and, through updateMenu,
 * switch between the collapsed menu and the floating money/ticket button. The current pager index,
 * compared with the TYPE_ constants, decides what clicks and icons do.
 */
package com.welvidor.app.view.fragment;

import android.os.Build;
import android.os.Environment;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.gyf.immersionbar.ImmersionBar;
import com.nineoldandroids.view.ViewHelper;
import com.welvidor.app.R;
import com.welvidor.app.assembly.view.widget.secondfloor.OnScrollSecondFloorListener;
import com.welvidor.app.assembly.view.widget.secondfloor.OnStateChangeListener;
import com.welvidor.app.assembly.view.widget.secondfloor.SecondFloorBehavior;
import com.welvidor.app.base.adapter.ViewPagerAdapter;
import com.welvidor.app.base.util.DensityUtil;
import com.welvidor.app.base.view.BaseFragment;
import com.welvidor.app.base.widget.NoScrollViewPager;
import com.welvidor.app.base.widget.RadioLayout;
import com.welvidor.app.buy.Buy;
import com.welvidor.app.buy.manager.BuyLoginManager;
import com.welvidor.app.buy.manager.BuyPopupManager;
import com.welvidor.app.buy.view.activity.BuyGuideActivity;
import com.welvidor.app.buy.view.activity.chat.BuyChatGroupBuildingActivity;
import com.welvidor.app.buy.view.activity.opus.BuyOpusArticleActivity;
import com.welvidor.app.buy.view.activity.opus.BuyOpusVideoActivity;
import com.welvidor.app.buy.view.activity.search.BuySearchActivity;
import com.welvidor.app.common.manager.DialogManager;
import com.welvidor.app.common.view.dialog.OpusDialog;
import com.welvidor.app.event.HomeScrollEvent;
import com.welvidor.app.sale.manager.SaleLoginManager;
import com.welvidor.app.view.activity.MainActivity;
import com.welvidor.app.view.activity.SplashActivity;
import com.welvidor.app.view.dialog.ExtensionDialog;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pl.droidsonroids.gif.GifImageView;

public class HomeFragment extends BaseFragment implements RadioLayout.OnRadioLayoutListener, ViewPager.OnPageChangeListener, View.OnClickListener,
        RadioLayout.OnRadioLayoutSelectListener {
    /**
     * Page indexes compared with mainVP.getCurrentItem(). initData builds only tabTxt.length
     * (three) pages, so TYPE_VID and TYPE_ART never match a page here.
     */
    public static final int TYPE_REC = 0;
    public static final int TYPE_DIS = 1;
    public static final int TYPE_TICKET = 2;
    public static final int TYPE_VID = 3;
    public static final int TYPE_ART = 4;

    private CoordinatorLayout coordinatorLayout;
    /**
     * goMoneyV and smallGIV are looked up by the same id, so both fields refer to one view.
     */
    private View second, topV, statusV, statusSeatV, statusSeatTopV, topNavV, goMoneyV, goMoneyMenuV;
    private RadioLayout navRL;
    private NoScrollViewPager mainVP;
    private SmartRefreshLayout refreshLayout;
    private List<HomeChildFragment2> fragmentList;
    private HomeTopFragment homeTopFragment;
    private SecondFloorBehavior behavior;
    private View menuV;
    private GifImageView smallGIV, bigGIV;
    private ExtensionDialog extensionDialog;
    private BuyPopupManager buyPopupManager;
    private DialogManager dialogManager;

    private List<View> move;
    /**
     * The length of this array fixes the number of tabs, child pages and the pager's offscreen
     * limit.
     */
    private String[] tabTxt = new String[]{"推荐", "都折", "券购"};
    /**
     * Scroll threshold used by updateMenu: two dp_40 rows here, and initEvent adds the status bar
     * height to it once.
     */
    private int topHeight = DensityUtil.getDimDp(R.dimen.dp_40) + DensityUtil.getDimDp(R.dimen.dp_40);

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    protected void initView() {
        second = getView().findViewById(R.id.fra_home_second_floor);
        topV = getView().findViewById(R.id.fra_home_top);
        navRL = getView().findViewById(R.id.fra_home_nav);
        mainVP = getView().findViewById(R.id.fra_home_main);
        refreshLayout = getView().findViewById(R.id.fra_home_child_refresh);
        topNavV = getView().findViewById(R.id.fra_home_top_nav);
        menuV = getView().findViewById(R.id.fra_home_menu);
        goMoneyV = getView().findViewById(R.id.fra_home_go_money_icon);
        coordinatorLayout = getView().findViewById(R.id.fra_home_coordinator);
        goMoneyMenuV = getView().findViewById(R.id.fra_home_go_money_root);
        statusV = getView().findViewById(R.id.fra_home_status);
        statusSeatV = getView().findViewById(R.id.fra_home_status_seat);
        statusSeatTopV = getView().findViewById(R.id.fra_home_status_seat3);
        bigGIV = getView().findViewById(R.id.fra_home_money);
        smallGIV = getView().findViewById(R.id.fra_home_go_money_icon);
        move = new ArrayList<>();
        move.add(getView().findViewById(R.id.fra_home_search));
        move.add(getView().findViewById(R.id.fra_home_nav));

        navRL.setOnRadioLayoutListener(this);
        navRL.setOnRadioLayoutSelectListener(this);
        navRL.addItem(R.layout.view_home_tab, tabTxt.length);

        // The second-floor container must carry a SecondFloorBehavior in its layout params, or
        // this cast throws.
        behavior = (SecondFloorBehavior) ((CoordinatorLayout.LayoutParams) second.getLayoutParams()).getBehavior();

        behavior.setOnStateChangeListener(new OnStateChangeListener() {
            @Override
            public void onStateChange(int state) {

            }
        });
        behavior.setStartInterceptDistance(0.01f);
        behavior.setOnScrollSecondFloorListener(new OnScrollSecondFloorListener() {
            @Override
            public void onScrollSecondFloor(float distance) {
                // The top view fades linearly over 300 units of pull: a distance of 150 gives
                // alpha 0.5, 300 or more clamps to 0, and a negative distance clamps to 1. The
                // cast below requires the host activity to be MainActivity.
                float max = 300;
                float alpha = 1f - distance / max;
                if (alpha > 1) {
                    alpha = 1f;
                } else if (alpha < 0) {
                    alpha = 0;
                }

                ((MainActivity) getActivity()).onTopMove(distance);
                ViewHelper.setAlpha(topV, alpha);
                ViewHelper.setTranslationY(goMoneyV, distance);
            }
        });

    }

    /**
     * Picks which header control is visible for a scroll offset. Off the TYPE_REC page, the offset
     * is raised by dp_38 and the threshold lowered by the same amount, so the menu appears sooner.
     * With dp_40 = 40, dp_38 = 38 and a 24 status bar, topHeight is 104: TYPE_REC needs scrollY ≥
     * 104, while other pages need scrollY + 38 ≥ 66, that is scrollY ≥ 28.
     */
    private void updateMenu(int scrollY) {
        int h = topHeight;
        if (mainVP.getCurrentItem() != TYPE_REC) {
            scrollY += DensityUtil.getDimDp(R.dimen.dp_38);
            h -= DensityUtil.getDimDp(R.dimen.dp_38);
        }
        Log.e("距离对比", "" + scrollY + "--" + h);
        if (scrollY >= h) {
            menuV.setVisibility(View.VISIBLE);
            goMoneyV.setVisibility(View.GONE);
        } else {
            menuV.setVisibility(View.GONE);
            goMoneyV.setVisibility(View.VISIBLE);
            // With the menu hidden, the money row is shown on every page except TYPE_DIS.
            if (mainVP.getCurrentItem() != TYPE_DIS) {
                goMoneyMenuV.setVisibility(View.VISIBLE);
            } else {
                goMoneyMenuV.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void initData() {
        // Each page gets its index as its type and the shared behavior, so a page's list position
        // matches its pager index and its TYPE_ constant.
        fragmentList = new ArrayList<>();
        for (int i = 0; i < tabTxt.length; i++) {
            HomeChildFragment2 fragment = new HomeChildFragment2();
            fragment.setType(i);
            fragment.setBehavior(behavior);
            fragmentList.add(fragment);
        }
        // This instance is used unless initEvent finds a HomeTopFragment already held by the child
        // fragment manager.
        homeTopFragment = new HomeTopFragment();
        dialogManager = Buy.getDialogManager(getActivity());
        buyPopupManager = new BuyPopupManager(getActivity());
    }

    @Override
    protected void initEvent() {
        // The same status bar height is applied to four spacer views and added to topHeight, so
        // the menu threshold includes the bar.
        int statusHeight = ImmersionBar.getStatusBarHeight(this);

        statusV.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, statusHeight));
        statusSeatV.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, statusHeight));
        getView().findViewById(R.id.fra_home_status_seat2).getLayoutParams().height = statusHeight;
        statusSeatTopV.getLayoutParams().height = statusHeight;
        topHeight += statusHeight;

        // Setting the limit to the page count keeps every page attached, so reset() and toTop()
        // act on live fragments.
        mainVP.setOffscreenPageLimit(fragmentList.size());
        mainVP.setAdapter(new ViewPagerAdapter(getChildFragmentManager(), fragmentList));
        mainVP.setOnPageChangeListener(this);
        mainVP.setNoScroll(false);

        // After recreation, the child manager may already hold a restored top fragment. Reusing it
        // puts the listener on the displayed instance, and the add below runs only when nothing is
        // there.
        Fragment existingTop = getChildFragmentManager().findFragmentById(R.id.fra_home_second_floor);
        if (existingTop instanceof HomeTopFragment) {
            homeTopFragment = (HomeTopFragment) existingTop;
        }
        homeTopFragment.setOnHomeTopFragmentListener(new HomeTopFragment.OnHomeTopFragmentListener() {
            // y keeps the ACTION_DOWN position. On ACTION_UP, a move of more than 200 upward
            // leaves the second floor and consumes the event. Example: down at 800 and up at 550
            // gives -250, so it leaves. Up at 700 gives -100, so false is returned and the click
            // proceeds.
            float y = 0;

            @Override
            public boolean onTouch(View view, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        y = event.getY();
                        break;
                    case MotionEvent.ACTION_UP:
                        float y_2 = event.getY();
                        if (y_2 - y < -200) {
                            behavior.leaveSecondFloor();
                            return true;
                        }
                        break;
                }
                return false;
            }
        });
        // Added through the child fragment manager into a container inside this fragment's
        // layout.
        if (existingTop == null) {
            getChildFragmentManager().beginTransaction().add(R.id.fra_home_second_floor, homeTopFragment).commit();
        }

        getView().findViewById(R.id.fra_home_guide).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Buy.isLogin(getActivity(), new BuyLoginManager.OnBuyLoginManagerListener() {
                    @Override
                    public void onSuccess() {
                        start(BuyGuideActivity.class);
                    }
                });
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    File[] mediaStorageDirs = getActivity().getExternalFilesDirs(Environment.MEDIA_MOUNTED);
                    for (File file : mediaStorageDirs) {
                    }
                }

            }
        });

        getView().findViewById(R.id.fra_home_go_back_top).setOnClickListener(this);
        getView().findViewById(R.id.fra_home_menu_open).setOnClickListener(this);
        getView().findViewById(R.id.fra_home_question).setOnClickListener(this);
        getView().findViewById(R.id.fra_home_search).setOnClickListener(this);
        getView().findViewById(R.id.fra_home_search_menu).setOnClickListener(this);
        getView().findViewById(R.id.fra_home_money).setOnClickListener(this);
        getView().findViewById(R.id.fra_home_go_money_close).setOnClickListener(this);
        goMoneyV.setOnClickListener(this);
        // Sets the initial visibility: offset 0 is below any threshold, so the money button shows
        // and the menu hides.
        updateMenu(0);

        buyPopupManager.setOnBuyPopupManagerListener(new BuyPopupManager.OnBuyPopupManagerListener() {
            @Override
            public void onTicket() {
                // The popup's ticket action switches the pager to the ticket page, and
                // onPageSelected then swaps the icons.
                mainVP.setCurrentItem(TYPE_TICKET);
            }
        });
        // Starts hidden to match the TYPE_REC page; onPageSelected toggles it afterwards.
        statusSeatTopV.setVisibility(View.GONE);
    }

    @Override
    public void initItem(View view, int id) {
        TextView txt = view.findViewById(R.id.v_home_tab_txt);
        txt.setText(tabTxt[id]);
    }

    @Override
    public void onItemClick(int id) {
        mainVP.setCurrentItem(id);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int i) {
        navRL.setSelectPos(i);
        for (int j = 0; j < fragmentList.size(); j++) {
            HomeChildFragment2 fragment = fragmentList.get(j);
            if (i != j) {
                fragment.reset();
            }
        }
        if (i == TYPE_TICKET) {
            bigGIV.setImageResource(R.mipmap.img_go_ticket_btn);
            smallGIV.setImageResource(R.mipmap.img_go_ticket_icon);
        } else {
            bigGIV.setImageResource(R.mipmap.img_go_money_btn);
            smallGIV.setImageResource(R.mipmap.img_go_money_icon);
        }

        if (i == TYPE_REC) {
            statusSeatTopV.setVisibility(View.GONE);
        } else {
            statusSeatTopV.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    /**
     * 弹性滑动到顶部,判断是否要隐藏悬浮按钮
     *
     * @param scrollY
     */

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onGetStickyEvent(HomeScrollEvent scrollY) {
        // The event is sticky, so the latest offset arrives when the fragment subscribes. Any
        // exception from the behavior is ignored so the menu and translations below still update.
        try {
            behavior.setHeaderTranslationY(-scrollY.getScrollY());
        } catch (Exception ignored) {
        }

        updateMenu(scrollY.getScrollY());

        // The nav bar, top view and money button all move up by the offset; the nav bar moves dp_2
        // further.
        ViewHelper.setTranslationY(topNavV, -scrollY.getScrollY() - DensityUtil.getDimDp(R.dimen.dp_2));
        ViewHelper.setTranslationY(topV, -scrollY.getScrollY());
        ViewHelper.setTranslationY(goMoneyV, -scrollY.getScrollY());

        // At or above the top, the money row comes back on every page except TYPE_TICKET, even
        // after the close button hid it.
        if (scrollY.getScrollY() <= 0) {
            if (mainVP.getCurrentItem() != TYPE_TICKET) {
                goMoneyMenuV.setVisibility(View.VISIBLE);
            }
        }
    }

    public SmartRefreshLayout getRefreshLayout() {
        return refreshLayout;
    }

    public SecondFloorBehavior getBehavior() {
        return behavior;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.fra_home_go_back_top) {
            fragmentList.get(mainVP.getCurrentItem()).toTop();
        } else if (view.getId() == R.id.fra_home_menu_open) {
            fragmentList.get(mainVP.getCurrentItem()).showMenu();
        } else if (view.getId() == R.id.fra_home_search || view.getId() == R.id.fra_home_search_menu) {
            start(BuySearchActivity.class);
        } else if (view.getId() == R.id.fra_home_question) {
            Buy.isLogin(getActivity(), new BuyLoginManager.OnBuyLoginManagerListener() {
                @Override
                public void onSuccess() {
                    start(BuyGuideActivity.class);
                }
            });
        } else if (view.getId() == R.id.fra_home_money || view.getId() == goMoneyV.getId()) {
            // Both money views share this branch: on the ticket page they open the invitation
            // popup, and elsewhere they go through the login-gated toMoney.
            if (mainVP.getCurrentItem() == TYPE_TICKET) {
                buyPopupManager.showNewPeopleInvitation();
            } else {
                toMoney();
            }
        } else if (view.getId() == R.id.fra_home_go_money_close) {
            // Hides the row only until updateMenu or a scroll event at the top shows it again.
            goMoneyMenuV.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean useEventBus() {
        return true;
    }

    @Override
    public void updateItem(View view, boolean select) {
        TextView t = view.findViewById(R.id.v_home_tab_txt);
        if (select) {
            t.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtil.getDimDp(R.dimen.dp_16));
        } else {
            t.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtil.getDimDp(R.dimen.dp_13));
        }
    }

    public void enterSecondFloor() {
        behavior.enterSecondFloor();
    }

    public void leaveSecondFloor() {
        behavior.leaveSecondFloor();
    }

    /**
     * i is expected to be a page index from 0 to tabTxt.length - 1.
     */
    public void setCurrentPage(int i) {
        mainVP.setCurrentItem(i);
    }

    public void goTop() {
        fragmentList.get(mainVP.getCurrentItem()).toTop();
    }

    /**
     * After a successful login check, the dialog is built and its listener attached only on first
     * use; later calls reuse the same instance.
     */
    private void toMoney() {
        Buy.isLogin(getActivity(), new BuyLoginManager.OnBuyLoginManagerListener() {
            @Override
            public void onSuccess() {
                if (extensionDialog == null) {
                    extensionDialog = new ExtensionDialog(getActivity());
                    extensionDialog.setOnExtensionDialogListener(new ExtensionDialog.OnExtensionDialogListener() {
                        @Override
                        public void onOpus() {
                            dialogManager.opus("笔记", new OpusDialog.OnOpusArticleActivityListener() {
                                @Override
                                public void onArticle() {
                                    start(BuyOpusArticleActivity.class);
                                }

                                @Override
                                public void onVideo() {
                                    start(BuyOpusVideoActivity.class);
                                }
                            });
                        }

                        @Override
                        public void onSale() {
                            // Uses the same branch as the sale entry in HomeTopFragment: run
                            // check(2) when sale info exists, otherwise open SplashActivity with
                            // 2.
                            SaleLoginManager t = new SaleLoginManager(getActivity());
                            t.setShowDialog(true);
                            if (t.getLoginInfoManager().isHaveSale()) {
                                t.check(2);
                            } else {
                                SplashActivity.open(getActivity(), getBackHelper(), 2);
                            }
                        }

                        @Override
                        public void onGroup() {
                            //跳转到群聊界面
                            start(BuyChatGroupBuildingActivity.class);
                        }
                    });
                }
                extensionDialog.show();
            }
        });
    }

    /**
     * Returns the pager index, which callers compare with the TYPE_ constants.
     */
    public int getCurrentType() {
        return mainVP.getCurrentItem();
    }

}
