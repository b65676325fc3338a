/*
 * Main home screen that hosts HomeFragment in the root container, with a five-tab bottom
 * navigation layered over it. Each tab opens BuyEntranceActivity with its position instead of
 * switching fragments. On first launch a three-page guide drives the fragment's second floor and,
 * once dismissed, stores a flag and shows the new-user popup. Each onResume refreshes the unread
 * chat count, the dynamic tag, a silent version check, the login popups and a device info upload.
 * Sticky EventBus subscribers move the navigation bar, set red dots on the tabs and trigger
 * popups. isResume is set in onResume and cleared in onStop, so the login event only shows popups
 * while the screen is visible.
 */
package com.welvidor.app.view.activity;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.hubert.guide.NewbieGuide;
import com.app.hubert.guide.core.Controller;
import com.app.hubert.guide.listener.OnGuideChangedListener;
import com.app.hubert.guide.listener.OnLayoutInflatedListener;
import com.app.hubert.guide.listener.OnPageChangedListener;
import com.app.hubert.guide.model.GuidePage;
import com.belletor.chat.event.GroupChatEvent;
import com.belletor.chat.event.SingleChatEvent;
import com.gyf.immersionbar.ImmersionBar;
import com.luck.picture.lib.tools.ScreenUtils;
import com.nineoldandroids.view.ViewHelper;
import com.welvidor.app.R;
import com.welvidor.app.assembly.util.DesktopUtil;
import com.welvidor.app.base.manager.StorageManager;
import com.welvidor.app.base.util.ClipboardUtil;
import com.welvidor.app.base.util.DensityUtil;
import com.welvidor.app.base.util.LogUtil;
import com.welvidor.app.base.util.SafeUtil;
import com.welvidor.app.base.view.BaseActivity;
import com.welvidor.app.base.widget.RadioLayout;
import com.welvidor.app.buy.Buy;
import com.welvidor.app.buy.event.BuyLoginSuccessEvent;
import com.welvidor.app.buy.event.BuyToTicketEvent;
import com.welvidor.app.buy.manager.BuyHttpManager;
import com.welvidor.app.buy.manager.BuyLoginManager;
import com.welvidor.app.buy.manager.BuyPopupManager;
import com.welvidor.app.buy.manager.BuyPushReceiveManager;
import com.welvidor.app.buy.view.activity.BuyEntranceActivity;
import com.welvidor.app.buy.view.activity.BuyRegisterActivity;
import com.welvidor.app.buy.view.activity.opus.BuyOpusArticleDetailActivity;
import com.welvidor.app.buy.view.activity.opus.BuyOpusVideoDetailActivity;
import com.welvidor.app.buy.view.activity.product.BuyProductDetailActivity;
import com.welvidor.app.common.Common;
import com.welvidor.app.common.callback.BaseCallback;
import com.welvidor.app.common.data.bean.ProductDetailBean;
import com.welvidor.app.common.data.res.chat.ChatNoReadCount;
import com.welvidor.app.common.event.IMLoginSuccessEvent;
import com.welvidor.app.common.manager.CommonHttpManager;
import com.welvidor.app.common.manager.CrashManager;
import com.welvidor.app.common.manager.TrajectoryManager;
import com.welvidor.app.common.manager.VersionManager;
import com.welvidor.app.event.HomeScrollEvent;
import com.welvidor.app.view.fragment.HomeFragment;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 主页面
 *
 */

public class MainActivity extends BaseActivity implements RadioLayout.OnRadioLayoutListener {


    private RadioLayout navRL;
    /**
     * Tab labels and icons are indexed by the same position, so both arrays must stay the same
     * length; index 3 carries the dynamic dot and index 4 the message dot.
     */
    private String[] tabTxt = new String[]{"我的", "购物车", "分类", "动态", "消息"};
    private int[] tabImg = new int[]{R.drawable.select_main_tab_my, R.drawable.select_main_tab_cart, R.drawable.select_main_tab_classify, R.drawable.select_main_tab_follow, R.drawable.select_main_tab_new};
    private HomeFragment homeFragment;
    private CommonHttpManager commonHttpManager;
    private StorageManager storageManager;
    private BuyHttpManager buyHttpManager;
    private BuyPopupManager buyPopupManager;

    /**
     * True between onResume and onStop; loginSuccess reads it.
     */
    private boolean isResume = false;
    private TrajectoryManager trajectoryManager;
    private VersionManager versionManager;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initView() {
        navRL = findViewById(R.id.act_main_nav);
        navRL.setOnRadioLayoutListener(this);
        // Creates one tab per icon, five in all; initItem fills each one by its position.
        navRL.addItem(R.layout.view_main_tab, tabImg.length);

        // 添加首页
        homeFragment = new HomeFragment();
        // Every later call into homeFragment, from the guide, goBack, enter and the page switches,
        // relies on this instance.
        getSupportFragmentManager().beginTransaction().add(R.id.act_main_root, homeFragment).commit();
    }

