/*
 * Builds the full addresses of the chat service's endpoints by appending a fixed path to one
 * shared base. The base is chosen between a test host and a live host once, when the class loads,
 * using Common.isTest. Every method then concatenates that base with its own path and returns a
 * new string. The methods keep no state and can be called in any order.
 */
package com.welvidor.app.common;

/**
 * 连接聊天模块的接口
 */

public class Chat {

    private static final String HEADER_FORMAL = "https://im.chat-service.example/";
    private static final String HEADER_TEST = "https://tim.chat-service.example/";
    /**
     * Because this static final field is set when the class loads, changing the test flag later
     * does not change the host. The choice made on first use of Chat stays for the whole process.
     */
    public static final String HEADER = Common.isTest() ? HEADER_TEST : HEADER_FORMAL;

    //获取用户信息
    public static String getUserInfo() {
        // No separator is inserted between the base and the path, so the result is the base
        // followed directly by user/findUser.
        return HEADER + "user/findUser";
    }

    //申请接口
    public static String addFriend() {
        return HEADER + "userFriend/addUserFriend";
    }

    /**
     * Uses the same userFriend root as addFriend, addFriendCheck and updateFriendSetting, so a
     * change to that root must be made in all of them.
     */
    public static String deleteFriend() {
        return HEADER + "userFriend/deleteFriend";
    }

    //提交申请接口
    public static String addFriendCheck() {
        return HEADER + "userFriend/submitAddUserFriendContent";
    }

    //获取验证方法接口
    public static String getCheckType() {
        return HEADER + "addFriendType/findAddFriendType";
    }

    //更改验证方法借口
    public static String updateCheckType() {
        return HEADER + "addFriendType/updateAddFriendType";
    }

    //更改进群验证方法接口
    public static String updateGroupCheckType() {
        // Shares the addFriendType root with getCheckType and updateCheckType, but its path
        // targets the join-group type rather than the friend type.
        return HEADER + "/addFriendType/updateJoinGroupType";
    }

    //消息数量
    public static String getCheckMessageCount() {
        return HEADER + "validateMessage/findMessageCount";
    }

    //消息列表
    public static String getCheckList() {
        return HEADER + "validateMessage/findMessageByUserId";
    }

    //处理申请好友信息
    public static String addFriendConfirm() {
        // Friend requests are answered under the userFriend root, while the two group answers
        // below go to the group root.
        return HEADER + "/userFriend/processAddUserFriend";
    }

    //处理进群邀请信息
    public static String enterGroupConfirm() {
        return HEADER + "/group/processInviteGroup";
    }

    //处理进群申请信息
    public static String appealGroupConfirm() {
        return HEADER + "/group/processJoinGroup";
    }

    //联系人列表
    public static String getContactList() {
        return HEADER + "user/findFriends";
    }

    //搜索用戶
    public static String getSearchUser() {
        return HEADER + "user/findUserByContent";
    }

    //創建者列表
    public static String getGroupCreateList() {
        return HEADER + "group/findMyGroups";
    }

    //通讯录加入群组
    public static String getContactSearchGroup() {
        return HEADER + "group/findGroups";
    }

    //聯絡人詳情
    public static String getUserDetail() {
        return HEADER + "/user/findUserInfo";
    }

    //群聊資訊
    public static String getGroupDetail() {
        return HEADER + "/group/findGroupInfo";
    }

    //查詢加入群列表
    public static String getGroupEnterList() {
        return HEADER + "group/findJoinGroups";
    }

    //創建群
    public static String createGroup() {
        return HEADER + "group/createGroup";
    }

    //添加群成員
    public static String addGroupMember() {
        return HEADER + "/group/inviteFriendJoinGroup";
    }

    //设置备注信息
    public static String updateFriendSetting() {
        return HEADER + "userFriend/updateFriendInfo";
    }


    //更改服務設置
    public static String updateServiceSetting() {
        // updateServiceSetting, getStoreBlackList and getServiceDetail all sit under the
        // storeBacklist root, so renaming that root means editing all three.
        return HEADER + "/storeBacklist/addStoreBacklist";
    }

    //修改群免打扰
    public static String updateGroupNotice() {
        return HEADER + "/group/updateGroupNoDisturbing";

    }

    //修改群备注
    public static String updateGroupRemark() {
        return HEADER + "/group/updateGroupMember";
    }

    //獲取黑名單
    public static String getBlackList() {
        return HEADER + "user/findBlackListFriends";
    }

    /**
     * Lists entries under the same storeBacklist root that updateServiceSetting and
     * getServiceDetail use.
     */
    public static String getStoreBlackList() {
        return HEADER + "/storeBacklist/findStoreBacklist";
    }

    //更新群訊息
    public static String updateGroupInfo() {
        return HEADER + "group/updateGroup";
    }

    //新增成員列表
    public static String getGroupAddMemberList() {
        return HEADER + "group/findFriendsEnableJoinGroup";
    }

    //群成員列表
    public static String getGroupMemberList() {
        return HEADER + "group/findGroupMembers";
    }

