/*
 * Base fragment that ties lifecycle steps to subclass hooks. onAttach keeps the host as a
 * BaseActivity, onCreate builds optional presenter and HTTP manager objects and registers with
 * EventBus when asked, and onCreateView inflates the subclass layout. onViewCreated then runs the
 * view, data and event hooks in that order, and onDestroy releases what onCreate set up. setData
 * and getSerializableData pass one Serializable through the arguments bundle under a fixed key.
 */
package com.welvidor.app.base.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import cn.bingoogolapple.swipebacklayout.BGASwipeBackHelper;

import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;
import com.welvidor.app.base.manager.HttpManager;
import com.welvidor.app.base.presenter.BasePresenter;

import java.io.Serializable;

import org.greenrobot.eventbus.EventBus;

/**
 * 所有的fragment基类
 */
public abstract class BaseFragment<P extends BasePresenter> extends Fragment {

    /**
     * A fixed string, so every subclass logs under the same tag.
     */
    protected final String TAG = "BaseFragment";

    protected BaseActivity mActivity;

    protected P mPresenter;

    /**
     * 网络请求类
     */
    private HttpManager httpManager;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the host activity is not a BaseActivity.
        mActivity = (BaseActivity) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Null by default; onDestroy null-checks both the presenter and the manager.
        mPresenter = getPresenter();

        if (useEventBus()) {
            EventBus.getDefault().register(this);
        }
        httpManager = getHttpManager();
    }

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

    protected View mRootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false, so the container is only used for layout params. mRootView stays
        // set for show and hide.
        mRootView = inflater.inflate(getLayoutId(), container, false);
        return mRootView;
    }

    protected abstract int getLayoutId();

    /**
     * 是否使用eventbus
     *
     * @return
     */
    public boolean useEventBus() {
        // Off by default, unlike BaseActivity; must give the same answer in onCreate and
        // onDestroy.
        return false;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        initData();
        initEvent();
    }

    protected abstract void initView();

    protected abstract void initData();

    protected abstract void initEvent();

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (useEventBus()) {
            EventBus.getDefault().unregister(this);
        }
        // The presenter is destroyed but the field keeps its reference, unlike in BaseActivity,
        // which clears it.
        if (mPresenter != null)
            mPresenter.onDestroy();
        if (httpManager != null)
            httpManager.cancel();
    }


    protected void start(Class<? extends BaseActivity> cls) {
        Intent intent = new Intent(getActivity(), cls);
        // Starts the activity directly, without the host's swipe helper.
        startActivity(intent);
    }

    /**
     * 显示
     */
    public void show() {
        // Does nothing before onCreateView has run.
        if (mRootView != null) {
            mRootView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 隐藏
     */
    public void hide() {
        if (mRootView != null) {
            // INVISIBLE keeps the view's layout space, so neighbouring views don't move.
            mRootView.setVisibility(View.INVISIBLE);
        }
    }


    protected BGASwipeBackHelper getBackHelper() {
        // Casts the host, so it fails if the host is not a BaseActivity or the fragment is
        // detached.
        return ((BaseActivity) getActivity()).getSwipeBackHelper();
    }

    /**
     * 显示状态栏
     */
    protected void showStatusBar() {
        ImmersionBar.with(this)
                .hideBar(BarHide.FLAG_SHOW_BAR)  //隐藏状态栏或者显示状态栏
                .navigationBarEnable(false)   //是否可以修改导航栏颜色
                .navigationBarWithKitkatEnable(false)  //是否可以修改安卓4.4和emui3.1手机导航栏颜色
                .navigationBarWithEMUI3Enable(false)
                //是否可以修改emui3.x手机导航栏颜色
                .init();  //必须调用方可沉浸式
    }

    protected void hideStatusBar() {
        ImmersionBar.with(this)
                .hideBar(BarHide.FLAG_HIDE_STATUS_BAR)  //隐藏状态栏或者显示状态栏
                .navigationBarEnable(false)   //是否可以修改导航栏颜色
                .navigationBarWithKitkatEnable(false)  //是否可以修改安卓4.4和emui3.1手机导航栏颜色
                .navigationBarWithEMUI3Enable(false)
                //是否可以修改emui3.x手机导航栏颜色
                .init();  //必须调用方可沉浸式
    }

    /**
     * 设置相关的数据参数
     *
     * @param obj
     * @return
     */
    public BaseFragment setData(Object obj) {
        // Each call replaces the arguments with a new bundle. A null or non-Serializable obj
        // leaves the bundle empty, and getSerializableData then returns null.
        Bundle bundle = new Bundle();
        if (obj instanceof Serializable) {
            // The key is the base class name, the same for every subclass.
            bundle.putSerializable(BaseFragment.class.getSimpleName(), (Serializable) obj);
        }
        setArguments(bundle);
        return this;
    }

    protected Serializable getSerializableData() {
        // getArguments is null if neither setData nor setArguments was called, and then this line
        // throws NullPointerException.
        return getArguments().getSerializable(BaseFragment.class.getSimpleName());
    }


}
