/*
 * Wires an activity's load-state view and optional RecyclerView to a data callback. init finds
 * both views by fixed ids and hooks the load view's retry click to start. When an adapter is
 * given, it also sets a linear layout manager and the adapter on the list. start asks the listener
 * for data; showing results and states is left to the caller through getLoadView and getRecycler.
 */
package com.welvidor.app.assembly.manager;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welvidor.app.assembly.R;
import com.welvidor.app.assembly.view.widget.LoadView;
import com.welvidor.app.base.view.BaseActivity;
import com.welvidor.app.base.view.BaseFragment;
import com.welvidor.app.base.widget.recycler.RecyclerBaseAdapter;

public class LoadManager {
    private Context context;
    private BaseActivity activity;
    private BaseFragment fragment;
    private LoadView loadView;
    private RecyclerView recycler;
    private RecyclerBaseAdapter adapter;
    // 回调接口
    private OnLoadListener listener;

    //###################################### 初始化 ####################################
    public LoadManager(BaseActivity a) {
        activity = a;
        this.context = a;
    }

    /**
     * @param adapter  设定适配器
     */
    public void init(RecyclerBaseAdapter adapter, OnLoadListener listener) {
        // Views must be found before initLoad and initRecycler use them; the layout needs views
        // with the ids act_assembly_load and act_assembly_recycler.
        this.adapter = adapter;
        this.listener = listener;
        initView();
        initLoad();
        initRecycler();
    }

    /**
     * 无适配器时调用
     * @param listener 回调接口
     */
    public void init(OnLoadListener listener) {
        // The recycler is still looked up but gets neither a layout manager nor an adapter.
        this.listener = listener;
        initView();
        initLoad();
    }

    /**
     * 初始化组件
     */
    private void initView() {
        if (activity != null) {
            loadView = activity.findViewById(R.id.act_assembly_load);
            recycler = activity.findViewById(R.id.act_assembly_recycler);
        } else {
            loadView = fragment.getView().findViewById(R.id.act_assembly_load);
            recycler = fragment.getView().findViewById(R.id.act_assembly_recycler);
        }
    }

    /**
     * 加载控件
     */
    private void initLoad() {
        loadView.setOnClickAgainListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                start();
            }
        });
    }

    /**
     * 初始化列表控件
     */
    private void initRecycler() {
        recycler.setLayoutManager(new LinearLayoutManager(context));
        recycler.setAdapter(adapter);
    }

    /**
     * 开始方法(供外部调用)
     */
    public void start() {
        // Requires an init call first, since listener is null until then.
        listener.getData();
    }

    /**
     * 获取加载控件
     */
    public LoadView getLoadView() {
        return loadView;
    }

    public RecyclerView getRecycler() {
        return recycler;
    }

    /**
     * 数据接口
     */
    public interface OnLoadListener {
        void getData();
    }
}
