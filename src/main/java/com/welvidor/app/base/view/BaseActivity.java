/*
 * Base activity that fixes one creation sequence for every screen. onCreate is final and calls
 * subclass hooks for layout, views, data and events in a set order, builds optional presenter and
 * HTTP manager objects through factory methods, and registers with EventBus. Swiping back is
 * handled by a BGASwipeBackHelper while the inherited SwipeBackActivity swipe is switched off; the
 * back key, starting activities and the swipe callbacks all go through that helper. A sticky
 * BaseExitEvent finishes every registered instance, and onDestroy undoes the presenter, EventBus
 * and HTTP setup.
 */
package com.welvidor.app.base.view;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import cn.bingoogolapple.swipebacklayout.BGASwipeBackHelper;

import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;
import com.welvidor.app.base.R;
import com.welvidor.app.base.data.BaseHelper;
import com.welvidor.app.base.event.BaseExitEvent;
import com.welvidor.app.base.manager.HttpManager;
import com.welvidor.app.base.manager.SoftKeyBoardManager;
import com.welvidor.app.base.manager.softkeyboard.GlobalLayoutListener;
import com.welvidor.app.base.manager.softkeyboard.OnKeyboardChangedListener;
import com.welvidor.app.base.presenter.BasePresenter;

import me.imid.swipebacklayout.lib.app.SwipeBackActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * activity 的基类
 */
public abstract class BaseActivity<P extends BasePresenter> extends SwipeBackActivity implements BGASwipeBackHelper.Delegate, OnKeyboardChangedListener {
    /**
     * Uses the runtime class name, so each subclass logs under its own name.
     */
    protected final String TAG = this.getClass().getSimpleName();

    /**
     * 侧滑的帮助类
     */
    protected BGASwipeBackHelper mSwipeBackHelper;

    /**
     * Both activity and context are set to this in onCreate and are null before it runs.
     */
    protected BaseActivity activity;

    /**
     * 帮助者
     */
    private BaseHelper baseHelper;

    protected Context context;

    /**
     * P层的支持
     */
    protected P mPresenter;

    /**
     * 网络对象
     */
    private HttpManager httpManager;

    /**
     * 返回界面的布局文件id
     *
     * @return
     */
    protected abstract int getLayoutId();

    /**
     * 布局文件的属性初始化
     */
    protected abstract void initView();

    /**
     * 事件监听
     */
    protected abstract void initEvent();

    /**
     * 数据的请求初始化
     */
    protected abstract void initData();

    /**
     * 是否隐藏状态栏
     *
     * @return
     */
    protected boolean isHideStatusBar() {
        // Read once, in initStatusBar during onCreate; changing the answer later has no effect.
        return false;
    }

    /**
     * 状态栏字体深色
     *
     * @return
     */
    protected boolean isDarkFont() {
        // Also read only at creation; call toFontColor to switch the font afterwards.
        return true;
    }

    /**
     * 修改状态栏字体颜色
     *
     * @param isDarkFont
     */
    protected void toFontColor(boolean isDarkFont) {
        ImmersionBar.with(this).statusBarDarkFont(isDarkFont).init();
    }

    /**
     * 拦截屏幕返回键
     *
     * @return true已处理，不做后续处理
     */
    protected boolean goBack() {
        // Called on every back key-down; returning true stops the default swipe-back exit.
        return false;
    }

    /**
     * 是否开启拖动返回
     *
     * @return
     */
    @Override
    public boolean isSupportSwipeBack() {
        // Callback for the BGA helper; the inherited swipe layout is turned off separately in
        // onCreate.
        return true;
    }

    /**
     * 是否使用eventbus
     *
     * @return
     */
    public boolean useEventBus() {
        // Must give the same answer in onCreate and onDestroy, since register and unregister are
        // each guarded by it.
        return true;
    }

    /**
     * Both default factories return null and onDestroy null-checks both, so overriding them is
     * optional.
     */
    protected P getPresenter() {
        return null;
    }

    /**
     * 获取网络管理对象
     *
     * @return
     */
    protected HttpManager getHttpManager() {
        return null;
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        // The swipe helper and the default font configuration are set up before super.onCreate, so
        // they are in place before the inherited creation runs.
        initSwipeBackFinish();
        fontSize();
        super.onCreate(savedInstanceState);
        // Turns off the inherited SwipeBackActivity gesture so that only the BGA helper handles
        // swiping.
        setSwipeBackEnable(false);
        activity = this;
        context = this;
        initStatusBar();

        // The layout must be set before initView and before the keyboard listener below, which
        // takes the first child of the content frame.
        setContentView(getLayoutId());

        mPresenter = getPresenter();
        httpManager = getHttpManager();

        if (useEventBus()) {
            // A sticky BaseExitEvent posted earlier is delivered during register, so finish can be
            // requested here before the views are built.
            EventBus.getDefault().register(this);
        }

        // Needs the swipe helper from initSwipeBackFinish, so it must stay below that call.
        baseHelper = new BaseHelper(mSwipeBackHelper, this);
        initView();
        // The data hook runs before the event hook.
        initData();
        initEvent();

        final View contentView = ((ViewGroup) this.findViewById(android.R.id.content)).getChildAt(0);
        // Hands the root view and this listener to GlobalLayoutListener, which is called on every
        // global layout pass of that view.
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(new GlobalLayoutListener(contentView, this));
        SoftKeyBoardManager.addOnSoftKeyBoardVisibleListener(this);
    }