    @Override
    protected void initData() {
        // Swipe-back is turned off so this root screen cannot be swiped away.
        mSwipeBackHelper.setSwipeBackEnable(false);

        // This storage holds the flag that records whether the home guide has been completed.
        storageManager = new StorageManager("CONFIG_APP");
        commonHttpManager = new CommonHttpManager();
        buyHttpManager = new BuyHttpManager();
        versionManager = new VersionManager(this);
        buyPopupManager = new BuyPopupManager(this);
        trajectoryManager = new TrajectoryManager(this);
    }

    @Override
    protected void initEvent() {
        DisplayMetrics outMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        int screenH = ScreenUtils.getScreenHeight(this);
        int screenW = ScreenUtils.getScreenWidth(this);
        // Pixel sizes are divided by density to get dp; for example 1080x2340 px at density 3
        // gives 360x780 dp.
        float afterH = screenH / outMetrics.density;
        float afterW = screenW / outMetrics.density;
        // Gives -1 when the width is less than the height, 0 when they are equal and 1 when the
        // screen is wider; the 360x780 dp example gives -1.
        int pingban = afterW < afterH ? -1 : afterW == afterH ? 0 : 1;

        guide();

        // 上传异常
        CrashManager.uploadCrash();

        // The popup's ticket action switches the home fragment to page 2.
        buyPopupManager.setOnBuyPopupManagerListener(new BuyPopupManager.OnBuyPopupManagerListener() {
            @Override
            public void onTicket() {
                toTicket();
            }
        });
    }

