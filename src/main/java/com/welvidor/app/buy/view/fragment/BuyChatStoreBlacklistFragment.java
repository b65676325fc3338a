/*
 * Shows the stores the user has blacklisted, loaded page by page through BuyHttpManager into
 * pageLoadManager. Tapping a store records its position and opens that store's service settings by
 * store id. Removing a store sends a service update and, on success, reloads the list from the
 * start. A sticky BuyChatServiceBlackListUpdateEvent also reloads the list, while the inherited
 * ChatContactListUpdateEvent handler is overridden to do nothing.
 */
package com.welvidor.app.buy.view.fragment;

import android.view.View;

import com.belletor.chat.res.ChatFriendRes;
import com.welvidor.app.base.manager.HttpManager;
import com.welvidor.app.base.util.ToastUtil;
import com.welvidor.app.base.view.BaseActivity;
import com.welvidor.app.buy.data.res.BuyChatServiceRes;
import com.welvidor.app.buy.event.BuyChatServiceBlackListUpdateEvent;
import com.welvidor.app.buy.manager.BuyHttpManager;
import com.welvidor.app.buy.view.activity.chat.BuyChatServiceSettingActivity;
import com.welvidor.app.common.callback.BaseCallback;
import com.welvidor.app.common.callback.DialogCallback;
import com.welvidor.app.common.data.res.PageRes;
import com.welvidor.app.common.event.ChatContactListUpdateEvent;
import com.welvidor.app.common.view.fragment.ChatBlacklistFragment;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BuyChatStoreBlacklistFragment extends ChatBlacklistFragment {

    /**
     * Created in getHttpManager and null until that runs.
     */
    private BuyHttpManager buyHttpManager;

    @Override
    protected void initEvent() {
        super.initEvent();
        pageLoadManager.getLoadView().setEmptyHint("还没有店铺被您加入黑名单");
    }

    @Override
    protected void requestData(int page) {
        buyHttpManager.buyStoreBlackList(page, new BaseCallback<PageRes<BuyChatServiceRes>>() {
            @Override
            protected void onSuccess(PageRes<BuyChatServiceRes> res) {
                pageLoadManager.updateData(res.getContent(), res.getTotalCount());
            }

            @Override
            protected void onFail(String msg) {
                pageLoadManager.fail();
            }
        });
    }

    @Override
    protected void toFriendSetting(ChatFriendRes item, int clickPos) {
        // The position is stored in the inherited clickPos before the settings screen opens.
        this.clickPos = clickPos;
        // The cast assumes every item is a BuyChatServiceRes, which is the type requestData loads.
        BuyChatServiceRes buyChatServiceRes = (BuyChatServiceRes) item;
        BuyChatServiceSettingActivity.open((BaseActivity) getActivity(), buyChatServiceRes.getStoreId());
    }

    @Override
    protected void removeBlackList(ChatFriendRes item) {
        BuyChatServiceRes buyChatServiceRes = (BuyChatServiceRes) item;
        // A detached View, marked as selected, is created only for this call. buyServiceUpdate
        // receives it together with the store id and a null argument.
        View view = new View(getActivity());
        view.setSelected(true);
        buyHttpManager.buyServiceUpdate(buyChatServiceRes.getStoreId(), null, view,
                new DialogCallback<BuyChatServiceRes>(getActivity()) {
                    @Override
                    protected void onSuccess(BuyChatServiceRes res) {
                        // The whole list is reloaded from the first page; the removed row is not
                        // deleted locally.
                        pageLoadManager.start();
                    }

                    @Override
                    protected void onFail(String msg) {
                        ToastUtil.show(msg);
                    }
                });
    }

    /**
     * 移除成功
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onUpdateSuccess(BuyChatServiceBlackListUpdateEvent event) {
        // Because the subscription is sticky, an event posted before this fragment registered is
        // still delivered once it does, and the reload then runs on the main thread.
        pageLoadManager.start();
    }

    /**
     * Left empty so that general contact-list updates do not reload this list; only the
     * store-specific event above does.
     */
    @Override
    public void onUpdateSuccess(ChatContactListUpdateEvent event) {

    }

    @Override
    protected HttpManager getHttpManager() {
        // The assignment inside the return also keeps the manager in buyHttpManager, which
        // requestData and removeBlackList use.
        return buyHttpManager = new BuyHttpManager();
    }
}