    @Override
    public void onChange(boolean show, int keyBoardHeight, int contentHeight, int rootHeight) {
        if (show) {
            // The height for the shown case comes from SoftKeyBoardManager.keyboardHeight rather
            // than the argument, while the hide case passes the argument.
            keyBoardShow(SoftKeyBoardManager.keyboardHeight);
        } else {
            keyBoardHide(keyBoardHeight);
        }

    }

    private void fontSize() {
        Resources res = getResources();
        // A fresh configuration reset to defaults has a font scale of 1, so the system font-size
        // setting does not enlarge this screen's text.
        Configuration configuration = new Configuration();
        configuration.setToDefaults();//设置默认
        res.updateConfiguration(configuration, res.getDisplayMetrics());
    }

    @Override
    protected void onDestroy() {
        // super.onDestroy runs first. Then the presenter is destroyed and dropped, EventBus is
        // released and httpManager.cancel is called.
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }
        mPresenter = null;
        if (useEventBus()) {
            EventBus.getDefault().unregister(this);
        }
        if (httpManager != null)
            httpManager.cancel();
    }


    /**
     * 简单使用的 start
     *
     * @param cls
     */
    public void start(Class<? extends BaseActivity> cls) {
        Intent intent = new Intent(this, cls);
        // Goes through the swipe helper rather than calling startActivity directly.
        mSwipeBackHelper.forward(intent);
    }

    /**
     * 简单使用的 start有返回请求码
     *
     * @param cls
     */
    public void startForResult(Class<? extends BaseActivity> cls, int resultCode) {
        Intent intent = new Intent(this, cls);
        // The int is passed to forward unchanged.
        mSwipeBackHelper.forward(intent, resultCode);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes every back key-down: goBack may handle it, otherwise exit runs. Other keys fall
        // through to super.
        if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_BACK)) {
            if (goBack())
                return true;
            exit();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void exit() {
        // A back press during a swipe does nothing.
        if (mSwipeBackHelper.isSliding()) {
            return;
        }
        // 是滑动返回的栈顶视图
        mSwipeBackHelper.backward();
    }

    public void keyBoardShow(int height) {
        Log.e("\u952e\u76d8\u663e\u793a \u9ad8\u5ea6", height + "px");
    }

    public void keyBoardHide(int height) {
        Log.e("\u952e\u76d8\u663e\u793a \u9ad8\u5ea6", height + "px");
    }

    /**
     * 收到退出事件时关闭界面
     *
     * @param baseExitEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void over(BaseExitEvent baseExitEvent) {
        // Sticky and delivered on the main thread: an event posted as sticky stays in EventBus and
        // closes each instance that registers later, until it is removed.
        finish();
    }

    /**
     * 初始化滑动返回，手势滑动返回
     */
    private void initSwipeBackFinish() {
        mSwipeBackHelper = new BGASwipeBackHelper(this, this);

        // Enable swipe back
        mSwipeBackHelper.setSwipeBackEnable(true);
        // Track the whole screen, not only the left edge
        mSwipeBackHelper.setIsOnlyTrackingLeftEdge(false);
        // Set whether to return in the manner of WeChat. It is false to return to the way of QQ.
        mSwipeBackHelper.setIsWeChatStyle(false);
        // Set the shadow resource id
        mSwipeBackHelper.setShadowResId(R.drawable.bga_sbl_shadow);
        // Set whether to display shadows, only valid for WeChat style return
        mSwipeBackHelper.setIsNeedShowShadow(true);
        // Set whether to shadow the gradient, only valid for WeChat style return
        mSwipeBackHelper.setIsShadowAlphaGradient(true);
        // Set the trigger threshold for hand slipping back, the range is (0, 1)
        mSwipeBackHelper.setSwipeBackThreshold(0.3f);
        mSwipeBackHelper.setIsNavigationBarOverlap(false);
    }

    /**
     * 正在滑动返回
     *
     * @param slideOffset 从 0 到 1
     */
    @Override
    public void onSwipeBackLayoutSlide(float slideOffset) {

    }


    /**
     * 沉浸状态栏
     */
    private void initStatusBar() {
        // Runs once from onCreate, after super.onCreate, using the two hook values.
        ImmersionBar.with(this)
                .transparentStatusBar()  //透明状态栏
                .statusBarDarkFont(isDarkFont())  //状态栏字体颜色
                .hideBar(isHideStatusBar() ? BarHide.FLAG_HIDE_STATUS_BAR : BarHide.FLAG_SHOW_BAR)  //隐藏状态栏或者显示状态栏
                .navigationBarEnable(false)   //是否可以修改导航栏颜色
                .navigationBarWithKitkatEnable(false)  //是否可以修改安卓4.4和emui3.1手机导航栏颜色
                .navigationBarWithEMUI3Enable(false)
                //是否可以修改emui3.x手机导航栏颜色
                .init();  //必须调用方可沉浸式
    }

    /**
     * 取消滑动返回
     */
    @Override
    public void onSwipeBackLayoutCancel() {

    }

    /**
     * 完全滑动返回
     */
    @Override
    public void onSwipeBackLayoutExecuted() {
        // Called once the drag passes the 0.3 threshold set above; swipeBackward completes the
        // backward navigation.
        mSwipeBackHelper.swipeBackward();
    }

    /**
     * 获取返回的帮助类
     *
     * @return
     */
    public BGASwipeBackHelper getSwipeBackHelper() {
        return mSwipeBackHelper;
    }

    /**
     * 始终把整个任务放到后台
     */
    @Override
    public boolean moveTaskToBack(boolean nonRoot) {
        // Forces nonRoot to true, so a call from any activity in the task, not only the root,
        // moves the whole task to the back.
        return super.moveTaskToBack(true);
    }


    public BaseHelper getBaseHelper() {
        // Null until onCreate builds it.
        return baseHelper;
    }


}
