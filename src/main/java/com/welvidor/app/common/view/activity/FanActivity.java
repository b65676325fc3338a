/*
 * Paged list of followers. PageLoadManager calls getData with a page number, and getData requests
 * that page from the subclass's URL with its type and id. Success passes the page content and
 * total count back to the manager, and failure tells it to fail. Each row shows an avatar and
 * nickname, and tapping a row opens FanDetailActivity for that entry.
 */
package com.welvidor.app.common.view.activity;

import android.content.Context;
import android.view.View;

import com.welvidor.app.assembly.manager.PageLoadManager;
import com.welvidor.app.assembly.view.widget.TitleView;
import com.welvidor.app.base.widget.recycler.RecyclerBaseHolder;
import com.welvidor.app.base.widget.recycler.RecyclerCommonAdapter;
import com.welvidor.app.common.R;
import com.welvidor.app.common.callback.BaseCallback;
import com.welvidor.app.common.data.res.FanRes;
import com.welvidor.app.common.data.res.PageRes;

public abstract class FanActivity extends CommonBaseActivity implements PageLoadManager.OnPageLoadListener {

    protected static final String TAG = "FanActivity";
    /**
     * Read from the TAG extra, but requests send getId(); subclasses decide whether to return this
     * field.
     */
    protected String id;
    protected FanAdapter adapter;
    protected PageLoadManager pageLoadManager;

    @Override
    protected int getLayoutId() {
        return R.layout.view_assembly_load_refresh;
    }

    @Override
    protected void initView() {
        new TitleView(this).setWhiteTheme("粉丝列表");
    }

    @Override
    protected void initData() {
        id = getIntent().getStringExtra(TAG);
        adapter = new FanAdapter(this);
        pageLoadManager = new PageLoadManager(this);
    }

    @Override
    protected void initEvent() {
        // The adapter and this listener are wired to the manager before start is called.
        pageLoadManager.init(adapter, this);
        pageLoadManager.start();
    }

    @Override
    public void getData(int page) {
        // The same callback pattern serves every page, so the page number is the only thing that
        // changes between calls.
        commonHttpManager.getFanList(getUrl(), page, getId(), getType(), new BaseCallback<PageRes<FanRes>>() {
            @Override
            protected void onSuccess(PageRes<FanRes> res) {
                pageLoadManager.updateData(res.getContent(), res.getTotalCount());
            }

            @Override
            protected void onFail(String err) {
                pageLoadManager.fail();
            }
        });
    }

    private class FanAdapter extends RecyclerCommonAdapter<FanRes> {

        public FanAdapter(Context context) {
            super(context);
        }

        @Override
        protected int getLayoutId() {
            return R.layout.adapter_fan;
        }

        @Override
        protected void onInitData(FanRes fanRes, int position, RecyclerBaseHolder holder) {
            // Falls back to the default user image when the avatar cannot be shown.
            holder.setImageCircle(R.id.ada_fan_icon, fanRes.getHeadpic(), R.mipmap.img_user_default);
            holder.setText(R.id.ada_fan_name, fanRes.getNickname());
            holder.getView(R.id.ada_fan_root).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Hands the row's FanRes object to the detail screen.
                    FanDetailActivity.open(FanActivity.this,fanRes);
                }
            });
        }
    }

    protected abstract String getUrl();

    protected abstract int getType();

    protected abstract String getId();

}
