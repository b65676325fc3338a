/*
 * Searches the user's friends or chat groups, using a type that is chosen once and stored in the
 * arguments. setData writes the type under the TAG key, initData reads it, and initEvent sets up
 * the matching adapter, hint and empty text; the type never changes after that. Each confirmed
 * search stores the key and restarts the PageLoadManager, whose getData posts one unpaged request
 * and hands the whole list to the manager. Row clicks and more-button clicks go to abstract
 * methods, except friend settings, which this class opens itself.
 */
package com.welvidor.app.common.view.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.belletor.chat.res.ChatFriendRes;
import com.belletor.chat.res.ChatGroupRes;
import com.lzy.okgo.OkGo;
import com.welvidor.app.assembly.manager.PageLoadManager;
import com.welvidor.app.assembly.view.widget.SearchView;
import com.welvidor.app.base.view.BaseFragment;
import com.welvidor.app.base.widget.recycler.RecyclerBaseHolder;
import com.welvidor.app.base.widget.recycler.RecyclerCommonAdapter;
import com.welvidor.app.common.Chat;
import com.welvidor.app.common.R;
import com.welvidor.app.common.callback.BaseCallback;
import com.welvidor.app.common.view.activity.chat.ChatContactSearchActivity;
import com.welvidor.app.common.view.activity.chat.ChatFriendSettingActivity;

import java.util.List;

/**
 * 在通讯录中搜索：类型 0 搜我的好友，类型 1 搜我的聊天群。点行进入聊天，点“更多”进入设置。
 * 类型由 setData 在加入页面前给出。
 */
public abstract class ChatContactSearchFragment extends BaseFragment implements SearchView.OnSearchViewListener, PageLoadManager.OnPageLoadListener {
    public static final int TYPE_FRIEND = 0;
    public static final int TYPE_GROUP = 1;

    /**
     * Used only as the arguments key for the type.
     */
    private static final String TAG = "ChatContactSearchFragment";

    private SearchView searchView;
    private PageLoadManager pageLoadManager;
    private int currentType;
    /**
     * Null until the first onSearchConfirm; getData sends whatever value it holds.
     */
    private String key;

    @Override
    protected int getLayoutId() {
        return R.layout.view_assembly_load_refresh;
    }

    @Override
    protected void initView() {
        searchView = new SearchView(this, R.layout.view_search_chat);
    }

    @Override
    protected void initData() {
        // getArguments() is null if setData was never called, and this line then throws; a bundle
        // without the key falls back to TYPE_FRIEND.
        currentType = getArguments().getInt(TAG, TYPE_FRIEND);
        pageLoadManager = new PageLoadManager(this);
    }

    @Override
    protected void initEvent() {
        // Any type other than TYPE_GROUP, e.g. 5, is treated as a friend search.
        if (currentType == TYPE_GROUP) {
            searchView.setHint("群名称");
            pageLoadManager.init(new GroupAdapter(getActivity()), this);
            pageLoadManager.getLoadView().setEmptyHint("找不到相关聊天群");
        } else {
            searchView.setHint("好友昵称/备注");
            pageLoadManager.init(new FriendAdapter(getActivity()), this);
            pageLoadManager.getLoadView().setEmptyHint("找不到相关好友");
        }
        searchView.setOnSearchViewListener(this);
        // Blank until the first search, so the empty hint only answers a real search.
        pageLoadManager.getLoadView().setBlank();
    }

    /**
     * @param type TYPE_FRIEND 或 TYPE_GROUP
     */
    public void setData(int type) {
        Bundle bundle = new Bundle();
        bundle.putInt(TAG, type);
        // setArguments throws once the fragment's state has been saved, so setData must be called
        // before the fragment is added.
        setArguments(bundle);
    }

    @Override
    public void onSearchConfirm(String key) {
        this.key = key;
        // Every confirmed key, even the same one again, restarts the load.
        pageLoadManager.start();
    }

