/*
 * Lists store and service chat conversations on top of ChatFragment. The conversation type is
 * fixed at 2 and the user is the buyer account's pid. The list is loaded through commonHttpManager
 * into a LoadView that offers retry. Tapping a conversation opens BuyChatServiceActivity. The
 * store and system entries are hidden, and the add, contact, group and setting actions do nothing.
 */
package com.welvidor.app.buy.view.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.belletor.chat.res.ChatFriendRes;
import com.welvidor.app.assembly.view.widget.LoadView;
import com.welvidor.app.buy.Buy;
import com.welvidor.app.buy.R;
import com.welvidor.app.buy.view.activity.chat.BuyChatServiceActivity;
import com.welvidor.app.common.Common;
import com.welvidor.app.common.callback.LoadCallback;
import com.welvidor.app.common.data.test.ChatDataRes;
import com.welvidor.app.common.view.fragment.ChatFragment;

import java.util.List;

public class BuyServiceChatFragment extends ChatFragment {

    private LoadView loadView;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_buy_service_chat;
    }

    @Override
    protected void initView() {
        loadView = getView().findViewById(R.id.fra_buy_service_chat_load);
        // mainRV is an inherited field; this layout supplies the recycler it refers to.
        mainRV = getView().findViewById(R.id.fra_buy_service_chat_recycler);
    }

    @Override
    protected String getImId() {
        return Common.getImId();
    }

    @Override
    protected void initEvent() {
        // The base class wiring runs first, and the retry and empty hint are added after it.
        super.initEvent();

        loadView.setOnClickAgainListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry repeats the same chat list request with the same user and type.
                requestData();
            }
        });
        loadView.setEmptyHint("还没有店铺消息哟");
    }

    @Override
    protected void requestData() {
        commonHttpManager.getChatList(getUserId(),
                getType(), new LoadCallback<List<ChatDataRes>>(loadView) {
                    @Override
                    protected void onLoadSuccess(List<ChatDataRes> data) {
                        // Only success is handled here, and the whole returned list replaces the
                        // adapter's data instead of being appended to it.
                        adapter.setDataList(data);
                    }
                });
    }

    @Override
    protected String getUserId() {
        return Buy.getAccount().getPid();
    }

    @Override
    protected void toChat(ChatDataRes data) {
        ChatFriendRes chat = data.getChatFriendRes();
        // The friend's id is overwritten with the conversation's objectId before opening, and the
        // same id is also passed as the last argument.
        chat.setId(data.getObjectId());
        BuyChatServiceActivity.open(getActivity(), getBackHelper(),
                null, chat, data.getObjectId());
    }

    @Override
    protected Integer getType() {
        // This fixed type is sent with every getChatList request.
        return 2;
    }

    /**
     * The add, contacts, groups and settings actions are deliberate no-ops on this screen.
     */
    @Override
    protected void toAdd() {

    }

    @Override
    protected void toContact() {

    }

    @Override
    protected void toGroup() {

    }

    @Override
    protected void toSetting() {

    }

    @Override
    public boolean isShowStore() {
        // The store and system entries are turned off here, which matches the empty onStore and
        // onSystem handlers below.
        return false;
    }

    @Override
    public boolean isShowSystem() {
        return false;
    }

    @Override
    public void onStore() {

    }

    @Override
    public void onSystem() {

    }

}
