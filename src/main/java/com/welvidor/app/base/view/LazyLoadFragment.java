/*
 * Delays loadData() until the fragment's first onResume for its current view. The flag is reset
 * when the view is destroyed, so a rebuilt view loads its data again.
 */
package com.welvidor.app.base.view;

import com.welvidor.app.base.presenter.BasePresenter;

/**
 * 懒加载的 fragment：第一次显示（resume）时才调用 loadData
 */
public abstract class LazyLoadFragment<P extends BasePresenter> extends BaseFragment<P> {

    /**
     * 当前的 View 是否已加载过数据
     */
    private boolean isLoaded;

    /**
     * 第一次显示时加载数据
     */
    protected abstract void loadData();

    @Override
    public void onResume() {
        super.onResume();
        // Later resumes of the same view, such as returning from another screen, skip loading.
        if (!isLoaded) {
            isLoaded = true;
            loadData();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A new view will be created without data, so the next resume must load again.
        isLoaded = false;
    }
}
