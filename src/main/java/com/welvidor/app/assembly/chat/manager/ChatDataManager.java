/*
 * Static helpers that persist chat data through the LiteOrm instance that DatabaseManager returns
 * for the app context. Messages are saved directly. Conversation summaries, friends and groups are
 * first looked up by their key columns and then inserted or updated in place. The class holds no
 * state, and every method goes to the database on each call.
 */
package com.welvidor.app.assembly.chat.manager;

import android.util.Log;

import com.belletor.chat.res.ChatFriendRes;
import com.belletor.chat.res.ChatGroupRes;
import com.welvidor.app.assembly.chat.data.ChatMessageRes;
import com.welvidor.app.assembly.chat.db.ChatLocalBean;
import com.welvidor.app.assembly.chat.db.ChatMessageBean;
import com.welvidor.app.assembly.manager.DatabaseManager;
import com.welvidor.app.base.Base;
import com.welvidor.app.base.database.orm.LiteOrm;
import com.welvidor.app.base.database.orm.db.assit.QueryBuilder;
import com.welvidor.app.base.util.ListUtil;
import com.welvidor.app.base.util.ObjectUtil;

import java.util.ArrayList;
import java.util.List;

public class ChatDataManager {
    public static void saveMessage(ChatMessageBean chatMessageBean) {
        DatabaseManager.getInstance(Base.getContext()).save(chatMessageBean);
    }

    public static void deleteMessage(ChatMessageRes chatMessageRes) {
        DatabaseManager.getInstance(Base.getContext()).delete(chatMessageRes);
    }

    public static void saveLocal(ChatLocalBean chatLocalBean) {
        DatabaseManager.getInstance(Base.getContext()).save(chatLocalBean);
    }

    public static void saveLocal(ChatMessageBean chatMessageBean, boolean isUser, String name, String headimg) {
        // A summary row is keyed by the pair of major and minor ids taken from the message, and
        // both must match.
        QueryBuilder qb = new QueryBuilder(ChatLocalBean.class)
                .whereEquals("_major_id", chatMessageBean.getMajorId())
                .whereAppendAnd()
                .whereEquals("_minor_id", chatMessageBean.getMinorId());
        LiteOrm liteOrm = DatabaseManager.getInstance(Base.getContext());
        List<ChatLocalBean> chatLocalBeans = liteOrm.query(qb);
        ChatLocalBean chatLocalBean;
        // Only the first matching row is reused. A message not from the user raises the unread
        // count: a stored row at 3 becomes 4 for an incoming message and stays at 3 for the user's
        // own message.
        if (chatLocalBeans.size() > 0) {
            chatLocalBean = chatLocalBeans.get(0);
            chatLocalBean.setReadCount(isUser ? chatLocalBean.getReadCount() : chatLocalBean.getReadCount() + 1);
        } else {
            chatLocalBean = new ChatLocalBean();
            // A new row starts at 1 for an incoming message and at 0 for the user's own message.
            chatLocalBean.setReadCount(isUser ? 0L : 1L);
        }
        // Every other field is overwritten with the latest message's values and the given name and
        // avatar, so the row reflects the most recent message in that conversation.
        chatLocalBean.setContent(chatMessageBean.getUserContent());
        chatLocalBean.setMajorId(chatMessageBean.getMajorId());
        chatLocalBean.setMinorId(chatMessageBean.getMinorId());
        chatLocalBean.setTime(chatMessageBean.getTime());
        chatLocalBean.setMinorName(name);
        chatLocalBean.setMinorIcon(headimg);
        chatLocalBean.setType(chatMessageBean.getMessageType());
        chatLocalBean.setContentType(chatMessageBean.getContentType());
        chatLocalBean.setChatType(chatMessageBean.getChatType());
        // save is used both for a fetched row and for a fresh one.
        liteOrm.save(chatLocalBean);
    }

    public static List<ChatLocalBean> getLocalMessage(String local_id) {
        // Returns at most 50 summary rows for one major id, newest first by the _time column.
        QueryBuilder qb = new QueryBuilder(ChatLocalBean.class)
                .whereEquals("_major_id", local_id)
                .appendOrderDescBy("_time")
                .limit("50");
        ArrayList<ChatLocalBean> chatLocalBeans = DatabaseManager.getInstance(Base.getContext()).query(qb);
        Log.e("res", chatLocalBeans.toString());
        return chatLocalBeans;
    }

