/*
 * Moves a LoadView through waiting, error, empty and finished states for one request, and tells
 * subclasses whether the result was empty or had content.
 */
package com.welvidor.app.common.callback;

import com.lzy.okgo.request.base.Request;
import com.welvidor.app.assembly.view.widget.LoadView;
import com.welvidor.app.base.network.HttpRes;
import com.welvidor.app.base.util.ListUtil;
import com.welvidor.app.base.util.ObjectUtil;
import com.welvidor.app.common.data.res.PageRes;

import java.util.List;

/**
 * 通用加载布局
 *
 * @param <D>
 */
public abstract class LoadCallback<D> extends BaseCallback<D> {

    private LoadView loadView;

    public LoadCallback(LoadView loadView) {
        this.loadView = loadView;
    }

    @Override
    public void onStart(Request<HttpRes<D>, ? extends Request> request) {
        super.onStart(request);
        if (loadView != null) {
            loadView.setWaitState();
        }
    }

    @Override
    protected void onFail(String msg) {
        // The message is the one chosen by BaseCallback, such as the server message or the network
        // or data error text.
        loadView.setErrorHint(msg);
        loadView.setErrorState();
    }

    /**
     * Left empty because BaseCallback calls this first, and the state change happens in the
     * three-argument overload that follows.
     */
    @Override
    protected void onSuccess(D data) {
    }

    @Override
    protected void onSuccess(Integer code, String msg, D data) {
        // Emptiness is judged by the page content for PageRes, by the list itself for List, and by
        // null for anything else. Each empty case shows the empty state and calls onLoadEmpty,
        // while the others finish loading and pass the data to onLoadSuccess.
        if (data instanceof PageRes) {
            //分页数据
            if (ListUtil.isNull(((PageRes) data).getContent())) {
                loadView.setEmptyState();
                onLoadEmpty();
            } else {
                loadView.loadFinish();
                onLoadSuccess(data);
            }
        } else if (data instanceof List) {
            //集合数据
            if (ListUtil.isNull((List) data)) {
                loadView.setEmptyState();
                onLoadEmpty();
            } else {
                loadView.loadFinish();
                onLoadSuccess(data);
            }
        } else {
            //不是集合
            if (ObjectUtil.isNull(data)) {
                loadView.setEmptyState();
                onLoadEmpty();
            } else {
                loadView.loadFinish();
                onLoadSuccess(data);
            }
        }
    }

    protected void onLoadSuccess(D data) {
    }

    protected void onLoadEmpty() {
    }

    protected void onLoadSuccess(Integer code, String msg, D data) {
    }
}
