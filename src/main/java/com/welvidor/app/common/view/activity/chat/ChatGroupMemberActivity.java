/*
 * Lists the members of one chat group in one of five modes: view only, promote to admin, demote an
 * admin, remove a member or hand over ownership. open serializes the mode, the group and the full
 * member list into the intent. initData reads them back, and initEvent filters the list for the
 * mode before showing it. Outside view-only mode, each row's action button asks for confirmation
 * and then posts a role change or removal, tagged with this activity. On success the row is
 * dropped and a ChatGroupListUpdateEvent is posted; an ownership transfer closes the screen
 * instead.
 */
package com.welvidor.app.common.view.activity.chat;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belletor.chat.res.ChatGroupMemberRes;
import com.belletor.chat.res.ChatGroupRes;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.PostRequest;
import com.welvidor.app.assembly.view.dialog.ConfirmDialog;
import com.welvidor.app.assembly.view.widget.LoadView;
import com.welvidor.app.assembly.view.widget.TitleView;
import com.welvidor.app.base.util.ListUtil;
import com.welvidor.app.base.util.ToastUtil;
import com.welvidor.app.base.view.BaseActivity;
import com.welvidor.app.base.widget.recycler.RecyclerBaseHolder;
import com.welvidor.app.base.widget.recycler.RecyclerCommonAdapter;
import com.welvidor.app.common.Chat;
import com.welvidor.app.common.Common;
import com.welvidor.app.common.R;
import com.welvidor.app.common.callback.DialogCallback;
import com.welvidor.app.common.event.ChatGroupListUpdateEvent;
import com.welvidor.app.common.manager.DialogManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ChatGroupMemberActivity extends BaseActivity {
    /**
     * Intent extra keys written by open and read back in initData.
     */
    public static final String DATA = "DATA";
    public static final String GROUP = "GROUP";
    public static final String TYPE = "TYPE";
    public static final int TYPE_SHOW = 0;
    public static final int TYPE_ADD_ADMIN = 1;
    public static final int TYPE_DELETE_ADMIN = 2;
    public static final int TYPE_DELETE_MEMBER = 3;
    public static final int TYPE_MOVE = 4;

    /**
     * Static, so it is shared by every instance of this class; initData overwrites it, and the
     * adapter reads it both when binding rows and when the action button is tapped.
     */
    private static int currentType = -1;

    private TitleView titleView;
    private LoadView loadView;
    private RecyclerView mainRV;

    private ChatGroupMemberAdapter adapter;
    /**
     * Full member list from the intent; it is only read while building the filtered list the
     * adapter shows.
     */
    private List<ChatGroupMemberRes> dataList;
    /**
     * The group being managed; its id goes into every request, and its role selects the
     * TYPE_DELETE_MEMBER filter.
     */
    private ChatGroupRes chatGroupRes;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_chat_group_member;
    }

    @Override
    protected void initView() {
        titleView = new TitleView(this);
        mainRV = findViewById(R.id.act_chat_group_member_main);
        loadView = findViewById(R.id.act_chat_group_member_load);
    }

    @Override
    protected void initData() {
        adapter = new ChatGroupMemberAdapter(this);
        // A missing extra gives -1, which matches no mode, so the list stays empty and the empty
        // state is shown.
        currentType = getIntent().getIntExtra(TYPE, -1);
        chatGroupRes = (ChatGroupRes) getIntent().getSerializableExtra(GROUP);
        dataList = (List<ChatGroupMemberRes>) getIntent().getSerializableExtra(DATA);
    }

    @Override
    protected void initEvent() {
        mainRV.setLayoutManager(new LinearLayoutManager(context));
        mainRV.setAdapter(adapter);
        loadView.setSync(true);

        // A fresh list is built for the adapter, so removals after a successful request don't
        // change dataList. Role codes follow the adapter's badge labels: "1" group owner, "2"
        // admin, "3" plain member.
        List<ChatGroupMemberRes> list = new ArrayList<>();
        switch (currentType) {
            case TYPE_SHOW:
                titleView.setWhiteTheme("群成员");
                list.addAll(dataList);
                break;
            // Only plain members can be promoted, so only role "3" rows are listed.
            case TYPE_ADD_ADMIN:
                titleView.setWhiteTheme("添加管理员");
                for (int i = 0; i < dataList.size(); i++) {
                    ChatGroupMemberRes bean = dataList.get(i);
                    if (bean.getRole().equals("3")) {
                        list.add(bean);
                    }
                }
                break;
            // Only admins, role "2", can be demoted.
            case TYPE_DELETE_ADMIN:
                titleView.setWhiteTheme("移除管理员");
                for (int i = 0; i < dataList.size(); i++) {
                    ChatGroupMemberRes bean = dataList.get(i);
                    if (bean.getRole().equals("2")) {
                        list.add(bean);
                    }
                }
                break;
            // Which members can be removed depends on the group's role: "1" lists everyone except
            // the owner, "2" lists only plain members, and any other role lists nobody. E.g. for
            // members with roles 1, 2, 3, 3, group role "1" gives three rows and "2" gives two.
            case TYPE_DELETE_MEMBER:
                titleView.setWhiteTheme("移除群成员");
                for (int i = 0; i < dataList.size(); i++) {
                    ChatGroupMemberRes bean = dataList.get(i);
                    if (chatGroupRes.getRole().equals("1")) {
                        if (!bean.getRole().equals("1")) {
                            list.add(bean);
                        }
                    } else {
                        if (chatGroupRes.getRole().equals("2")) {
                            if (bean.getRole().equals("3")) {
                                list.add(bean);
                            }
                        }
                    }
                }
                break;
            // Any member except the current owner can become the new owner.
            case TYPE_MOVE:
                titleView.setWhiteTheme("变更群主");
                for (int i = 0; i < dataList.size(); i++) {
                    ChatGroupMemberRes bean = dataList.get(i);
                    if (!bean.getRole().equals("1")) {
                        list.add(bean);
                    }
                }
                break;
        }
        adapter.setDataList(list);
        // Must follow setDataList so that the empty check sees the filtered list.
        updateShowState();
    }

    /**
     * Switches the load view between its empty state and its finished state according to the
     * adapter's current list. It runs after the first fill and after each removal, so removing the
     * last row shows the empty state.
     */
    private void updateShowState() {
        if (ListUtil.isNull(adapter.getDataList())) {
            loadView.setEmptyState();
        } else {
            loadView.loadFinish();
        }
    }

    public static void open(Context context, int type, ChatGroupRes chatGroupRes, List<ChatGroupMemberRes> dataList) {
        Intent intent = new Intent(context, ChatGroupMemberActivity.class);
        intent.putExtra(TYPE, type);
        intent.putExtra(GROUP, chatGroupRes);
        // The cast throws ClassCastException unless the passed list really implements
        // Serializable, as ArrayList does.
        intent.putExtra(DATA, (Serializable) dataList);
        context.startActivity(intent);
    }

    /**
     * Binds one member per row: avatar, display name, a role badge and an action button whose
     * label and effect depend on currentType.
     */
    public class ChatGroupMemberAdapter extends RecyclerCommonAdapter<ChatGroupMemberRes> {

        private DialogManager dialogManager;

        public ChatGroupMemberAdapter(Context context) {
            super(context);
            // One dialog helper per adapter, reused for every confirmation.
            dialogManager = new DialogManager(context, R.color.col_main);
        }

        @Override
        protected int getLayoutId() {
            return R.layout.adapter_chat_group_member;
        }

        @Override
        protected void onInitData(final ChatGroupMemberRes bean, final int position, RecyclerBaseHolder holder) {
            holder.setImageCircle(R.id.ada_buy_chat_blacklist_icon, bean.getHeadImg(), R.mipmap.img_user_default);
            holder.setText(R.id.ada_buy_chat_blacklist_name, bean.getShowName());

            String roleName = "";
            boolean roleSelect = false;
            boolean roleShow = false;
            // Badges for roles "1" and "2" are drawn selected and role "3" unselected; any other
            // role leaves the badge hidden with empty text.
            switch (bean.getRole()) {
                case "1":
                    roleName = "群主";
                    roleSelect = true;
                    roleShow = true;
                    break;
                case "2":
                    roleName = "管理员";
                    roleSelect = true;
                    roleShow = true;
                    break;
                case "3":
                    roleName = "群成员";
                    roleShow = true;
                    break;
            }
            holder.setText(R.id.ada_store_meeting_top_item_role, roleName);
            holder.setSelect(R.id.ada_store_meeting_top_item_role, roleSelect);
            holder.setShow(R.id.ada_store_meeting_top_item_role, roleShow);

            // View-only mode hides the action button; every other mode shows it with a label
            // matching its action.
            switch (currentType) {
                case TYPE_SHOW:
                    holder.setShow(R.id.ada_chat_group_member_delete, false);
                    break;
                case TYPE_ADD_ADMIN:
                    holder.setShow(R.id.ada_chat_group_member_delete, true);
                    holder.setText(R.id.ada_chat_group_member_delete, "设置");
                    break;
                case TYPE_DELETE_ADMIN:
                    holder.setShow(R.id.ada_chat_group_member_delete, true);
                    holder.setText(R.id.ada_chat_group_member_delete, "移除");
                    break;
                case TYPE_DELETE_MEMBER:
                    holder.setShow(R.id.ada_chat_group_member_delete, true);
                    holder.setText(R.id.ada_chat_group_member_delete, "删除");
                    break;
                case TYPE_MOVE:
                    holder.setShow(R.id.ada_chat_group_member_delete, true);
                    holder.setText(R.id.ada_chat_group_member_delete, "变更");
                    break;
            }

            holder.getView(R.id.ada_chat_group_member_root).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the row in any mode opens the member's detail screen through the
                    // swipe-back helper.
                    ChatGroupMemberDetailActivity.open(context, mSwipeBackHelper, bean);
                }
            });

            // Each action needs confirmation, and cancelling does nothing. The member id and the
            // row position captured at bind time go to the request, which uses the position to
            // remove the row on success.
            holder.getView(R.id.ada_chat_group_member_delete).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switch (currentType) {
                        case TYPE_ADD_ADMIN:
                            dialogManager.confirm("是否要设置该成员为管理", new ConfirmDialog.OnConfirmDialogListener() {
                                @Override
                                public void onConfirm() {
                                    requestAddAdmin(bean.getMemberId(), position);
                                }

                                @Override
                                public void onCancel() {

                                }
                            });
                            break;
                        case TYPE_DELETE_ADMIN:
                            dialogManager.confirm("是否要移除该管理", new ConfirmDialog.OnConfirmDialogListener() {
                                @Override
                                public void onConfirm() {
                                    requestDeleteAdmin(bean.getMemberId(), position);
                                }

                                @Override
                                public void onCancel() {

                                }
                            });
                            break;
                        case TYPE_DELETE_MEMBER:
                            dialogManager.confirm("是否要删除该成员", new ConfirmDialog.OnConfirmDialogListener() {
                                @Override
                                public void onConfirm() {
                                    requestDeleteMember(bean.getMemberId(), position);
                                }

                                @Override
                                public void onCancel() {

                                }
                            });
                            break;
                        case TYPE_MOVE:
                            dialogManager.confirm("是否要变更该成员为群主", new ConfirmDialog.OnConfirmDialogListener() {
                                @Override
                                public void onConfirm() {
                                    requestMove(bean.getMemberId(), position);
                                }

                                @Override
                                public void onCancel() {

                                }
                            });
                            break;
                    }
                }
            });
        }
    }

    /**
     * 删除群成员
     * memberId: 被删除群成员的INDEX信息（索引码）
     * groupId: 群组的INDEX信息（索引码）
     */
    private void requestDeleteMember(String memberId, final int pos) {
        ((PostRequest) OkGo.post(Chat.deleteGroupMember())
                .tag(this)
                .params("userId", Common.getImId())
                .params("groupId", chatGroupRes.getId())
                .params("memberId", memberId))
                .execute(new DialogCallback<ChatGroupMemberRes>(this) {
                    // Shows the server's failure message and leaves the list unchanged.
                    @Override
                    protected void onFail(String msg) {
                        ToastUtil.show(msg);
                    }

                    @Override
                    protected void onSuccess(ChatGroupMemberRes data) {
                        // Removing by position and then refreshing everything makes RecyclerView
                        // rebind its rows, which is where each click listener captures its
                        // position; e.g. after row 1 of 3 is removed, the old row 2 is rebound as
                        // position 1.
                        adapter.getDataList().remove(pos);
                        adapter.notifyDataSetChanged();
                        updateShowState();
                        ToastUtil.show("删除成功");
                        // Type 6 matches no case in ChatGroupListActivity, so there it only
                        // redraws the list.
                        EventBus.getDefault().post(new ChatGroupListUpdateEvent(6, null));
                    }
                });
    }

    /**
     * 给群成员添加、删除、移除管理员
     * memberId: 需要设置角色的群成员INDEX信息（索引码）
     * groupId: 群组的INDEX信息（索引码）
     * role 角色标识：2管理员，3群成员
     */
    private void requestAddAdmin(String memberId, final int pos) {
        ((PostRequest) OkGo.post(Chat.updateGroupRole())
                .tag(this)
                .params("userId", Common.getImId())
                .params("groupId", chatGroupRes.getId())
                .params("memberId", memberId)
                .params("role", "2"))
                .execute(new DialogCallback<ChatGroupMemberRes>(this) {
                    @Override
                    protected void onFail(String msg) {
                        ToastUtil.show(msg);
                    }

                    @Override
                    protected void onSuccess(ChatGroupMemberRes data) {
                        // The promoted member no longer fits this mode's role "3" filter, so its
                        // row is dropped.
                        adapter.getDataList().remove(pos);
                        adapter.notifyDataSetChanged();
                        updateShowState();
                        ToastUtil.show("设置成功");
                        EventBus.getDefault().post(new ChatGroupListUpdateEvent(6, null));
                    }
                });
    }

    /**
     * 给群成员添加、删除、移除管理员
     * memberId: 需要设置角色的群成员INDEX信息（索引码）
     * groupId: 群组的INDEX信息（索引码）
     * role 角色标识：2管理员，3群成员
     */
    private void requestDeleteAdmin(String memberId, final int pos) {
        ((PostRequest) OkGo.post(Chat.updateGroupRole())
                .tag(this)
                .params("userId", Common.getImId())
                .params("groupId", chatGroupRes.getId())
                .params("memberId", memberId)
                .params("role", "3"))
                .execute(new DialogCallback<ChatGroupMemberRes>(this) {
                    @Override
                    protected void onFail(String msg) {
                        ToastUtil.show(msg);
                    }

                    @Override
                    protected void onSuccess(ChatGroupMemberRes data) {
                        // The demoted member no longer fits the role "2" filter, so its row is
                        // dropped.
                        adapter.getDataList().remove(pos);
                        adapter.notifyDataSetChanged();
                        updateShowState();
                        ToastUtil.show("移除成功");
                        EventBus.getDefault().post(new ChatGroupListUpdateEvent(6, null));
                    }
                });
    }

    /**
     * 变更群主
     * memberId: 新群主的群成员INDEX信息（索引码）
     * groupId: 群组的INDEX信息（索引码）
     * role 角色标识：1群主
     */
    private void requestMove(String memberId, final int pos) {
        ((PostRequest) OkGo.post(Chat.updateGroupRole())
                .tag(this)
                .params("userId", Common.getImId())
                .params("groupId", chatGroupRes.getId())
                .params("memberId", memberId)
                .params("role", "1"))
                .execute(new DialogCallback<ChatGroupMemberRes>(this) {
                    @Override
                    protected void onFail(String msg) {
                        ToastUtil.show(msg);
                    }

                    @Override
                    protected void onSuccess(ChatGroupMemberRes data) {
                        // Rather than removing a row, the screen closes. Type 7 makes
                        // ChatGroupListActivity reload its groups from the server, and that branch
                        // never reads the value "3".
                        ToastUtil.show("变更成功");
                        EventBus.getDefault().post(new ChatGroupListUpdateEvent(7, "3"));
                        finish();
                    }
                });
    }
}