    public static void saveChatFriend(ChatFriendRes res) {
        LiteOrm liteOrm = DatabaseManager.getInstance(Base.getContext());
        // An existing friend is found by the entry's user id, with its id matched against the
        // _friend_id column.
        ChatFriendRes chatFriendRes = getChatFriend(res.getUserId(), res.getId());
        if (ObjectUtil.isNull(chatFriendRes)) {
            // When no row is stored, the incoming object itself is inserted.
            liteOrm.save(res);
        } else {
            // Only these profile fields are copied onto the stored row. Every other stored field
            // keeps its value when update runs.
            chatFriendRes.setAccount(res.getAccount());
            chatFriendRes.setAddress(res.getAddress());
            chatFriendRes.setHeadImg(res.getHeadImg());
            chatFriendRes.setIsBlacklist(res.getIsBlacklist());
            chatFriendRes.setNoDisturbing(res.getNoDisturbing());
            chatFriendRes.setName(res.getName());
            chatFriendRes.setPersonalizedSignature(res.getPersonalizedSignature());
            chatFriendRes.setRole(res.getRole());
            chatFriendRes.setRemark(res.getRemark());
            liteOrm.update(chatFriendRes);
        }
    }

    /**
     * Returns the first row that matches both ids, or null when ListUtil.isNull reports the query
     * result.
     */
    public static ChatFriendRes getChatFriend(String user_id, String friend_id) {
        QueryBuilder qb = new QueryBuilder(ChatFriendRes.class)
                .whereEquals("_user_id", user_id)
                .whereAppendAnd()
                .whereEquals("_friend_id", friend_id);
        LiteOrm liteOrm = DatabaseManager.getInstance(Base.getContext());
        List<ChatFriendRes> chatFriendRes = liteOrm.query(qb);
        if (ListUtil.isNull(chatFriendRes)) {
            return null;
        }
        return chatFriendRes.get(0);
    }

    /**
     * Keeps each group of a fetched list under the given user's IM id.
     */
    public static void saveChatGroup(List<ChatGroupRes> res, String local_id) {
        // The user id must be set before the single-group call, because that call looks up the
        // stored row by res.getUserId(). This also changes the objects in the caller's list.
        for (ChatGroupRes group : res) {
            group.setUserId(local_id);
            saveChatGroup(group);
        }
    }

    public static void saveChatGroup(ChatGroupRes res) {
        LiteOrm liteOrm = DatabaseManager.getInstance(Base.getContext());
        // The lookup matches the group's user id and its id against the _group_id column. A miss
        // inserts res as it is.
        ChatGroupRes chatGroupRes = getChatGroup(res.getUserId(), res.getId());
        if (ObjectUtil.isNull(chatGroupRes)) {
            liteOrm.save(res);
        } else {
            // Only the listed fields are copied onto the stored row, and its other fields are
            // kept.
            chatGroupRes.setGroupName(res.getGroupName());
            chatGroupRes.setGroupAccount(res.getGroupAccount());
            chatGroupRes.setGroupHeadImg(res.getGroupHeadImg());
            chatGroupRes.setGroupNotice(res.getGroupNotice());
            chatGroupRes.setNoDisturbing(res.getNoDisturbing());
            chatGroupRes.setRole(res.getRole());
            chatGroupRes.setRemark(res.getRemark());
            liteOrm.update(chatGroupRes);
        }
    }

    /**
     * Uses the same lookup rule as getChatFriend: the first row matching both ids, or null.
     */
    public static ChatGroupRes getChatGroup(String user_id, String group_id) {
        QueryBuilder qb = new QueryBuilder(ChatGroupRes.class)
                .whereEquals("_user_id", user_id)
                .whereAppendAnd()
                .whereEquals("_group_id", group_id);
        LiteOrm liteOrm = DatabaseManager.getInstance(Base.getContext());
        List<ChatGroupRes> chatGroupRes = liteOrm.query(qb);
        if (ListUtil.isNull(chatGroupRes)) {
            return null;
        }
        return chatGroupRes.get(0);
    }
}
