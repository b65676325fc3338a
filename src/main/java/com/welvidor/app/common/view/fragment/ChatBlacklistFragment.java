/*
 * Shows the blacklisted contacts page by page and lets the user remove one. initData creates the
 * PageLoadManager and DialogManager that initEvent and the adapter then use. The manager takes
 * this fragment as its OnPageLoadListener and asks for pages through getData, which posts the page
 * request with the host's IM id and returns the content and total count to the manager. A
 * successful removal posts a ChatContactListUpdateEvent, and onUpdateSuccess, run on the main
 * thread, restarts loading, so the list refreshes through the same event that other contact
 * changes send.
 */
package com.welvidor.app.common.view.fragment;

import android.content.Context;
import android.view.View;

import com.belletor.chat.res.ChatFriendRes;
import com.lzy.okgo.OkGo;
import com.welvidor.app.assembly.manager.PageLoadManager;
import com.welvidor.app.assembly.view.dialog.CancelDialog;
import com.welvidor.app.base.manager.HttpManager;
import com.welvidor.app.base.util.ToastUtil;
import com.welvidor.app.base.view.BaseFragment;
import com.welvidor.app.base.widget.recycler.RecyclerBaseHolder;
import com.welvidor.app.base.widget.recycler.RecyclerCommonAdapter;
import com.welvidor.app.common.Chat;
import com.welvidor.app.common.R;
import com.welvidor.app.common.callback.BaseCallback;
import com.welvidor.app.common.callback.DialogCallback;
import com.welvidor.app.common.data.res.PageRes;
import com.welvidor.app.common.data.test.ChatFriendInfoRes;
import com.welvidor.app.common.event.ChatContactListUpdateEvent;
import com.welvidor.app.common.manager.CommonHttpManager;
import com.welvidor.app.common.manager.DialogManager;
import com.welvidor.app.common.view.activity.chat.ChatBlacklistActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 联系人黑名单：点行进入好友设置，点“更多”移出黑名单；联系人变化时重新加载。
 * 宿主须是 ChatBlacklistActivity。
 */
public class ChatBlacklistFragment extends BaseFragment implements PageLoadManager.OnPageLoadListener {

    /**
     * Created in initData and null before it.
     */
    protected PageLoadManager pageLoadManager;
    /**
     * 最近点开设置的行
     */
    protected int clickPos;
    /**
     * Set as a side effect of getHttpManager rather than in initData, so removeBlackList depends
     * on the base class having called getHttpManager first.
     */
    private CommonHttpManager commonHttpManager;
    private DialogManager dialogManager;

    @Override
    protected int getLayoutId() {
        return R.layout.view_assembly_load_refresh;
    }

    @Override
    protected HttpManager getHttpManager() {
        // Returns the new manager and also keeps it in the field for removeBlackList.
        return commonHttpManager = new CommonHttpManager();
    }

    @Override
    public boolean useEventBus() {
        // Unlike ChatFragment, this class never calls EventBus.register itself, so delivery to
        // onUpdateSuccess depends on how the base class handles this flag.
        return true;
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {
        pageLoadManager = new PageLoadManager(this);
        dialogManager = new DialogManager(getActivity(), R.color.col_main);
    }

    @Override
    protected void initEvent() {
        pageLoadManager.init(new ChatBlacklistAdapter(getActivity()), this);
        pageLoadManager.getLoadView().setEmptyHint("还没有联系人被您加入黑名单");
        pageLoadManager.start();
    }

    @Override
    public void getData(int page) {
        requestData(page);
    }

    protected void requestData(int page) {
        // The cast throws ClassCastException under any other host; the page number from
        // PageLoadManager goes to the server unchanged, together with the manager's default page
        // size.
        OkGo.<PageRes<ChatFriendRes>>post(Chat.getBlackList())
                .tag(this)
                .params("userId", ((ChatBlacklistActivity) getActivity()).getImId())
                .params("pageNum", page)
                .params("pageSize", PageLoadManager.PAGE_SIZE_DEFAULT)
                .execute(new BaseCallback<PageRes<ChatFriendRes>>() {
                    @Override
                    protected void onSuccess(PageRes<ChatFriendRes> res) {
                        pageLoadManager.updateData(res.getContent(), res.getTotalCount());
                    }

                    @Override
                    protected void onFail(String msg) {
                        // A failure only notifies the manager, and the message is not shown.
                        pageLoadManager.fail();
                    }
                });
    }

    protected void toFriendSetting(ChatFriendRes item, int clickPos) {
        // Records which row opened settings before the host navigates.
        this.clickPos = clickPos;
        ((ChatBlacklistActivity) getActivity()).toFriendSetting(item);
    }

    /**
     * 移出黑名单，成功后通知联系人变化（本页随之重新加载）
     */
    protected void removeBlackList(ChatFriendRes item) {
        commonHttpManager.updateBlackState(item.getId(), false, new DialogCallback<ChatFriendInfoRes>(getActivity()) {
            @Override
            protected void onSuccess(ChatFriendInfoRes res) {
                // The event goes to every subscriber, this fragment included, whose
                // onUpdateSuccess then reloads the list; on failure only a toast appears and the
                // list stays as it is.
                EventBus.getDefault().post(new ChatContactListUpdateEvent(2, res.getIsBlacklist()));
            }

            @Override
            protected void onFail(String msg) {
                ToastUtil.show(msg);
            }
        });
    }

    /**
     * 联系人变化（删除、免打扰、黑名单、备注）
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateSuccess(ChatContactListUpdateEvent event) {
        // Any contact change, not only a blacklist removal, restarts loading.
        pageLoadManager.start();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the requests that requestData tagged with this fragment.
        OkGo.getInstance().cancelTag(this);
    }

    private class ChatBlacklistAdapter extends RecyclerCommonAdapter<ChatFriendRes> {

        ChatBlacklistAdapter(Context context) {
            super(context);
        }

        @Override
        protected int getLayoutId() {
            return R.layout.adapter_chat_contact;
        }

        @Override
        protected void onInitData(final ChatFriendRes item, final int position, RecyclerBaseHolder holder) {
            holder.setImageCircle(R.id.ada_contact_icon, item.getHeadImg(), R.mipmap.img_user_default);
            holder.setText(R.id.ada_contact_name, item.getShowName());
            holder.getView(R.id.ada_contact_root).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the adapter position captured when the row was bound.
                    toFriendSetting(item, position);
                }
            });
            holder.getView(R.id.ada_chat_contact_more).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog hands back the position, but removal uses the item captured when
                    // the row was bound.
                    dialogManager.cancel("移出黑名单", position, new CancelDialog.OnCancelDialogListener() {
                        @Override
                        public void onCancelClick(int pos) {
                            removeBlackList(item);
                        }
                    });
                }
            });
        }
    }
}
