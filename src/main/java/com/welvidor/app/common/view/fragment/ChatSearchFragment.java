/*
 * Search screen for either users or chat groups, chosen by a type stored in the arguments through
 * setData. initEvent picks the hint, adapter and empty text for that type; confirming a search
 * stores key and starts the PageLoadManager, which calls getData, and that routes to requestFriend
 * or requestGroup. User results arrive as one unpaged list, while groups are paged 25 at a time
 * with a total count. Row taps go to the abstract navigation methods that subclasses implement.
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
import com.welvidor.app.base.util.ObjectUtil;
import com.welvidor.app.base.view.LazyLoadFragment;
import com.welvidor.app.base.widget.recycler.RecyclerBaseHolder;
import com.welvidor.app.base.widget.recycler.RecyclerCommonAdapter;
import com.welvidor.app.common.Chat;
import com.welvidor.app.common.Common;
import com.welvidor.app.common.R;
import com.welvidor.app.common.callback.BaseCallback;
import com.welvidor.app.common.data.res.PageRes;
import com.welvidor.app.common.data.test.ChatSearchGroupRes;
import com.welvidor.app.common.data.test.ChatSearchUserRes;
import com.welvidor.app.common.view.activity.chat.ChatGroupInfoActivity;

import java.util.List;

public abstract class ChatSearchFragment extends LazyLoadFragment implements SearchView.OnSearchViewListener, PageLoadManager.OnPageLoadListener {
    /**
     * Values passed to setData and matched in initEvent and requestData.
     */
    public static final int TYPE_FRIEND = 0;
    public static final int TYPE_GROUP = 1;

    /**
     * Also serves as the argument key for the type.
     */
    private static final String TAG = "ChatSearchFragment";

    private SearchView searchView;
    private PageLoadManager pageLoadManager;
    private int currentType;
    private int clickPos;
    /**
     * Stays null until the first confirmed search; it is sent as searchContent.
     */
    private String key = null;
    private ChatSearchFriendAdapter friendAdapter;
    private ChatSearchGroupAdapter groupAdapter;

    /**
     * Nothing is fetched on first display; results appear only after a search is confirmed.
     */
    @Override
    protected void loadData() {

    }

    @Override
    public void onSearchConfirm(String key) {
        this.key = key;
        pageLoadManager.start();
    }

    /**
     * The user search ignores page and returns everything at once; only the group search is paged.
     * An unknown type fetches nothing.
     */
    private void requestData(int page) {
        switch (currentType) {
            case TYPE_FRIEND:
                requestFriend();
                break;
            case TYPE_GROUP:
                requestGroup(page);
                break;
            default:
                break;
        }
    }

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
        // setData must have run before this; -1 stands for no stored type and falls through to the
        // default branches, which set up no adapter.
        currentType = getArguments().getInt(TAG, -1);
        pageLoadManager = new PageLoadManager(this);
    }

    @Override
    protected void initEvent() {
        // Each type gets its own adapter and empty-state text; only the adapter for the current
        // type is created.
        switch (currentType) {
            case TYPE_FRIEND:
                searchView.setHint("用户账号/手机号");
                friendAdapter = new ChatSearchFriendAdapter(getActivity());
                pageLoadManager.init(friendAdapter, this);
                pageLoadManager.getLoadView().setEmptyHint("该用户不存在");
                break;
            case TYPE_GROUP:
                searchView.setHint("群名称");
                groupAdapter = new ChatSearchGroupAdapter(getActivity());
                pageLoadManager.init(groupAdapter, this);
                pageLoadManager.getLoadView().setEmptyHint("找不到相关聊天群");
                break;
            default:
                break;
        }
        searchView.setOnSearchViewListener(this);
        // Starts blank rather than showing the not-found hint before anything has been searched.
        pageLoadManager.getLoadView().setBlank();
    }

    private void requestFriend() {
        // Sends the search text with the current IM id; the reply is a plain list, passed to
        // updateData without a total.
        OkGo.<List<ChatSearchUserRes>>post(Chat.getSearchUser())
                .params("searchContent", key)
                .params("userId", Common.getImId())
                .execute(new BaseCallback<List<ChatSearchUserRes>>() {
                    @Override
                    protected void onSuccess(List<ChatSearchUserRes> data) {
                        pageLoadManager.updateData(data);
                        // After the list is updated, the empty hint is chosen: if key exactly
                        // equals one of the current user's own strings, the self-search hint is
                        // set instead of not-found. Example: with getUserInfo returning ["alice",
                        // "555"] and key "alice", the loop returns early with the self-search
                        // hint.
                        List<String> list = getUserInfo();
                        for (String str : list) {
                            if (str.equals(key)) {
                                pageLoadManager.getLoadView().setEmptyHint("是你自己哟");
                                return;
                            }
                        }
                        pageLoadManager.getLoadView().setEmptyHint("该用户不存在");
                    }

                    @Override
                    protected void onFail(String err) {
                        pageLoadManager.fail();
                    }
                });
    }

    /**
     * Strings identifying the current user, compared with key using case-sensitive equals.
     */
    protected abstract List<String> getUserInfo();

    /**
     * Must be called before the fragment reaches initData, which reads the type back under TAG.
     */
    public void setData(int type) {
        Bundle bundle = new Bundle();
        bundle.putInt(TAG, type);
        setArguments(bundle);
    }

    @Override
    public void getData(int page) {
        requestData(page);
    }

    private void requestGroup(int page) {
        // Asks for 25 groups per page; the total count is handed to updateData as a long alongside
        // the page content.
        OkGo.<PageRes<ChatSearchGroupRes>>post(Chat.getSearchGroup())
                .params("searchContent", key)
                .params("userId", Common.getImId())
                .params("pageSize", 25)
                .params("pageNum", page)
                .execute(new BaseCallback<PageRes<ChatSearchGroupRes>>() {
                    @Override
                    protected void onSuccess(PageRes<ChatSearchGroupRes> res) {
                        pageLoadManager.updateData(res.getContent(), res.getTotalCount().longValue());
                    }

                    @Override
                    protected void onFail(String err) {
                        pageLoadManager.fail();
                    }
                });
    }

    private class ChatSearchFriendAdapter extends RecyclerCommonAdapter<ChatSearchUserRes> {
        public ChatSearchFriendAdapter(Context context) {
            super(context);
        }

        @Override
        protected int getLayoutId() {
            return R.layout.adapter_chat_search;
        }

        @Override
        protected void onInitData(final ChatSearchUserRes res, int position, RecyclerBaseHolder holder) {
            holder.setImageCircle(R.id.ada_contact_icon, res.getHeadImg(), R.mipmap.img_user_default);
            holder.setText(R.id.ada_chat_search_name, res.getName());
            // The role label applies only to groups, so user rows hide it.
            holder.setShow(R.id.ada_chat_search_role, false);

            holder.getView(R.id.ada_chat_search_root).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Non-friends open the user info page; friends go straight to chat using the
                    // nested ChatFriendRes.
                    if (!res.isUserFriend())
                        toSingleInfo(res);
                    else
                        toFriendChat(res.getChatFriendRes());
                }
            });
        }

    }

    private class ChatSearchGroupAdapter extends RecyclerCommonAdapter<ChatSearchGroupRes> {
        public ChatSearchGroupAdapter(Context context) {
            super(context);
        }

        @Override
        protected int getLayoutId() {
            return R.layout.adapter_chat_search;
        }

        @Override
        protected void onInitData(final ChatSearchGroupRes res, int position, RecyclerBaseHolder holder) {
            holder.setImageCircle(R.id.ada_contact_icon, res.getGroupHeadImg(), R.mipmap.img_user_default);
            holder.setText(R.id.ada_chat_search_name, res.getGroupName());

            // With no member record the role label is hidden; otherwise it shows the current
            // user's role in that group.
            if (ObjectUtil.isNull(res.getGroupMember())) {
                holder.setShow(R.id.ada_chat_search_role, false);
            } else {
                holder.setShow(R.id.ada_chat_search_role, true);
                String role = res.getGroupMember().getRole();
                boolean select = false;
                String str = "";
                // "1" shows group owner and "2" administrator, both highlighted; "3" shows member
                // without highlight; any other value leaves the text empty and unhighlighted.
                switch (role) {
                    case "1":
                        str = "群主";
                        select = true;
                        break;
                    case "2":
                        str = "管理员";
                        select = true;
                        break;
                    case "3":
                        str = "群成员";
                        break;
                }
                holder.setText(R.id.ada_chat_search_role, str);
                holder.setSelect(R.id.ada_chat_search_role, select);
            }

            holder.getView(R.id.ada_chat_search_root).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Without a member record the tap opens the group info page, first setting
                    // userId on the result to the current IM id; with one it opens the group chat.
                    if (ObjectUtil.isNull(res.getGroupMember())) {
                        res.setUserId(Common.getImId());
                        ChatGroupInfoActivity.open(context, res);
                    } else
                        toGroupChat(res.getChatGroupRes());
                }
            });
        }

    }

    protected abstract void toFriendChat(ChatFriendRes chatFriendRes);

    protected abstract void toGroupChat(ChatGroupRes chatGroupRes);

    protected abstract void toSingleInfo(ChatSearchUserRes res);
}
