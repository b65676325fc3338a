/*
 * Holds a presenter's model and view. onDestroy forwards to the model and skips it when the model
 * is null.
 */
package com.welvidor.app.base.presenter;

import com.welvidor.app.base.mvp.IModel;
import com.welvidor.app.base.mvp.IView;

/**
 * P层的基类，连接 M层和 V层
 */
public class BasePresenter<M extends IModel, V extends IView> {

    protected M mModel;

    protected V mRootView;

    public BasePresenter(M model, V rootView) {
        this.mModel = model;
        this.mRootView = rootView;
    }

    /**
     * 界面销毁时调用
     */
    public void onDestroy() {
        if (mModel != null) {
            mModel.onDestroy();
        }
    }
}
