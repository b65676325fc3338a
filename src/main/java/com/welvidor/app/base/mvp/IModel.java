package com.welvidor.app.base.mvp;

/**
 * M层
 */
public interface IModel {

    /**
     * 界面销毁时取消还在进行的请求
     */
    void onDestroy();
}
