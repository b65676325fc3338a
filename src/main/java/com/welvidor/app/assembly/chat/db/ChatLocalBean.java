/*
 * Persistence model for the local conversation table. Field annotations from the project's ORM
 * bind each field to a column name, and the id column is an auto-increment primary key. The column
 * constants are public so other code can name these columns. Apart from readCount, fields are
 * written only through setters.
 */
package com.welvidor.app.assembly.chat.db;

import android.provider.BaseColumns;

import com.welvidor.app.base.database.orm.db.annotation.Column;
import com.welvidor.app.base.database.orm.db.annotation.NotNull;
import com.welvidor.app.base.database.orm.db.annotation.PrimaryKey;
import com.welvidor.app.base.database.orm.db.enums.AssignType;

/**
 * 本地会话摘要：每对 major/minor id 一行，保存最后一条消息和未读数
 */
public class ChatLocalBean {

    /**
     * Public names of the columns, for building conditions and sort order on the id pair and the
     * time.
     */
    public static final String COL_MAJOR_ID = "_major_id";
    public static final String COL_MINOR_ID = "_minor_id";
    public static final String COL_TIME = "_time";

    /**
     * AUTO_INCREMENT lets the database assign the row id.
     */
    @PrimaryKey(AssignType.AUTO_INCREMENT)
    @Column(BaseColumns._ID)
    private long id;

    //从哪里来
    @NotNull
    @Column(COL_MAJOR_ID)
    private String majorId;

    //到哪里去
    @NotNull
    @Column(COL_MINOR_ID)
    private String minorId;

    /**
     * The time is stored as text, so any ordering on this column follows string comparison.
     */
    @Column(COL_TIME)
    private String time;

    @Column("_minor_name")
    private String minorName;

    @Column("_minor_icon")
    private String minorIcon;

    @Column("_content")
    private String content;

    @Column("_type")
    private int type;

    /**
     * Boxed, so the content type can be null where type and chatType cannot.
     */
    @Column("_content_type")
    private Integer contentType;

    @Column("_chat_type")
    private int chatType;

    //未读数
    @Column("_read_count")
    private long readCount;

    public long getReadCount() {
        return readCount;
    }

    public void setReadCount(long readCount) {
        this.readCount = readCount;
    }

    public void setMajorId(String majorId) {
        this.majorId = majorId;
    }

    public void setMinorId(String minorId) {
        this.minorId = minorId;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setMinorName(String minorName) {
        this.minorName = minorName;
    }

    public void setMinorIcon(String minorIcon) {
        this.minorIcon = minorIcon;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setContentType(Integer contentType) {
        this.contentType = contentType;
    }

    public void setChatType(int chatType) {
        this.chatType = chatType;
    }
}