    /**
     * Only guests without stored purchase login info are checked; the registration screen opens
     * only if the clipboard contains the fixed promo text, and any error while reading the text is
     * ignored.
     */
    private void initRegister() {
        if (Buy.isLogin()) {
            return;
        }

        BuyLoginManager buyLoginManager = new BuyLoginManager(this);
        if (buyLoginManager.getLoginInfoManager().isHaveBuy()) {
            return;
        }

        ClipboardUtil.get(new ClipboardUtil.OnClipboardUtilListener() {
            @Override
            public void onData(String data) {
                try {
                    if (data.contains("新人福利！应用市场搜索下载盘爱坊APP，复制本段文字，打开APP或小程序完成注册，立享88元购物劵！")) {
                        start(BuyRegisterActivity.class);
                    }
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * Intent data is used directly. Otherwise the clipboard text is decoded with SafeUtil.base64On
     * and must start with the main splash link. Its newDate is then checked: a link copied 2
     * minutes earlier gives 120000 ms, which is below 300000 ms, so it opens. After the check the
     * clipboard is cleared whether or not the page opened, but a parse error skips the clearing.
     */
    private void initOpen() {
        Uri uri = getIntent().getData();

        if (uri == null) {
            ClipboardUtil.get(new ClipboardUtil.OnClipboardUtilListener() {
                @Override
                public void onData(String data) {
                    try {
                        data = SafeUtil.base64On(data);
                        if (!data.startsWith("welvidor://main/splash")) {
                            return;
                        }
                        Uri uri = Uri.parse(data);
                        Long newDate = Long.parseLong(uri.getQueryParameter("newDate"));
                        if (System.currentTimeMillis() - newDate < 5 * 60 * 1000) {
                            toPage(uri);
                        }

                        ClipboardUtil.clear();
                    } catch (Exception e) {
                    }
                }
            });
        } else {
            toPage(uri);
        }
    }

    /**
     * Only the shareType query value picks the target screen; values other than product, video and
     * article open nothing.
     */
    private void toPage(Uri uri) {
        String host = uri.getHost();
        String path = uri.getPath();

        String shareType = uri.getQueryParameter("shareType");
        switch (shareType) {
            case "product":
                String itemSource = uri.getQueryParameter("itemSource");
                String opusId = uri.getQueryParameter("opusId");
                String sourceUserId = uri.getQueryParameter("sourceUserId");
                String pid = uri.getQueryParameter("productId");
                // A product link carries four values, which are bundled into one bean for the
                // detail screen.
                ProductDetailBean productDetailBean = new ProductDetailBean();
                productDetailBean.setItemSource(itemSource);
                productDetailBean.setOpusId(opusId);
                productDetailBean.setSourceUserId(sourceUserId);
                productDetailBean.setPid(pid);
                BuyProductDetailActivity.open(this, productDetailBean);
                break;

            case "video":
                String videoPid = uri.getQueryParameter("pid");
                BuyOpusVideoDetailActivity.open(this, videoPid);
                break;

            case "article":
                String articlePid = uri.getQueryParameter("pid");
                // Unlike the other detail screens, the article screen also receives the swipe-back
                // helper.
                BuyOpusArticleDetailActivity.open(this, mSwipeBackHelper, articlePid);
                break;
        }
    }

    private void guide() {
        // The flag is written only in onRemoved, so the guide keeps appearing on each launch until
        // the user finishes it.
        if (storageManager.getBooleanData("IS_SHOW_HOME_GUIDE", false)) {
            return;
        }

        // alwaysShow(true) leaves the show-once decision to the stored flag, and each page can
        // only be closed through its ok view because setEverywhereCancelable is false.
        NewbieGuide.with(this)
                .setLabel("MainActivity")
                .alwaysShow(true)
                .setOnPageChangedListener(new OnPageChangedListener() {
                    @Override
                    public void onPageChanged(int page) {
                        // Page indices start at 0: the second guide page opens the fragment's
                        // second floor and the third page closes it again.
                        if (page == 1) {
                            homeFragment.enterSecondFloor();

                        } else if (page == 2) {
                            homeFragment.leaveSecondFloor();
                        }
                    }
                })
                .setOnGuideChangedListener(new OnGuideChangedListener() {
                    @Override
                    public void onShowed(Controller controller) {

                    }

                    @Override
                    public void onRemoved(Controller controller) {
                        // Saving the flag first means the guide is not shown again, even if the
                        // popup that follows fails.
                        storageManager.setData("IS_SHOW_HOME_GUIDE", true);
                        buyPopupManager.showNewPeople();
                    }
                })
                .addGuidePage(GuidePage.newInstance()
                        .setLayoutRes(R.layout.view_main_guide, R.id.v_main_guide_ok)
                        .setOnLayoutInflatedListener(new OnLayoutInflatedListener() {
                            @Override
                            public void onLayoutInflated(View view, Controller controller) {
                                ImageView imageView = view.findViewById(R.id.v_main_guide_top);
                                // Top padding is the dp_40 dimension plus the status bar height,
                                // which keeps the guide image below the status bar.
                                imageView.setPadding(0, DensityUtil.getDimDp(R.dimen.dp_40) + ImmersionBar.getStatusBarHeight(MainActivity.this), 0, 0);
                            }
                        })
                        .setEverywhereCancelable(false))
                .addGuidePage(GuidePage.newInstance()
                        .setLayoutRes(R.layout.view_main_guide_1, R.id.v_main_guide_ok)
                        .setEverywhereCancelable(false))
                .addGuidePage(GuidePage.newInstance()
                        .setLayoutRes(R.layout.view_main_guide_2, R.id.v_main_guide_ok)
                        .setOnLayoutInflatedListener(new OnLayoutInflatedListener() {
                            @Override
                            public void onLayoutInflated(View view, Controller controller) {
                                ImageView imageView = view.findViewById(R.id.v_main_guide_top);
                                imageView.setPadding(0, DensityUtil.getDimDp(R.dimen.dp_25) + ImmersionBar.getStatusBarHeight(MainActivity.this), 0, 0);

                                View v = view.findViewById(R.id.v_main_guide_top_seat);
                                int statusBarHeight = ImmersionBar.getStatusBarHeight(MainActivity.this);
                                // The placeholder view gets exactly the status bar height as its
                                // own height.
                                LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, statusBarHeight);
                                v.setLayoutParams(linearParams);
                            }
                        })
                        .setEverywhereCancelable(false))
                .show();
    }

    @Override
    public void initItem(View view, int position) {
        TextView textView = view.findViewById(R.id.v_main_tab_txt);
        ImageView imageView = view.findViewById(R.id.v_main_tab_img);
        // Position indexes both arrays, so a position beyond their length would throw.
        textView.setText(tabTxt[position]);
        imageView.setImageResource(tabImg[position]);
    }

    @Override
    public void onItemClick(int position) {
        // The tab position is passed on so the entrance screen can decide what to show for it.
        BuyEntranceActivity.open(MainActivity.this, position);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onHomeScrollEvent(HomeScrollEvent event) {
        // Translation is capped at 500: a scroll of 800 moves the bar 500, while a scroll of 300
        // moves it 300.
        if (event.getScrollY() > 500) {
            ViewHelper.setTranslationY(navRL, 500);
        } else {
            ViewHelper.setTranslationY(navRL, event.getScrollY());
        }
    }

    @Override
    protected boolean goBack() {
        // When the fragment's behavior reports state 4, back leaves the second floor instead of
        // exiting.
        if (homeFragment.getBehavior().getState() == 4) {
            homeFragment.getBehavior().leaveSecondFloor();
            return true;
        }

        // 移动到后台
        moveTaskToBack(true);
        // Back never finishes this activity; the task moves to the background, and returning true
        // marks the back press as handled.
        return true;
    }

    public void onTopMove(float trans) {
        // Only positive offsets are applied; zero or negative values leave the bar where it is.
        if (trans > 0) {
            ViewHelper.setTranslationY(navRL, trans);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The flag is set before buyPop runs so that a login event arriving now is handled in the
        // same way.
        isResume = true;
        requestNoRead();
        requestDynamic();
        versionManager.silence(commonHttpManager);
        buyPop();
        trajectoryManager.uploadDeviceInfo();
    }

    @Override
    protected void onStop() {
        super.onStop();
        isResume = false;
    }


    private void setChatPoint(boolean show) {
        // Child 4 is the message tab; the overload below takes the tab index as an argument.
        navRL.getChildAt(4).findViewById(R.id.v_main_tag_point).setVisibility(show ? View.VISIBLE : View.GONE);
    }

    private void setChatPoint(boolean show, int i) {
        navRL.getChildAt(i).findViewById(R.id.v_main_tag_point).setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the pending requests of both managers so their callbacks do not run after the
        // activity is gone.
        commonHttpManager.cancel();
        buyHttpManager.cancel();
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onIMLoginSuccessEvent(IMLoginSuccessEvent event) {
        // Refreshes the counts and handles the stored notification data only when the token type
        // is 1.
        if (Common.getTypeToken() == 1) {
            requestNoRead();
            requestDynamic();
            requestNotifyData();
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onSingleEvent(SingleChatEvent event) {
        // Any single or group chat event shows the message dot; only requestNoRead hides it again,
        // when the count is 0.
        setChatPoint(true);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onGroupEvent(GroupChatEvent event) {
        setChatPoint(true);
    }

    private void requestNoRead() {
        // Without an IM id the desktop badge is cleared and no request is made.
        if (TextUtils.isEmpty(Common.getImId())) {
            DesktopUtil.clear(this);
            return;
        }

        commonHttpManager.getNoReadCount(new BaseCallback<ChatNoReadCount>() {
            @Override
            protected void onSuccess(ChatNoReadCount res) {
                // The dot shows when the unread total is above 0, and the desktop badge is set to
                // that total.
                setChatPoint(res.getSumCount() > 0);
                DesktopUtil.add(context, res.getSumCount().intValue());
            }

            @Override
            protected void onFail(String msg) {
            }
        });
    }

    private void requestDynamic() {
        if (!Buy.isLogin()) {
            return;
        }
        buyHttpManager.buyDynamicTag(new BaseCallback<String>() {
            @Override
            protected void onSuccess(String res) {
                // A response of "1" shows the dot on tab 3; anything else hides it.
                setChatPoint("1".equals(res), 3);
            }

            @Override
            protected void onFail(String msg) {
            }
        });
    }

    public void enter() {
        // Scrolls the fragment to the top before opening the second floor.
        homeFragment.goTop();
        homeFragment.enterSecondFloor();
    }

    public void toRecommend() {
        // Page 0 of the home fragment.
        homeFragment.setCurrentPage(0);
    }

    public void toTicket() {
        // Page 2 of the home fragment; the popup action and BuyToTicketEvent both lead here.
        homeFragment.setCurrentPage(2);
    }

    private void requestNotifyData() {
        BuyPushReceiveManager buyPushReceiveManager = new BuyPushReceiveManager(MainActivity.this);
        LogUtil.e("处理数据", "处理数据");
        // Notification data held in Common is handed to the push manager after the IM login
        // completes.
        buyPushReceiveManager.dealData(Common.getNotifyData());
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void loginSuccess(BuyLoginSuccessEvent event) {
        // While the activity is stopped the event is ignored, since onResume calls buyPop anyway.
        if (isResume) {
            buyPop();
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void toTicketEvent(BuyToTicketEvent event) {
        toTicket();
    }

    private void buyPop() {
        if (Buy.isLogin()) {
            // Runs only for logged-in users. A response of "0" shows the new-user popup; any other
            // response, and any failure, shows the sign-in popup.
            buyHttpManager.buyNewPeople(new BaseCallback<String>() {
                @Override
                protected void onSuccess(String json) {
                    LogUtil.e("11", "11");
                    if ("0".equals(json)) {
                        buyPopupManager.showNewPeople();
                    } else {
                        buyPopupManager.showSignIn();
                    }
                }

                @Override
                protected void onFail(String msg) {
                    buyPopupManager.showSignIn();
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the request and result codes reach the version manager; the intent data is not
        // passed.
        versionManager.onActivityResult(requestCode, resultCode);
    }

    @Override
    protected boolean isDarkFont() {
        // Returning false keeps the status bar font light on this screen.
        return false;
    }
}
