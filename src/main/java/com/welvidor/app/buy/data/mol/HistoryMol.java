/*
 * Models one history row for the ORM: an auto-increment id plus a key, a pid and a time, with the
 * last three marked not null. The constructor stamps the time, so a new object satisfies the
 * not-null rules once key and pid are given. The constants hold the column names the fields map
 * to.
 */
package com.welvidor.app.buy.data.mol;

import android.provider.BaseColumns;

import com.welvidor.app.base.database.orm.db.annotation.Column;
import com.welvidor.app.base.database.orm.db.annotation.NotNull;
import com.welvidor.app.base.database.orm.db.annotation.PrimaryKey;
import com.welvidor.app.base.database.orm.db.enums.AssignType;

import java.util.Calendar;

public class HistoryMol {

    public static final String COL_KEY = "_key";
    public static final String COL_PID = "_pid";
    public static final String COL_DATE = "_date";

    /**
     * Assigned by the database on insert; a newly constructed object holds the default 0 until
     * then.
     */
    @PrimaryKey(AssignType.AUTO_INCREMENT)
    @Column(BaseColumns._ID)
    private int id;
    @NotNull
    @Column(COL_KEY)
    private String key;
    @NotNull
    @Column(COL_PID)
    private String pId;
    @NotNull
    @Column(COL_DATE)
    private Long date;

    public HistoryMol(String key, String pId) {
        this.key = key;
        this.pId = pId;
        setDate();
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    @Override
    public String toString() {
        return "HistoryMol{" +
                "id=" + id +
                ", key='" + key + '\'' +
                ", pId='" + pId + '\'' +
                ", date=" + date +
                '}';
    }

    public Long getDate() {
        return date;
    }

    /**
     * Stores the current time as epoch milliseconds, so each call replaces the earlier stamp with
     * a later one.
     */
    public void setDate() {
        date = Calendar.getInstance().getTimeInMillis();
    }

}
