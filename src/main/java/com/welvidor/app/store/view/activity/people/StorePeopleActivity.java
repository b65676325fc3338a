/*
 * Shows the store's staff page by page and gives each row an edit menu. PageManager runs the
 * paging and fetches each page through getData, which requests the staff list and passes the rows
 * and total back, or sets the empty state when a page has no rows. Tapping a row's menu button
 * stores selectPos in the adapter and builds the RadioDialog options. onRadioSelect then reads
 * that person through getSelectPeople to confirm a leave or to open the permission, edit or
 * password screens. The list restarts through pageManager.start() on a load-view retry click,
 * after a successful leave, and when a StorePeopleListUpdateEvent arrives.
 */
package com.welvidor.app.store.view.activity.people;

import android.content.Context;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lzy.okgo.OkGo;
import com.welvidor.app.assembly.data.bean.RadioBean;
import com.welvidor.app.assembly.manager.PageManager;
import com.welvidor.app.assembly.view.dialog.ConfirmDialog;
import com.welvidor.app.assembly.view.dialog.RadioDialog;
import com.welvidor.app.assembly.view.widget.LoadView;
import com.welvidor.app.assembly.view.widget.TitleView;
import com.welvidor.app.base.util.ToastUtil;
import com.welvidor.app.base.view.BaseActivity;
import com.welvidor.app.base.widget.recycler.RecyclerBaseHolder;
import com.welvidor.app.base.widget.recycler.RecyclerCommonAdapter;
import com.welvidor.app.common.callback.DialogCallback;
import com.welvidor.app.common.callback.LoadCallback;
import com.welvidor.app.common.manager.DialogManager;
import com.welvidor.app.store.R;
import com.welvidor.app.store.Store;
import com.welvidor.app.store.Url;
import com.welvidor.app.store.data.res.StorePeopleChildRes;
import com.welvidor.app.store.data.res.StorePeopleRes;
import com.welvidor.app.store.event.StorePeopleListUpdateEvent;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 员工列表
 */
