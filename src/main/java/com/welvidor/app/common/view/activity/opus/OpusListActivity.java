/*
 * Lists the user's works in a paged recycler, with two title-bar icons that switch the adapter
 * into a selection mode: type 0 selects works to delete, type 1 selects a work to promote as hot.
 * setMenu hides both icons and shows text button 2 as the confirm action; pressing back or calling
 * resetMenu leaves selection mode. Subclasses perform the delete and promote requests and can call
 * updateMenuState so the buttons match whether any works are loaded. initView creates pageManager,
 * initData attaches the adapter to it, and initEvent starts paging.
 */
package com.welvidor.app.common.view.activity.opus;

import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welvidor.app.assembly.manager.PageManager;
import com.welvidor.app.assembly.view.widget.LoadView;
import com.welvidor.app.assembly.view.widget.TitleView;
import com.welvidor.app.base.util.ListUtil;
import com.welvidor.app.base.util.ToastUtil;
import com.welvidor.app.base.view.BaseActivity;
import com.welvidor.app.common.R;
import com.welvidor.app.common.adapter.OpusListAdapter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.List;

/**
 * 作品列表
 */
public abstract class OpusListActivity extends BaseActivity implements PageManager.OnPagingAssemblyListener, OpusListAdapter.OnOpusListAdapterListener {
    protected LoadView loadView;
    protected PageManager pageManager;
    protected OpusListAdapter adapter;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView mainRV;
    private TitleView titleView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_opus_list;
    }

    @Override
    protected void initView() {
        loadView = findViewById(R.id.act_sale_opus_load_view);
        refreshLayout = findViewById(R.id.act_sale_opus_refresh);
        mainRV = findViewById(R.id.act_sale_opus_recycler);
        // The title ends with an empty text button that setMenu later fills through index 2. The
        // left arrow finishes the activity only when goBack has not consumed the press.
        titleView = new TitleView(this).setWhiteTheme(getTitleText())
                .setLeftClick(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!goBack()) {
                            finish();
                        }
                    }
                }).addRightBtn(R.mipmap.img_opus_list_manager_icon, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setMenu(0, "删除", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Deleting needs at least one selected work; otherwise a toast
                                // asks the user to choose one.
                                if (adapter.getDeleteData().size() > 0) {
                                    deleteData(adapter.getDeleteData());
                                } else {
                                    ToastUtil.show("请选择要删除的作品");
                                }
                            }
                        });
                    }
                }).addRightBtn(R.mipmap.img_opus_list_hot_icon, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setMenu(1, "申请热推", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Promotion uses a single id string from the adapter; an empty
                                // string means nothing is selected.
                                if (!TextUtils.isEmpty(adapter.getHotData())) {
                                    hotData(adapter.getHotData());
                                } else {
                                    ToastUtil.show("请选择要热推的作品");
                                }
                            }
                        });
                    }
                }).addRightTxt("", null);
        // "Retry" on the load view restarts paging from the beginning.
        loadView.setOnClickAgainListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pageManager.start();
            }
        });
        // pageManager is built here, not in initData, so initData can attach the adapter to it.
        pageManager = new PageManager(this);
        pageManager.setLoadView(loadView);
        pageManager.setRefresh(false);
        pageManager.setRefresh(refreshLayout);
        pageManager.setRecycler(mainRV);
        pageManager.setOnPagingAssemblyListener(this);
    }

    @Override
    protected void initData() {
        adapter = new OpusListAdapter(this);
        pageManager.setAdapter(adapter);
    }

    @Override
    protected void initEvent() {
        adapter.setOnOpusListAdapterListener(this);
        mainRV.setLayoutManager(new LinearLayoutManager(this));
        pageManager.start();
    }

    protected String getTitleText() {
        return "作品管理";
    }

    /**
     * With no data, both icons and the text button are hidden; in selection mode only the text
     * button shows; otherwise only the icons show.
     */
    protected void updateMenuState() {
        if (ListUtil.isNull(adapter.getDataList())) {
            titleView.updateRightBtn1Show(false);
            titleView.updateRightBtn2Show(false);
            titleView.updateRightTxtShow(2, false);
        } else {
            if (adapter.isEdit()) {
                titleView.updateRightBtn1Show(false);
                titleView.updateRightBtn2Show(false);
                titleView.updateRightTxtShow(2, true);
            } else {
                titleView.updateRightBtn1Show(true);
                titleView.updateRightBtn2Show(true);
                titleView.updateRightTxtShow(2, false);
            }
        }
    }

    @Override
    protected boolean goBack() {
        if (adapter.isEdit()) {
            resetMenu();
            return true;
        }
        return super.goBack();
    }

    /**
     * type 0 is delete and type 1 is hot promotion, matching the two icon handlers; the listener
     * becomes the action of text button 2.
     */
    private void setMenu(int type, String title, View.OnClickListener listener) {
        titleView.updateRightBtn1Show(false);
        titleView.updateRightBtn2Show(false);
        titleView.updateRightTxt(2, title, listener);
        adapter.setEdit(true);
        adapter.setType(type);
    }

    /**
     * Restores the icon buttons and ends selection mode; the adapter's type is left unchanged
     * until the next setMenu call.
     */
    protected void resetMenu() {
        titleView.updateRightBtn1Show(true);
        titleView.updateRightBtn2Show(true);
        titleView.updateRightTxtShow(2, false);
        adapter.setEdit(false);
    }

    protected abstract void hotData(String data);

    protected abstract void deleteData(List<String> deleteData);
}
