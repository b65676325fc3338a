/*
 * Lists help questions of one type in a RecyclerView, filled from the server and followed by one
 * local entry. The type comes from setData (default 1); loadData runs requestData, whose
 * LoadCallback drives loadView's states and fills the adapter on success. requestData uses the
 * httpManager field, which is assigned only inside getHttpManager.
 */
package com.welvidor.app.common.view.fragment;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welvidor.app.assembly.view.widget.LoadView;
import com.welvidor.app.base.view.BaseActivity;
import com.welvidor.app.base.view.LazyLoadFragment;
import com.welvidor.app.common.R;
import com.welvidor.app.common.adapter.HelpAdapter;
import com.welvidor.app.common.callback.LoadCallback;
import com.welvidor.app.common.data.res.HelpRes;
import com.welvidor.app.common.manager.CommonHttpManager;

import java.util.List;

public class HelpFragment extends LazyLoadFragment {
    /**
     * Also the argument key under which setData stores the type.
     */
    private final String TAG = "HelpFragment";
    private LoadView loadView;
    private CommonHttpManager httpManager;
    private RecyclerView mainRV;
    private HelpAdapter adapter;
    private int type;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_help;
    }

    @Override
    protected void initView() {
        // Views are looked up from the fragment's inflated root.
        loadView = (LoadView) getView().findViewById(R.id.fra_help_load);
        mainRV = (RecyclerView) getView().findViewById(R.id.fra_help_main);
    }

    @Override
    protected void initData() {
        // Defaults to type 1 when no type was stored.
        type = getArguments().getInt(TAG, 1);

        adapter = new HelpAdapter((BaseActivity) getActivity());

    }

    @Override
    protected void initEvent() {
        mainRV.setLayoutManager(new LinearLayoutManager(getActivity()));
        mainRV.setAdapter(adapter);
    }

    private void requestData() {
        // The LoadCallback is bound to loadView and reaches onLoadSuccess only with the server
        // list.
        httpManager.getHelpList(type, null, new LoadCallback<List<HelpRes>>(loadView) {
            @Override
            protected void onLoadSuccess(List<HelpRes> data) {
                // Local entry appended after the server list, marked by id "-1"
                HelpRes res = new HelpRes();
                res.setId("-1");
                res.setQuestion("接受不到消息通知？");
                data.add(res);
                // Replaces the adapter's contents with the server list plus the appended entry.
                adapter.setDataList(data);
            }
        });
    }


    @Override
    public CommonHttpManager getHttpManager() {
        // Each call creates a new manager and replaces the field, so requestData uses the most
        // recent one.
        return httpManager = new CommonHttpManager();
    }

    /**
     * Returns this so it can be chained, e.g. new HelpFragment().setData(2).
     */
    public HelpFragment setData(int type) {
        Bundle bundle = new Bundle();
        bundle.putInt(TAG, type);
        setArguments(bundle);
        return this;
    }

    @Override
    protected void loadData() {
        requestData();
    }
}
