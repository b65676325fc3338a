/*
 * Builds the merchant home screen: a three-column grid of feature tiles, a header with store name,
 * role and fan count, and exit handling. initData merges the account's permitted functions and app
 * menu list with one extra exit entry. The adapter labels each tile from the menu list and enables
 * it only if the permitted list contains that menu. onResume refreshes the header and unread
 * count, while sticky EventBus subscribers for IM login and incoming chats drive the chat tile's
 * red dot. The back action and the exit tile share one menu: background, logout or cancel.
 */
package com.welvidor.app.store.view.activity;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belletor.chat.event.GroupChatEvent;
import com.belletor.chat.event.SingleChatEvent;
import com.lzy.okgo.OkGo;
import com.welvidor.app.assembly.data.bean.RadioBean;
import com.welvidor.app.assembly.util.DesktopUtil;
import com.welvidor.app.base.util.NumberUtil;
import com.welvidor.app.base.util.ObjectUtil;
import com.welvidor.app.base.util.StatusBarUtil;
import com.welvidor.app.base.util.ToastUtil;
import com.welvidor.app.base.view.BaseActivity;
import com.welvidor.app.base.widget.recycler.RecyclerBaseHolder;
import com.welvidor.app.base.widget.recycler.RecyclerCommonAdapter;
import com.welvidor.app.common.Common;
import com.welvidor.app.common.callback.BaseCallback;
import com.welvidor.app.common.data.res.chat.ChatNoReadCount;
import com.welvidor.app.common.event.IMLoginSuccessEvent;
import com.welvidor.app.common.manager.CommonHttpManager;
import com.welvidor.app.common.manager.DialogManager;
import com.welvidor.app.common.manager.TrajectoryManager;
import com.welvidor.app.common.view.dialog.MenuDialog;
import com.welvidor.app.common.view.dialog.OpusDialog;
import com.welvidor.app.store.R;
import com.welvidor.app.store.Store;
import com.welvidor.app.store.Url;
import com.welvidor.app.store.data.bean.StoreHomeBean;
import com.welvidor.app.store.data.res.PowerRes;
import com.welvidor.app.store.data.res.StoreLoginRes;
import com.welvidor.app.store.manager.StoreInfoManager;
import com.welvidor.app.store.manager.StorePushReceiveManager;
import com.welvidor.app.store.view.activity.chat.StoreChatHomeActivity;
import com.welvidor.app.store.view.activity.opus.StoreOpusArticleActivity;
import com.welvidor.app.store.view.activity.opus.StoreOpusListActivity;
import com.welvidor.app.store.view.activity.opus.StoreOpusVideoActivity;
import com.welvidor.app.store.view.activity.people.StorePeopleActivity;
import com.welvidor.app.store.view.activity.setting.StoreSettingActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class StoreHomeActivity extends BaseActivity implements View.OnClickListener {

    private RecyclerView mainRV;
    private StoreHomeAdapter adapter;
    private TextView peopleNameTV;
    private TextView storeNameTV;
    private TextView fanTV;
    private StoreInfoManager storeInfoManager;
    private TrajectoryManager trajectoryManager;
    private DialogManager dialogManager;
    /**
     * Holds the account's full app menu plus the exit entry; getAppMenu searches it by pid to find
     * each tile's label.
     */
    private List<PowerRes> appPower;

    private StoreHomeBean.OnStoreHomeBeanListener helpListener = new StoreHomeBean.OnStoreHomeBeanListener() {
        @Override
        public void onClick() {
            // Opens help with id 2 through the swipe-back helper.
            StoreHelpActivity.open(context, mSwipeBackHelper, 2);
        }
    };

    private StoreHomeBean.OnStoreHomeBeanListener manageListener = new StoreHomeBean.OnStoreHomeBeanListener() {
        @Override
        public void onClick() {
            dialogManager.hint("请在PC端merchant.example网站商家入口进行登录操作");
        }
    };

    private StoreHomeBean.OnStoreHomeBeanListener exitListener = new StoreHomeBean.OnStoreHomeBeanListener() {
        @Override
        public void onClick() {
            // Choices are handled by list position, not by the bean ids, so positions 0, 1 and 2
            // mean background, logout and cancel.
            List<RadioBean> list = new ArrayList<>();
            list.add(new RadioBean("0", "退到后台"));
            list.add(new RadioBean("1", "退出登录"));
            list.add(new RadioBean("", "取消"));
            dialogManager.menu("退出商家登录后，您将无法收到“店话”消息提醒，是否确定退出？", list, new MenuDialog.OnMenuDialogListener() {
                @Override
                public void onInitItem(int position, TextView textView, RadioBean bean) {
                    // Only the cancel item at position 2 gets the store's main text color.
                    if (position == 2) {
                        textView.setTextColor(getResources().getColor(R.color.col_store_main));
                    }
                }

                @Override
                public void onItemClick(int position, RadioBean bean) {
                    switch (position) {
                        case 0:
                            // Sends the task to the background after a 200 ms delay posted on the
                            // store name view, not immediately.
                            storeNameTV.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    moveTaskToBack(true);
                                }
                            }, 200);
                            break;
                        // Cancel, at position 2, has no case, so choosing it triggers nothing
                        // here.
                        case 1:
                            requestLoginOut();
                            break;
                    }
                }
            });
        }
    };

    private CommonHttpManager commonHttpManager;
    private OpusDialog opusDialog;
    private StoreHomeBean.OnStoreHomeBeanListener opusListener = new StoreHomeBean.OnStoreHomeBeanListener() {
        @Override
        public void onClick() {
            // The dialog is built on the first tap and reused on later ones; its article and video
            // callbacks open the matching opus screens.
            if (opusDialog == null) {
                opusDialog = new OpusDialog(StoreHomeActivity.this);
                opusDialog.setOnOpusArticleActivityListener(new OpusDialog.OnOpusArticleActivityListener() {
                    @Override
                    public void onArticle() {
                        start(StoreOpusArticleActivity.class);
                    }

                    @Override
                    public void onVideo() {
                        start(StoreOpusVideoActivity.class);
                    }
                });
            }
            opusDialog.show();
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_store_home;
    }

    @Override
    protected void initView() {
        mainRV = findViewById(R.id.act_store_home);
        StatusBarUtil.statusBarLightMode(this);
        peopleNameTV = findViewById(R.id.act_store_home_people_name);
        storeNameTV = findViewById(R.id.act_store_home_store_name);
        fanTV = findViewById(R.id.act_store_home_fan);
        // With three columns, the nine tiles from getHomeBean form three rows of three.
        GridLayoutManager manager = new GridLayoutManager(this, 3);
        mainRV.setLayoutManager(manager);
        dialogManager = Store.getDialogManager(this);
    }

    @Override
    protected void initData() {
        List<PowerRes> sysMerchantFunction = Store.getAccount().getMerchantInfo().getStaff().getSysMerchantFunction();
        appPower = Store.getAccount().getAppMenuList();
        // The same exit PowerRes instance is appended to both lists. The exit tile, id 0, can then
        // take its label from appPower and count as permitted through ownPower.contains.
        PowerRes power = new PowerRes(0, "退出", 1);
        sysMerchantFunction.add(power);
        appPower.add(power);
        adapter = new StoreHomeAdapter(this);
        // The permitted list must be set before tiles bind, because onInitData reads ownPower for
        // every item.
        adapter.setOwnPower(sysMerchantFunction);
        adapter.setDataList(getHomeBean());
        adapter.notifyDataSetChanged();
        commonHttpManager = new CommonHttpManager();
        storeInfoManager = new StoreInfoManager(this);
        trajectoryManager = new TrajectoryManager(this);
    }

    /**
     * Tile order matters: setChatPoint targets index 4, which is the chat tile with id 269 (0
     * people, 1 add, 2 update, 3 score, 4 chat). Each id is looked up as a pid in appPower for the
     * tile's label.
     */
    private List<StoreHomeBean> getHomeBean() {
        List<StoreHomeBean> list = new ArrayList<>();
        list.add(new StoreHomeBean(260, R.drawable.select_store_home_people, StorePeopleActivity.class));
        // A tile built with a listener runs it on tap; a tile built with a class starts that
        // activity.
        list.add(new StoreHomeBean(261, R.drawable.select_store_home_opus_add, opusListener));
        list.add(new StoreHomeBean(262, R.drawable.select_store_home_opus_update, StoreOpusListActivity.class));
        list.add(new StoreHomeBean(263, R.drawable.select_store_home_score, StoreScoreActivity.class));
        list.add(new StoreHomeBean(269, R.drawable.select_store_home_chat, StoreChatHomeActivity.class));
        list.add(new StoreHomeBean(267, R.drawable.select_store_home_setting, StoreSettingActivity.class));
        list.add(new StoreHomeBean(0, R.drawable.select_store_home_exit, exitListener));
        list.add(new StoreHomeBean(268, R.drawable.select_store_home_manage, manageListener));
        list.add(new StoreHomeBean(265, R.drawable.select_store_home_help, helpListener));
        return list;
    }

    @Override
    protected void initEvent() {
        mSwipeBackHelper.setSwipeBackEnable(false);
        findViewById(R.id.act_store_home_fan_root).setOnClickListener(this);
        // The adapter is created in initData, so that method must already have run for this to
        // attach a filled grid.
        mainRV.setAdapter(adapter);
        // Audit hints may appear as soon as the screen opens; device info is uploaded once here.
        showDataHint();
        trajectoryManager.uploadDeviceInfo();
    }

    /**
     * Sets the role label by merchant type: type 1 shows a fixed owner label, type 2 shows the
     * staff member's display name, and any other type keeps the previous text. Because onResume
     * calls this, the header refreshes each time the screen returns.
     */
    private void updateData() {
        storeNameTV.setText(Store.getStoreEnter().getName());
        switch (Store.getStore().getMerchantType()) {
            case 1:
                peopleNameTV.setText("店主");
                break;
            case 2:
                peopleNameTV.setText(Store.getStore().getStaff().getShowName());
                break;
        }
        fanTV.setText(NumberUtil.formatMax(Store.getStore().getStore().getFocuson()));
    }

    @Override
    protected boolean goBack() {
        // Routes the back action to the same menu as the exit tile and reports it handled by
        // returning true.
        exitListener.onClick();
        return true;
    }

    @Override
    public void onClick(View view) {
        // This listener is registered only on the fan area in initEvent, so every call here opens
        // the fan list.
        start(StoreFanActivity.class);
    }

    private void requestLoginOut() {
        // Sends the store's user name as userId and tags the request with this activity. Success
        // calls exitLogin with false; failure shows the returned error in a toast.
        OkGo.<Object>post(Url.storeLoginOut())
                .tag(this)
                .params("userId", Store.getStore().getUserName())
                .execute(new BaseCallback<Object>() {
                    @Override
                    protected void onFail(String error) {
                        ToastUtil.show(error);
                    }

                    @Override
                    protected void onSuccess(Object o) {
                        Store.exitLogin(context, false);
                    }
                });
    }

    private class StoreHomeAdapter extends RecyclerCommonAdapter<StoreHomeBean> {

        private List<PowerRes> ownPower;

        public StoreHomeAdapter(Context context) {
            super(context);
        }

        @Override
        protected int getLayoutId() {
            return R.layout.adapter_store_home;
        }

        /**
         * Example: bean id 263 finds the PowerRes with pid 263 in appPower and takes its name as
         * the tile text. The tile is enabled if ownPower contains that object under PowerRes
         * equality.
         */
        @Override
        protected void onInitData(final StoreHomeBean bean, int position, RecyclerBaseHolder holder) {
            PowerRes menu = getAppMenu(bean.getId());
            TextView txtTV = (TextView) holder.getView(R.id.ada_store_home_txt);
            txtTV.setText(menu.getName());
            ImageView imgI = (ImageView) holder.getView(R.id.ada_store_home_img);
            imgI.setImageResource(bean.getImg());

            // Permission is computed once at bind time and captured by the click listener, so
            // later changes to ownPower only apply after the tile is bound again.
            boolean isPower = ownPower.contains(menu);

            holder.getView(R.id.ada_store_home).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!isPower) {
                        dialogManager.hint("您没有该模块权限 请联系管理员开通");
                        return;
                    }
                    // Tiles with no listener fall back to starting their activity class.
                    if (bean.getListener() == null) {
                        start(bean.getaClass());
                    } else {
                        bean.getListener().onClick();
                    }
                }
            });
            // The selected state mirrors permission, and the red dot shows only when the tile is
            // permitted and its bean flag is set.
            holder.setSelect(R.id.ada_store_home, isPower);
            holder.setShow(R.id.ada_store_home_red_point, isPower && bean.isRedPoint());
        }

        /**
         * Scans linearly and returns the first entry whose pid matches, comparing int values; it
         * returns null when none matches.
         */
        private PowerRes getAppMenu(int pid) {
            for (PowerRes menu : appPower) {
                if (menu.getPid().intValue() == pid) {
                    return menu;
                }
            }

            return null;
        }

        public void setOwnPower(List<PowerRes> ownPower) {
            this.ownPower = ownPower;
        }

        public void setChatPoint(boolean show) {
            // Index 4 is the chat tile, and notifyItemChanged rebinds only that tile.
            dataList.get(4).setRedPoint(show);
            notifyItemChanged(4);
        }
    }

    private void showDataHint() {
        StoreLoginRes account = Store.getAccount();
        // Shows nothing when the audit record or its state is missing. States "2" and "5" hand the
        // dialog manager to storeInfoManager.updateInfo, state "1" shows an approved hint, and any
        // other state does nothing.
        if (ObjectUtil.isNull(account.getAuditMerchantRecordVdo())
                || ObjectUtil.isNull(account.getAuditMerchantRecordVdo().getAuditState())) {
            return;
        }
        if (account.getAuditMerchantRecordVdo().getAuditState().equals("2")
                || account.getAuditMerchantRecordVdo().getAuditState().equals("5")) {
            storeInfoManager.updateInfo(dialogManager);
        } else if (account.getAuditMerchantRecordVdo().getAuditState().equals("1")) {
            dialogManager.hint("您的资料已审核通过");
        }
    }

    private void requestNoRead() {
        // Without an IM id, the desktop badge is cleared and no request is made.
        if (TextUtils.isEmpty(Common.getImId())) {
            DesktopUtil.clear(this);
            return;
        }
        commonHttpManager.getNoReadCount(new BaseCallback<ChatNoReadCount>() {
            @Override
            protected void onSuccess(ChatNoReadCount res) {
                // Example: a sum of 3 turns the chat dot on and sets the badge to 3; a sum of 0
                // turns the dot off and sets the badge to 0. Failures are ignored, leaving the
                // previous state.
                adapter.setChatPoint(res.getSumCount() > 0);
                DesktopUtil.add(context, res.getSumCount().intValue());
            }

            @Override
            protected void onFail(String error) {

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        updateData();
        requestNoRead();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels requests made through commonHttpManager, which is created in initData.
        commonHttpManager.cancel();
    }


    /**
     * As a sticky subscriber, this also receives the latest sticky login event posted before
     * registration. It then refreshes unread counts and processes pending notification data.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onIMLoginSuccessEvent(IMLoginSuccessEvent event) {
        requestNoRead();
        requestNotifyData();
    }

    private void requestNotifyData() {
        // Passes notification data held by Common to the store push handler.
        new StorePushReceiveManager(this).dealData(Common.getNotifyData());
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onSingleEvent(SingleChatEvent event) {
        // Any incoming single or group chat lights the chat dot right away, with no server count;
        // the next requestNoRead replaces it with the server's result.
        adapter.setChatPoint(true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onGroupEvent(GroupChatEvent event) {
        adapter.setChatPoint(true);
    }
}
