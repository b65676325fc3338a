/*
 * Holds one chat message as a plain data object whose fields are tied to table columns through
 * @Column and @NotNull annotations. The public column-name constants repeat the strings used in
 * those annotations, so other code can name the same columns. Fields without @Column, such as the
 * user id, voice URL, local image path and display height, sit only on the object alongside the
 * mapped ones. Values are filled through the constructors or the setters.
 */
package com.welvidor.app.assembly.chat.db;

import com.welvidor.app.base.database.orm.db.annotation.Column;
import com.welvidor.app.base.database.orm.db.annotation.NotNull;

public class ChatMessageBean {

    public static final String COL_MAJOR_ID = "_major_id";
    public static final String COL_MINOR_ID = "_minor_id";
    public static final String COL_MESSAGE_TYPE = "_message_type";
    public static final String COL_USER_ROLE = "_user_role";
    public static final String COL_CONTENT_TYPE = "_content_type";
    public static final String COL_APPEND_PARAM = "_append_param";
    public static final String COL_CHAT_TYPE = "_chat_type";

    public static final String COL_TYPE = "_type";
    public static final String COL_SEND_STATE = "_send_state";
    public static final String COL_USER_ICON = "_user_icon";
    public static final String COL_USER_CONTENT = "_user_content";
    public static final String COL_USER_NAME = "_user_name";
    public static final String COL_TIME = "_time";


    /**
     * The id column name is written as a literal here rather than taken from a constant like the
     * other columns.
     */
    @Column("_id")
    @NotNull
    private Long id;

    private String UserId;

    @Column(COL_USER_NAME)
    @NotNull
    private String UserName;

    @Column(COL_USER_ICON)
    private String UserHeadIcon;

    @Column(COL_USER_CONTENT)
    @NotNull
    private String UserContent;

    @Column(COL_TIME)
    @NotNull
    private String time;

    /**
     * A primitive int, so an unset type reads as 0, never null; sendState, messageType and
     * chatType behave the same way.
     */
    @Column(COL_TYPE)
    @NotNull
    private int type;

    private String UserVoiceUrl;

    @Column(COL_SEND_STATE)
    @NotNull
    private int sendState;

    private String imageLocal;

    //从哪里来
    @Column(COL_MAJOR_ID)
    @NotNull
    private String majorId;

    //到哪里去
    @Column(COL_MINOR_ID)
    @NotNull
    private String minorId;

    //消息类型
    @Column(COL_MESSAGE_TYPE)
    @NotNull
    private int messageType;

    //用户身份
    @Column(COL_USER_ROLE)
    private String userRole;

    //内容类型
    @Column(COL_CONTENT_TYPE)
    @NotNull
    private Integer contentType;

    //临时显示
    private int imageShowHeight;

    //内容类型数据
    @Column(COL_APPEND_PARAM)
    private String appendParam;

    @Column(COL_CHAT_TYPE)
    @NotNull
    private int chatType;


    /**
     * Sets eleven fields only; majorId, minorId, messageType, contentType, imageShowHeight,
     * appendParam and chatType keep their defaults (null or 0) until their setters are called.
     */
    public ChatMessageBean(Long id, String userId, String userName, String userHeadIcon, String userContent, String time, int type, String userVoiceUrl, int sendState, String userRole, String imageLocal) {
        this.id = id;
        UserId = userId;
        UserName = userName;
        UserHeadIcon = userHeadIcon;
        UserContent = userContent;
        this.time = time;
        this.type = type;
        UserVoiceUrl = userVoiceUrl;
        this.sendState = sendState;
        this.userRole = userRole;
        this.imageLocal = imageLocal;
    }

    /**
     * Leaves every field at its default: null for references and 0 for ints.
     */
    public ChatMessageBean() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUserId() {
        return UserId;
    }

    public void setUserId(String userId) {
        UserId = userId;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }

    public String getUserHeadIcon() {
        return UserHeadIcon;
    }

    public void setUserHeadIcon(String userHeadIcon) {
        UserHeadIcon = userHeadIcon;
    }

    public String getUserContent() {
        return UserContent;
    }

    public void setUserContent(String userContent) {
        UserContent = userContent;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getUserVoiceUrl() {
        return UserVoiceUrl;
    }

    public void setUserVoiceUrl(String userVoiceUrl) {
        UserVoiceUrl = userVoiceUrl;
    }

    public int getSendState() {
        return sendState;
    }

    public void setSendState(int sendState) {
        this.sendState = sendState;
    }

    public String getImageLocal() {
        return imageLocal;
    }

    public void setImageLocal(String imageLocal) {
        this.imageLocal = imageLocal;
    }

    public String getMajorId() {
        return majorId;
    }

    public void setMajorId(String majorId) {
        this.majorId = majorId;
    }

    public String getMinorId() {
        return minorId;
    }

    public void setMinorId(String minorId) {
        this.minorId = minorId;
    }

    public int getMessageType() {
        return messageType;
    }

    public void setMessageType(int messageType) {
        this.messageType = messageType;
    }

    public String getUserRole() {
        return userRole;
    }

    public void setUserRole(String userRole) {
        this.userRole = userRole;
    }

    /**
     * Returns the boxed value, so assigning it to an int while it is still null throws a
     * NullPointerException.
     */
    public Integer getContentType() {
        return contentType;
    }

    public void setContentType(Integer contentType) {
        this.contentType = contentType;
    }

    /**
     * The height is only held on the object; it carries no column mapping.
     */
    public int getImageShowHeight() {
        return imageShowHeight;
    }

    public void setImageShowHeight(int imageShowHeight) {
        this.imageShowHeight = imageShowHeight;
    }

    public String getAppendParam() {
        return appendParam;
    }

    public void setAppendParam(String appendParam) {
        this.appendParam = appendParam;
    }

    /**
     * Reads 0 when no chat type was set, since the field is a primitive int.
     */
    public int getChatType() {
        return chatType;
    }

    public void setChatType(int chatType) {
        this.chatType = chatType;
    }

}