    @Override
    public void getData(int page) {
        // The page argument is not sent, so both searches ask for the full result list. The host
        // must be ChatContactSearchActivity, or this cast throws.
        String userId = ((ChatContactSearchActivity) getActivity()).getUserId_2();
        if (currentType == TYPE_GROUP) {
            OkGo.<List<ChatGroupRes>>post(Chat.getContactSearchGroup())
                    .tag(this)
                    .params("userId", userId)
                    .params("searchContent", key)
                    .execute(new BaseCallback<List<ChatGroupRes>>() {
                        @Override
                        protected void onSuccess(List<ChatGroupRes> data) {
                            // No total count is passed, unlike the paged blacklist request.
                            pageLoadManager.updateData(data);
                        }

                        @Override
                        protected void onFail(String msg) {
                            pageLoadManager.fail();
                        }
                    });
        } else {
            // The friend search calls its user parameter appUserId, while the group search uses
            // userId.
            OkGo.<List<ChatFriendRes>>post(Chat.getContactList())
                    .tag(this)
                    .params("appUserId", userId)
                    .params("searchContent", key)
                    .execute(new BaseCallback<List<ChatFriendRes>>() {
                        @Override
                        protected void onSuccess(List<ChatFriendRes> data) {
                            pageLoadManager.updateData(data);
                        }

                        @Override
                        protected void onFail(String msg) {
                            pageLoadManager.fail();
                        }
                    });
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels both search requests still in flight, since both are tagged with this fragment.
        OkGo.getInstance().cancelTag(this);
    }

    /**
     * 好友设置
     */
    protected void toFriendSetting(ChatFriendRes res) {
        // Opens settings with only the friend's id; the rest of the row's data is not passed.
        ChatFriendSettingActivity.open(getActivity(), getBackHelper(), res.getId());
    }

    /**
     * 单聊
     */
    protected abstract void toSingleSetting(ChatFriendRes res);

    /**
     * 群聊
     */
    protected abstract void toGroupChat(ChatGroupRes res);

    /**
     * 群设置
     */
    protected abstract void toGroupSetting(ChatGroupRes res);

    private class FriendAdapter extends RecyclerCommonAdapter<ChatFriendRes> {

        FriendAdapter(Context context) {
            super(context);
        }

        @Override
        protected int getLayoutId() {
            return R.layout.adapter_chat_contact;
        }

        @Override
        protected void onInitData(final ChatFriendRes res, int position, RecyclerBaseHolder holder) {
            holder.setImageCircle(R.id.ada_contact_icon, res.getHeadImg(), R.mipmap.img_user_default);
            holder.setText(R.id.ada_contact_name, res.getShowName());
            holder.getView(R.id.ada_contact_root).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap on a friend row goes to toSingleSetting, which the subclass defines.
                    toSingleSetting(res);
                }
            });
            holder.getView(R.id.ada_chat_contact_more).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The more button goes to toFriendSetting, which subclasses may override.
                    toFriendSetting(res);
                }
            });
        }
    }

    private class GroupAdapter extends RecyclerCommonAdapter<ChatGroupRes> {

        GroupAdapter(Context context) {
            super(context);
        }

        @Override
        protected int getLayoutId() {
            return R.layout.adapter_chat_contact;
        }

        @Override
        protected void onInitData(final ChatGroupRes res, int position, RecyclerBaseHolder holder) {
            // Groups use the same row layout as friends, with the group default icon as the
            // placeholder.
            holder.setImageCircle(R.id.ada_contact_icon, res.getGroupHeadImg(), R.mipmap.img_group_default);
            holder.setText(R.id.ada_contact_name, res.getGroupName());
            holder.getView(R.id.ada_contact_root).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Row taps open the group chat and the more button opens the group settings,
                    // both through subclass methods.
                    toGroupChat(res);
                }
            });
            holder.getView(R.id.ada_chat_contact_more).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toGroupSetting(res);
                }
            });
        }
    }
}