    //群成員詳情
    public static String getGroupMemberInfo() {
        return HEADER + "group/findGroupMember";
    }

    //刪除群成員
    public static String deleteGroupMember() {
        return HEADER + "/group/deleteGroupMember";
    }

    //搜索群組
    public static String getSearchGroup() {
        return HEADER + "group/findGroupsByContent";
    }

    //更改成員身分
    public static String updateGroupRole() {
        return HEADER + "group/updateGroupMemberRole";
    }

    //加入群申請
    public static String addGroup() {
        return HEADER + "/group/applyToJoinGroup";
    }

    //退出群聊
    public static String exitGroup() {
        return HEADER + "group/quitGroup";
    }

    //解散群聊
    public static String deleteGroup() {
        return HEADER + "group/deleteGroup";
    }

    //查詢可用客服
    public static String findService() {
        // The chatContent paths serve one-to-one chats, and group chats have parallel paths under
        // groupChatContent, as with getSingleRecord and getGroupRecord.
        return HEADER + "/chatContent/findService";
    }

    //查詢個人聊天室記錄
    public static String getSingleRecord() {
        return HEADER + "/chatContent/findChatContents";
    }

    //查詢群聊聊天室記錄
    public static String getGroupRecord() {
        return HEADER + "/groupChatContent/findGroupChatContent";
    }

    //查聊天列表
    public static String getChatList() {
        return HEADER + "chatList/findChatLists";
    }

    //獲取業務推客
    public static String getGuidePromoter() {
        // The five methods from here through replyGuideBuy share the guide root. updateSaleStatus,
        // which follows them, sits under user instead.
        return HEADER + "/guide/findPromoter";
    }

    //检测是不是业务推客
    public static String isGuidePromoter() {
        return HEADER + "/guide/checkPromoter";
    }

    //取消业务推客
    public static String cancelGuidePromoter() {
        return HEADER + "/guide/closePromoter";
    }

    //商家回復業務推廣/供應曝光
    public static String replyGuideSale() {
        return HEADER + "/guide/provideGuideReturn";
    }

    //买家手机端决策接口
    public static String replyGuideBuy() {
        return HEADER + "/guide/acceptGuideReturn";
    }

    //修改自己供应狀態
    public static String updateSaleStatus() {
        return HEADER + "/user/setUserGuideStatus";
    }

    //聊天設為已讀
    public static String setSingleChatRead() {
        // Single and group read markers use different roots, chatContent and groupChatContent, so
        // the caller must choose the method that matches the chat type.
        return HEADER + "chatContent/setIsRead";
    }

    //群聊設為已讀
    public static String setGroupChatRead() {
        return HEADER + "/groupChatContent/setGroupIsRead";
    }

    //更新通讯录联系人信息
    public static String updatePhoneInfo() {
        return HEADER + "/userPhone/addUserPhone";
    }


    //删除通讯录联系人信息
    public static String deletePhoneInfo() {
        return HEADER + "/userPhone/deleteUserPhone";
    }

    //删除聊天列表
    public static String deleteSingleChatItem() {
        // deleteSingleChatItem and deleteSingleChatRecord differ only by the singular or plural
        // path name, and the group pair follows the same pattern. Swapping an item method with a
        // record method hits the other endpoint.
        return HEADER + "/chatContent/deleteChatContent";
    }

    //删除聊天列表
    public static String deleteGroupChatItem() {
        return HEADER + "/groupChatContent/deleteGroupChatContent";
    }

    //删除聊天记录
    public static String deleteSingleChatRecord() {
        return HEADER + "/chatContent/deleteChatContents";
    }

    //删除聊天记录
    public static String deleteGroupChatRecord() {
        return HEADER + "/groupChatContent/deleteGroupChatContents";
    }

    //查询通知列表
    public static String getNoticeList() {
        // The notice methods share the publishNotice root: this one lists the notices,
        // setNoticeRead marks one as read and setNoticeReadAll marks all of them.
        return HEADER + "/publishNotice/findNotices";
    }

    //查询服务设置
    public static String getServiceDetail() {
        return HEADER + "/storeBacklist/findStoreBacklistByUserIdAndStoreId";
    }

    //查询未读消息
    public static String getNoReadCount() {
        return HEADER + "/chatContent/findMessageCount";
    }

    //设置通知为已读
    public static String setNoticeRead() {
        return HEADER + "/publishNotice/setRead";
    }

    //设置推广消息为已读
    public static String setGuideRead() {
        return HEADER + "/guidePushRecord/updateGuidePushRecordReadStatus";
    }


    //设置通知为全部已读
    public static String setNoticeReadAll() {
        return HEADER + "/publishNotice/setAllRead";
    }

    //查询红包领取记录
    public static String getNoticeInfoDetail() {
        // Both red-packet methods sit under the redPacketRecord root, which is separate from the
        // publishNotice root used by the notice methods above.
        return HEADER + "/redPacketRecord/findRedPacketRecords";
    }

    //设置红包领取记录为已读
    public static String setNoticeInfoRead() {
        return HEADER + "/redPacketRecord/setIsRead";
    }


}
