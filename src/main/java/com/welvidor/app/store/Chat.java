/*
 * Builds store chat and meeting endpoint URLs by appending a fixed path to the shared chat HEADER
 * from the common module.
 */
package com.welvidor.app.store;

public class Chat {

    public static final String HEADER = com.welvidor.app.common.Chat.HEADER;

    /**
     * 获取联系人列表
     */
    public static String getContactList() {
        // Paths are appended as written, with no separator added. Entries with and without a
        // leading slash therefore join onto HEADER differently.
        return HEADER + "storeUser/findStoreUsers";
    }

    /**
     * 获取会议室列表
     */
    public static String getMeetingData() {
        return HEADER + "/meeting/findMeetingByStoreId";
    }

    /**
     * 发起会议
     */
    public static String createMeeting() {
        return HEADER + "/meeting/createMeeting";
    }

    /**
     * 结束会议
     */
    public static String stopMeeting() {
        return HEADER + "meeting/overMeeting";
    }

    /**
     * 获取会议可添加成员列表
     */
    public static String getMeetingAddMemberList() {
        return HEADER + "/meeting/findEnableMeetingUsers";
    }

    /**
     * 邀请成员
     */
    public static String addMeetingMember() {
        return HEADER + "/meeting/inviteJoinMeeting";
    }

    /**
     * 获取会议历史记录
     */
    public static String getMeetingHistory() {
        return HEADER + "/meeting/findHistoryMeetings";
    }

    /**
     * 获取会议成员列表
     */
    public static String getMeetingPeople() {
        return HEADER + "/meeting/findMeetingUsers";
    }

}