public class StorePeopleActivity extends BaseActivity implements
        RadioDialog.OnRadioDialogListener
        , PageManager.OnPagingAssemblyListener, View.OnClickListener {

    private RecyclerView mainRV;
    private LoadView loadView;
    private SmartRefreshLayout refresh;

    private RadioDialog menu;
    /**
     * The menu options are rebuilt in showMenu for each row whose menu is opened.
     */
    private List<RadioBean> menuBean;
    private PageManager pageManager;
    private TitleView titleView;
    private StorePeopleAdapter adapter;
    private DialogManager dialogManager;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_store_people;
    }

    @Override
    protected void initView() {
        mainRV = findViewById(R.id.act_store_people_main);
        loadView = findViewById(R.id.act_store_people_load);
        refresh = findViewById(R.id.act_store_people_refresh);

        menu = new RadioDialog(this);
        dialogManager = new DialogManager(this);
        pageManager = new PageManager(this);
        titleView = new TitleView(this)
                .setWhiteTheme("员工列表")
                .addRightTxt("新增", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        start(StorePeopleAddActivity.class);
                    }
                });
        loadView.loadFinish();
    }

    @Override
    protected void initData() {
        adapter = new StorePeopleAdapter(this);
        menuBean = new ArrayList<>();
        menu.setTitle("员工编辑");
        menu.setOnRadioDialogListener(this);
    }

    @Override
    protected void initEvent() {
        loadView.setOnClickAgainListener(this);
        loadView.setEmptyHint("还没有添加员工哟");
        mainRV.setLayoutManager(new LinearLayoutManager(this));
        pageManager.setAdapter(adapter);
        pageManager.setRefresh(false);
        pageManager.setRecycler(mainRV);
        pageManager.setOnPagingAssemblyListener(this);
        pageManager.setLoadView(loadView);
        pageManager.setRefresh(refresh);
        // Paging begins here. Each page request goes through getData.
        pageManager.start();
    }

    private void requestData(int pageNum) {
        // Filters are staffType 2 and isdel 0, with 25 rows per page. The trailing true makes each
        // value replace any earlier value under the same key.
        OkGo.<StorePeopleRes>get(Url.storePeopleList())
                .tag(this)
                .params("staffType", 2, true)
                .params("pageNum", pageNum, true)
                .params("pageSize", 25, true)
                .params("isdel", 0, true)
                .execute(new LoadCallback<StorePeopleRes>(loadView) {
                    @Override
                    protected void onSuccess(Integer code, String msg, StorePeopleRes res) {
                        // getRows() must not be null. An empty page switches loadView to its empty
                        // state and skips pageManager.updateData entirely.
                        if (res.getRows().size() <= 0) {
                            loadView.setEmptyState();
                        } else {
                            loadView.loadFinish();
                            Log.e("size", res.getRows().size() + "-");
                            // The page's rows and the server's total count go to pageManager.
                            pageManager.updateData(res.getRows(), res.getTotal());
                        }
                    }
                });
    }

    @Override
    public void onRadioSelect(RadioBean bean) {
        // The keys match those built in showMenu: "1" asks for confirmation and then requests a
        // leave, "2" and "4" open the show screen in permission or password mode, and "3" opens
        // the edit screen.
        switch (bean.getKey()) {
            case "1":
                dialogManager.confirm("确定要离职吗？", new ConfirmDialog.OnConfirmDialogListener() {
                    @Override
                    public void onConfirm() {
                        requestLeave();
                    }

                    @Override
                    public void onCancel() {

                    }
                });
                break;
            case "2":
                // Each branch relies on selectPos having been set by the row's menu tap before the
                // menu was shown.
                StorePeopleShowActivity.open(this, adapter.getSelectPeople(), StorePeopleShowActivity.TYPE_POWER);
                break;
            case "3":
                StorePeopleEditActivity.open(this, adapter.getSelectPeople());
                break;
            case "4":
                StorePeopleShowActivity.open(this, adapter.getSelectPeople(), StorePeopleShowActivity.TYPE_PASSWORD);
                break;
        }
    }

    @Override
    public void getData(int pageNum) {
        requestData(pageNum);
    }

    @Override
    public void onClick(View v) {
        // The only view given this listener is loadView's retry action, which restarts paging.
        pageManager.start();
    }

    private class StorePeopleAdapter extends RecyclerCommonAdapter<StorePeopleChildRes> {

        /**
         * It is -1 until a menu button is tapped. getSelectPeople indexes the data list with it,
         * so it must be set first.
         */
        private int selectPos = -1;

        public StorePeopleAdapter(Context context) {
            super(context);
        }

        @Override
        protected int getLayoutId() {
            return R.layout.adapter_store_people;
        }

        @Override
        protected void onInitData(StorePeopleChildRes peopleRes, int position, RecyclerBaseHolder holder) {
            holder.setText(R.id.ada_store_people_name, peopleRes.getStaffName());
            holder.setText(R.id.ada_store_people_phone, peopleRes.getStaffPhone());
            holder.setImageCircle(R.id.ada_store_people_icon, peopleRes.getLogoUrl(), R.mipmap.img_user_default);
            // selectPos changes on a menu tap without any notify call, so the highlight only shows
            // once a row is bound again.
            holder.setSelect(R.id.ada_store_people, selectPos == position);
            holder.getView(R.id.ada_store_people).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the row itself opens the person in TYPE_SHOW mode and does not touch
                    // selectPos.
                    StorePeopleShowActivity.open(context, peopleRes, StorePeopleShowActivity.TYPE_SHOW);
                }
            });
            holder.getView(R.id.ada_store_people_menu).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // position is the bind-time index captured by this listener, and it drives
                    // both the highlight and getSelectPeople.
                    selectPos = position;
                    showMenu(peopleRes, position);
                }
            });
        }

        public void setSelectPos(int selectPos) {
            this.selectPos = selectPos;
        }

        public StorePeopleChildRes getSelectPeople() {
            return getDataList().get(selectPos);
        }
    }

    private void showMenu(StorePeopleChildRes res, int position) {
        // The list is cleared so options from the row opened before do not carry over.
        menuBean.clear();
        // When the row's userId equals the store's own pid, leaving, permission and password editing
        // are left out. Only "修改员工信息" is offered.
        if (!res.getUserId().equals(Store.getStore().getPid())) {
            menuBean.add(new RadioBean("1", "离职"));
            menuBean.add(new RadioBean("2", "修改操作权限"));
            menuBean.add(new RadioBean("4", "修改登录密码"));
        }
        menuBean.add(new RadioBean("3", "修改员工信息"));
        menu.setDataList(menuBean);
        // The staff name replaces the "员工编辑" title set in initData, so each open shows the chosen
        // person.
        menu.setTitle(res.getStaffName());
        menu.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pending requests tagged with this activity are cancelled so their callbacks do not touch
        // a destroyed screen.
        OkGo.getInstance().cancelTag(this);
    }

    @Override
    public boolean useEventBus() {
        // This turns on EventBus use for the activity, which the @Subscribe method below depends
        // on.
        return true;
    }

    /**
     * Runs on the main thread and restarts paging. sticky = true also delivers the last sticky
     * event of this type on registration.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void over(StorePeopleListUpdateEvent event) {
        pageManager.start();
    }

    private void requestLeave() {
        OkGo.<Object>post(Url.storePeopleLeave())
                .tag(this)
                .params("staffId", adapter.getSelectPeople().getPid())
                .execute(new DialogCallback<Object>(this) {
                    @Override
                    protected void onFail(String msg) {
                        ToastUtil.show(msg);
                    }

                    @Override
                    protected void onSuccess(Object result) {
                        // After a successful leave the list restarts from the beginning, so the
                        // departed staff drops out.
                        pageManager.start();
                        ToastUtil.show("离职成功");
                    }
                });
    }
}
