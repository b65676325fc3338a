/*
 * Loads a chat group's details and members, then lets the user open the edit screens for group
 * info, notice and their own group card, toggle do-not-disturb, clear the chat record, report the
 * group, and leave or dissolve it. The held ChatGroupRes is the shared state: requestData fills
 * it, onUpdateSuccess and requestNoticeSetting patch it, ChatDataManager persists it, and
 * updateData redraws the views from it. updateShowState reads the user's role to show or hide the
 * management rows and to attach their click listeners, so onClick can only reach those branches
 * for roles that enabled them. The member grid previews at most five cells, the last being a
 * synthetic "more" entry that opens the full list. Tapping a real member is left to subclasses
 * through toInfoDetail.
 */
package com.welvidor.app.common.view.activity.chat;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belletor.chat.res.ChatGroupMemberRes;
import com.belletor.chat.res.ChatGroupRes;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.PostRequest;
import com.welvidor.app.assembly.chat.manager.ChatDataManager;
import com.welvidor.app.assembly.manager.ImageLoadManager;
import com.welvidor.app.assembly.view.dialog.ConfirmDialog;
import com.welvidor.app.assembly.view.widget.CollapsibleTextView;
import com.welvidor.app.assembly.view.widget.LoadView;
import com.welvidor.app.assembly.view.widget.TitleView;
import com.welvidor.app.base.util.ListUtil;
import com.welvidor.app.base.util.ToastUtil;
import com.welvidor.app.base.widget.recycler.RecyclerBaseHolder;
import com.welvidor.app.base.widget.recycler.RecyclerCommonAdapter;
import com.welvidor.app.common.Chat;
import com.welvidor.app.common.Common;
import com.welvidor.app.common.R;
import com.welvidor.app.common.callback.BaseCallback;
import com.welvidor.app.common.callback.DialogCallback;
import com.welvidor.app.common.callback.LoadCallback;
import com.welvidor.app.common.data.bean.ReportBean;
import com.welvidor.app.common.data.res.ReportRes;
import com.welvidor.app.common.event.ChatGroupListUpdateEvent;
import com.welvidor.app.common.event.ChatRecordDeleteEvent;
import com.welvidor.app.common.manager.DialogManager;
import com.welvidor.app.common.view.activity.CommonBaseActivity;
import com.welvidor.app.common.view.dialog.ReportDialog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class ChatGroupSettingActivity extends CommonBaseActivity implements View.OnClickListener {
    protected static final String TAG = "ChatGroupSettingActivity";

    /**
     * groupInfoV and groupNoticeV get this activity as their click listener only in
     * updateShowState, and only for the admin and owner roles.
     */
    private View groupInfoV;
    private View groupInfoNextV;
    private ImageView groupIconIV;
    private TextView groupNameTV;
    private CollapsibleTextView groupNoticeTV;
    private View groupNoticeNextV;
    private View groupNoticeV;
    private TextView ownNameTV;
    private View noticeNoV;
    private View addAdminV;
    private View addAdminLineV;
    private View deleteAdminV;
    private View deleteFriendV;
    private View deleteFriendLineV;
    private View moveV;
    private View moveLineV;
    private TextView exitTV;
    private RecyclerView memberRV;
    private LoadView loadView;

    private DialogManager dialogManager;

    /**
     * Null until getGroupInfo succeeds, then patched in place by onUpdateSuccess and
     * requestNoticeSetting rather than replaced.
     */
    private ChatGroupRes chatGroupRes;
    private String groupId;

    private ChatGroupSettingMemberAdapter adapter;

    /**
     * The full member list from the last getGroupMember response, kept apart from the adapter's
     * trimmed preview so the member-management screens receive every member.
     */
    private List<ChatGroupMemberRes> memberResList;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_chat_group_setting;
    }

    @Override
    protected void initView() {
        new TitleView(this).setWhiteTheme("群聊设置");

        groupInfoV = findViewById(R.id.act_chat_group_setting_group_info);
        groupInfoNextV = findViewById(R.id.act_chat_group_setting_group_info_next);
        groupIconIV = findViewById(R.id.act_chat_group_setting_group_icon);
        groupNameTV = findViewById(R.id.act_chat_group_setting_group_name);
        groupNoticeTV = findViewById(R.id.act_chat_group_setting_notice);
        groupNoticeNextV = findViewById(R.id.act_chat_group_setting_notice_next);
        groupNoticeV = findViewById(R.id.act_chat_group_setting_notice_root);
        ownNameTV = findViewById(R.id.act_chat_group_setting_group_own_name);
        noticeNoV = findViewById(R.id.act_chat_group_setting_notice_no);
        addAdminV = findViewById(R.id.act_chat_group_setting_add_admin);
        addAdminLineV = findViewById(R.id.act_chat_group_setting_add_admin_line);
        deleteAdminV = findViewById(R.id.act_chat_group_setting_delete_admin);
        deleteFriendV = findViewById(R.id.act_chat_group_setting_delete_friend);
        deleteFriendLineV = findViewById(R.id.act_chat_group_setting_delete_friend_line);
        moveV = findViewById(R.id.act_chat_group_setting_move);
        moveLineV = findViewById(R.id.act_chat_group_setting_move_line);
        exitTV = findViewById(R.id.act_chat_group_setting_exit);
        memberRV = findViewById(R.id.act_chat_group_setting_member);
        loadView = findViewById(R.id.act_chat_group_setting_load);
    }

    @Override
    protected void initData() {
        // The id is read from the extra keyed by TAG, "ChatGroupSettingActivity"; both the info
        // and member requests use it.
        groupId = getIntent().getStringExtra(TAG);

        adapter = new ChatGroupSettingMemberAdapter(this);

        dialogManager = new DialogManager(this, R.color.col_main);
    }

    @Override
    protected void initEvent() {
        findViewById(R.id.act_chat_group_setting_add_friend).setOnClickListener(this);
        findViewById(R.id.act_chat_group_setting_clear_record).setOnClickListener(this);
        findViewById(R.id.act_chat_group_setting_group_own_name_root).setOnClickListener(this);
        findViewById(R.id.act_chat_group_setting_report).setOnClickListener(this);
        noticeNoV.setOnClickListener(this);
        exitTV.setOnClickListener(this);

        // Five columns match the adapter's cap of four members plus the "more" cell, so the
        // preview fills one row.
        memberRV.setLayoutManager(new GridLayoutManager(this, 5));
        memberRV.setAdapter(adapter);

        // This runs after the adapter is attached, so the member list can be shown as soon as it
        // arrives.
        requestData();
    }

    private void requestData() {
        commonHttpManager.getGroupInfo(groupId, new LoadCallback<ChatGroupRes>(loadView) {
            @Override
            protected void onLoadSuccess(ChatGroupRes data) {
                chatGroupRes = data;
                // Visibility is set from the role before the fields are filled. Members are
                // requested only after the group loads, so chatGroupRes is set before the grid's
                // "more" cell can pass it on.
                updateShowState();
                updateData();
                requestMemberList();
            }
        });
    }

    private void updateData() {
        ImageLoadManager.setIcon(groupIconIV, chatGroupRes.getGroupHeadImg(), R.mipmap.img_group_default);
        groupNameTV.setText(chatGroupRes.getGroupName());
        // An empty or null notice is shown as the placeholder "暂无公告" rather than a blank field.
        groupNoticeTV.setFullString(!TextUtils.isEmpty(chatGroupRes.getGroupNotice()) ? chatGroupRes.getGroupNotice() : "暂无公告");
        ownNameTV.setText(chatGroupRes.getRemark());
        // The selected state mirrors do-not-disturb, and requestNoticeSetting reads it to decide
        // which value to send.
        noticeNoV.setSelected(chatGroupRes.isNoDisturbing());
    }

    @Override
    public void onClick(View v) {
        // Dispatch is by view id. The branches for the group info, notice and admin rows compare
        // against the ids of the held views, and they can only fire when updateShowState gave
        // those views this listener.
        if (v.getId() == R.id.act_chat_group_setting_add_friend) {
            ChatGroupAddMemberActivity.open(this, mSwipeBackHelper, chatGroupRes.getId());

        } else if (v.getId() == groupInfoV.getId()) {
            ChatGroupSettingInfoActivity.open(context, mSwipeBackHelper, chatGroupRes);

        } else if (v.getId() == groupNoticeV.getId()) {
            ChatGroupUpdateNoticeActivity.open(this, mSwipeBackHelper, chatGroupRes.getGroupNotice(), chatGroupRes.getId());

        } else if (v.getId() == deleteFriendV.getId()) {
            /* 删除好友 */
            ChatGroupMemberActivity.open(this, ChatGroupMemberActivity.TYPE_DELETE_MEMBER, chatGroupRes, memberResList);

        } else if (v.getId() == addAdminV.getId()) {
            /* 添加管理员 */
            ChatGroupMemberActivity.open(this, ChatGroupMemberActivity.TYPE_ADD_ADMIN, chatGroupRes, memberResList);

        } else if (v.getId() == deleteAdminV.getId()) {
            /* 删除管理员 */
            ChatGroupMemberActivity.open(this, ChatGroupMemberActivity.TYPE_DELETE_ADMIN, chatGroupRes, memberResList);

        } else if (v.getId() == moveV.getId()) {
            ChatGroupMemberActivity.open(this, ChatGroupMemberActivity.TYPE_MOVE, chatGroupRes, memberResList);

        } else if (v.getId() == R.id.act_chat_group_setting_clear_record) {
            dialogManager.confirm("确定要清空聊天记录吗？", new ConfirmDialog.OnConfirmDialogListener() {
                @Override
                public void onConfirm() {
                    requestDeleteRecord();
                }

                @Override
                public void onCancel() {

                }
            });

        } else if (v.getId() == exitTV.getId()) {
            /* 退群 */
            if (chatGroupRes.getRole().equals(ChatGroupSettingMemberAdapter.ROLE_OWNER)) {
                /* 解散群 */
                dialogManager.confirm("确定要解散该群吗？", new ConfirmDialog.OnConfirmDialogListener() {
                    @Override
                    public void onConfirm() {
                        requestDeleteGroup();
                    }

                    @Override
                    public void onCancel() {
                    }
                });

            } else {
                /* 退群 */
                dialogManager.confirm("确定要退出该群吗？", new ConfirmDialog.OnConfirmDialogListener() {
                    @Override
                    public void onConfirm() {
                        requestExitGroup();
                    }

                    @Override
                    public void onCancel() {
                    }
                });
            }

        } else if (v.getId() == R.id.act_chat_group_setting_group_own_name_root) {
            /* 群名片 */
            ChatGroupUpdateRemarkActivity.open(this, mSwipeBackHelper, chatGroupRes.getRemark(), chatGroupRes.getId());

        } else if (v.getId() == noticeNoV.getId()) {
            /* 消息免打扰 */
            requestNoticeSetting();

        } else if (v.getId() == R.id.act_chat_group_setting_report) {
            /* 投诉举报 */
            dialogManager.report(ReportDialog.TYPE_GROUP, new ReportDialog.OnReportDialogListener() {
                @Override
                public void onReportConfirm(List<ReportRes> checkedList) {
                    // The first checked item's pid becomes the main category, and the whole
                    // checked list is sent as well. The group id goes in the buyerMerchantId
                    // field, and the object type is fixed at "4".
                    ReportBean reportBean = new ReportBean();
                    reportBean.setReporterId(Common.getUserId());
                    reportBean.setReporterType(String.valueOf(Common.getTypeToken()));
                    reportBean.setReportCategoryId(checkedList.get(0).getPid());
                    reportBean.setReportCategoryIds(checkedList);
                    reportBean.setBuyerMerchantId(chatGroupRes.getId());
                    reportBean.setObjectType("4");
                    requestReport(reportBean);
                }
            });
        }
    }

    private void requestReport(ReportBean reportBean) {
        commonHttpManager.setReportInfo(reportBean, new DialogCallback<Object>(this) {
            @Override
            protected void onFail(String msg) {
                ToastUtil.show(msg);
            }

            @Override
            protected void onSuccess(Object obj) {
                // Success is confirmed with a hint dialog. A failure shows the server message as a
                // toast.
                dialogManager.hint("您已成功投诉举报该聊天群");
            }
        });
    }

    /**
     * Identifies the current user by IM id as userId. On success it posts a type 0
     * ChatGroupListUpdateEvent and closes this screen.
     */
    private void requestDeleteGroup() {
        ((PostRequest) OkGo.post(Chat.deleteGroup())
                .params("groupId", chatGroupRes.getId())
                .params("userId", Common.getImId()))
                .execute(new DialogCallback<Object>(context) {

                    @Override
                    protected void onFail(String msg) {
                        ToastUtil.show(msg);
                    }

                    @Override
                    protected void onSuccess(Object obj) {
                        ToastUtil.show("解散成功");
                        EventBus.getDefault().post(new ChatGroupListUpdateEvent(0, null));
                        finish();
                    }
                });
    }

    /**
     * Unlike dissolving, leaving sends the current IM id as memberId. Success also posts a type 0
     * list update and finishes.
     */
    private void requestExitGroup() {
        ((PostRequest) OkGo.post(Chat.exitGroup())
                .params("groupId", chatGroupRes.getId())
                .params("memberId", Common.getImId()))
                .execute(new DialogCallback<Object>(context) {

                    @Override
                    protected void onFail(String msg) {
                        ToastUtil.show(msg);
                    }

                    @Override
                    protected void onSuccess(Object obj) {
                        ToastUtil.show("退群成功");
                        EventBus.getDefault().post(new ChatGroupListUpdateEvent(0, null));
                        finish();
                    }
                });
    }


    /**
     * The event type selects the field of chatGroupRes that takes event.getValue(): 1 icon, 2
     * name, 3 notice, 4 own card, 5 do-not-disturb, 7 role. sticky = true also delivers the latest
     * sticky event of this type when this subscriber registers.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onUpdateSuccess(ChatGroupListUpdateEvent event) {
        switch (event.getType()) {
            case 1:
                chatGroupRes.setGroupHeadImg(event.getValue());
                break;
            case 2:
                chatGroupRes.setGroupName(event.getValue());
                break;
            case 3:
                chatGroupRes.setGroupNotice(event.getValue());
                break;
            case 4:
                chatGroupRes.setRemark(event.getValue());
                break;
            case 5:
                chatGroupRes.setNoDisturbing(event.getValue());
                break;
            case 7:
                // A role change re-runs the visibility rules and refetches the members, so the
                // grid's role labels are redrawn.
                chatGroupRes.setRole(event.getValue());
                updateShowState();
                requestMemberList();
                break;
        }
        // Every type, including unlisted ones such as the 0 posted after leaving or dissolving,
        // still saves the group and redraws the fields.
        ChatDataManager.saveChatGroup(chatGroupRes);
        updateData();
    }

    private void requestMemberList() {
        // On success the list is both kept whole in memberResList and handed to the adapter, which
        // trims it. On failure only a toast appears, and the grid keeps its old contents.
        commonHttpManager.getGroupMember(groupId, new BaseCallback<List<ChatGroupMemberRes>>() {
            @Override
            protected void onFail(String error) {
                ToastUtil.show(error);
            }

            @Override
            protected void onSuccess(List<ChatGroupMemberRes> list) {
                memberResList = list;
                adapter.setData(list);
            }
        });
    }

    /**
     * Sends the opposite of the switch's current state: "0" when it is selected and "1" when it is
     * not. A second tap before the reply arrives sends the same value again.
     */
    private void requestNoticeSetting() {
        ((PostRequest) OkGo.post(Chat.updateGroupNotice())
                .tag(this)
                .params("userId", Common.getImId())
                .params("groupId", chatGroupRes.getId())
                .params("noDisturbing", noticeNoV.isSelected() ? "0" : "1"))
                .execute(new BaseCallback<ChatGroupRes>() {
                    @Override
                    protected void onFail(String error) {
                        ToastUtil.show(error);
                    }

                    @Override
                    protected void onSuccess(ChatGroupRes chatGroupRes) {
                        // The callback parameter shadows the field, so the held group is reached
                        // through ChatGroupSettingActivity.this. Only noDisturbing is copied from
                        // the response.
                        ChatGroupSettingActivity.this.chatGroupRes.setNoDisturbing(chatGroupRes.getNoDisturbing());
                        ChatDataManager.saveChatGroup(ChatGroupSettingActivity.this.chatGroupRes);
                        // The switch is not reselected here. The type 5 event carries the new
                        // value to subscribers such as onUpdateSuccess, which redraws through
                        // updateData.
                        EventBus.getDefault().post(new ChatGroupListUpdateEvent(5, chatGroupRes.getNoDisturbing()));
                    }
                });
    }

    private void updateShowState() {
        // Role "3" is a plain member, "2" an admin and "1" the owner. An unrecognised role matches
        // no case and leaves every view as it was.
        switch (chatGroupRes.getRole()) {
            case ChatGroupSettingMemberAdapter.ROLE_MEMBER:
                groupNoticeNextV.setVisibility(View.GONE);
                groupInfoNextV.setVisibility(View.GONE);
                addAdminV.setVisibility(View.GONE);
                addAdminLineV.setVisibility(View.GONE);
                deleteAdminV.setVisibility(View.GONE);
                moveV.setVisibility(View.GONE);
                moveLineV.setVisibility(View.GONE);
                deleteFriendV.setVisibility(View.GONE);
                deleteFriendLineV.setVisibility(View.GONE);
                exitTV.setText("退群");
                // Plain members lose these listeners along with the hidden arrows, so the info and
                // notice rows stop opening editors after a downgrade.
                groupInfoV.setOnClickListener(null);
                groupNoticeV.setOnClickListener(null);
                deleteFriendV.setOnClickListener(null);
                break;
            case ChatGroupSettingMemberAdapter.ROLE_ADMIN:
                groupNoticeNextV.setVisibility(View.VISIBLE);
                groupInfoNextV.setVisibility(View.VISIBLE);
                addAdminV.setVisibility(View.GONE);
                addAdminLineV.setVisibility(View.GONE);
                deleteAdminV.setVisibility(View.GONE);
                moveV.setVisibility(View.GONE);
                moveLineV.setVisibility(View.GONE);
                deleteFriendV.setVisibility(View.VISIBLE);
                deleteFriendLineV.setVisibility(View.VISIBLE);
                // Admins may edit info and notice and remove members, but the admin and transfer
                // rows stay hidden.
                exitTV.setText("退群");
                groupInfoV.setOnClickListener(this);
                groupNoticeV.setOnClickListener(this);
                deleteFriendV.setOnClickListener(this);
                break;
            case ChatGroupSettingMemberAdapter.ROLE_OWNER:
                groupNoticeNextV.setVisibility(View.VISIBLE);
                groupInfoNextV.setVisibility(View.VISIBLE);
                addAdminV.setVisibility(View.VISIBLE);
                addAdminLineV.setVisibility(View.VISIBLE);
                deleteAdminV.setVisibility(View.VISIBLE);
                moveV.setVisibility(View.VISIBLE);
                moveLineV.setVisibility(View.VISIBLE);
                deleteFriendV.setVisibility(View.VISIBLE);
                deleteFriendLineV.setVisibility(View.VISIBLE);
                // The owner's exit button reads "解散群", matching the dissolve branch in onClick.
                exitTV.setText("解散群");
                groupInfoV.setOnClickListener(this);
                groupNoticeV.setOnClickListener(this);
                deleteFriendV.setOnClickListener(this);
                // The admin-management and transfer rows get this listener only in the owner case.
                addAdminV.setOnClickListener(this);
                deleteAdminV.setOnClickListener(this);
                moveV.setOnClickListener(this);
                break;
        }
    }

    private void requestDeleteRecord() {
        // On success it posts a ChatRecordDeleteEvent with the group id so subscribers holding
        // this conversation can react. The held group state itself is unchanged.
        commonHttpManager.deleteChatRecord(1, 1, chatGroupRes.getId(), new DialogCallback<Object>(this) {
            @Override
            protected void onFail(String msg) {
                ToastUtil.show(msg);
            }

            @Override
            protected void onSuccess(Object obj) {
                ToastUtil.show("删除成功");
                EventBus.getDefault().post(new ChatRecordDeleteEvent(chatGroupRes.getId()));
            }
        });
    }

    /**
     * Called when a real member cell is tapped; subclasses decide how that member's details are
     * shown.
     */
    protected abstract void toInfoDetail(ChatGroupMemberRes chatUserRes);

    /**
     * Role codes are "1" owner, "2" admin and "3" member. "4" marks the synthetic "more" cell
     * created in setData.
     */
    private class ChatGroupSettingMemberAdapter extends RecyclerCommonAdapter<ChatGroupMemberRes> {
        private static final String ROLE_MEMBER = "3";
        private static final String ROLE_ADMIN = "2";
        private static final String ROLE_OWNER = "1";

        public ChatGroupSettingMemberAdapter(Context context) {
            super(context);
        }

        @Override
        protected int getLayoutId() {
            return R.layout.adapter_chat_group_setting_member;
        }

        @Override
        protected void onInitData(final ChatGroupMemberRes chatUserRes, int position, RecyclerBaseHolder holder) {
            // The member's group card (remark) is shown when set; otherwise their name is shown.
            holder.setText(R.id.ada_store_meeting_top_item_name, TextUtils.isEmpty(chatUserRes.getRemark()) ? chatUserRes.getName() : chatUserRes.getRemark());
            // The role label is visible for roles 1–3 and highlighted (selected) only for admins
            // and the owner. Any other role, including the "more" cell's "4", hides it.
            switch (chatUserRes.getRole()) {
                case ROLE_MEMBER:
                    setRole(holder, true, false, "群成员");
                    break;
                case ROLE_ADMIN:
                    setRole(holder, true, true, "管理员");
                    break;
                case ROLE_OWNER:
                    setRole(holder, true, true, "群主");
                    break;
                default:
                    setRole(holder, false, false, "");
                    break;

            }
            // The "more" cell uses a fixed image. Real members get their head image cropped to a
            // circle, with the default user image as a placeholder.
            if (chatUserRes.getRole().equals("4")) {
                holder.setImageResources(R.id.ada_store_meeting_top_item_icon, R.mipmap.img_group_member_more);
            } else {
                holder.setImageCircle(R.id.ada_store_meeting_top_item_icon, chatUserRes.getHeadImg(), R.mipmap.img_user_default);
            }

            holder.getView(R.id.ada_chat_group_setting_member_root).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The "more" cell opens the full list view with memberResList, the untrimmed
                    // list, and not the adapter's five-cell copy.
                    if (chatUserRes.getRole().equals("4")) {
                        ChatGroupMemberActivity.open(context, ChatGroupMemberActivity.TYPE_SHOW, chatGroupRes, memberResList);

                    } else {
                        toInfoDetail(chatUserRes);
                    }

                }
            });
        }

        /**
         * isShow hides the label when false, and isColor drives its selected state, which the
         * layout uses for the highlight.
         */
        private void setRole(RecyclerBaseHolder holder, boolean isShow, boolean isColor, String role) {
            holder.setHide(R.id.ada_store_meeting_top_item_role, !isShow);
            holder.setSelect(R.id.ada_store_meeting_top_item_role, isColor);
            holder.setText(R.id.ada_store_meeting_top_item_role, role);
        }

        public void setData(List<ChatGroupMemberRes> list) {
            // For example, 12 members become the first 4 plus a "更多" cell with role "4", five
            // cells in all. Lists of 4 or fewer are shown as they are, with no "more" cell.
            if (list.size() > 4) {
                // Copy so the "more" entry is not inserted into the full member list
                list = new ArrayList<>(list.subList(0, 4));
                if (!ListUtil.isNull(list)) {
                    ChatGroupMemberRes chatUserRes = new ChatGroupMemberRes();
                    chatUserRes.setName("更多");
                    chatUserRes.setRole("4");
                    list.add(chatUserRes);
                }
            }
            setDataList(list);
        }
    }
}
