/*
 * Maps a remembered login to a database table through the ORM annotations. Each field is one
 * column, named by the COL_ constants, and the row id is auto-incremented under BaseColumns._ID.
 * Account id, type and date can only be written here, set before saving. Name, password and the
 * auto-login flag can be read back.
 */
package com.welvidor.app.common.data.bean;

import android.provider.BaseColumns;

import com.welvidor.app.base.database.orm.db.annotation.Column;
import com.welvidor.app.base.database.orm.db.annotation.NotNull;
import com.welvidor.app.base.database.orm.db.annotation.PrimaryKey;
import com.welvidor.app.base.database.orm.db.enums.AssignType;

/**
 * A remembered login, one row per account and type (0 buyer, 1 store, 2 sale).
 */
public class LoginBean {

    /**
     * The column names are public constants, so queries can use the same names the annotations
     * declare. Changing one renames the column.
     */
    public static final String COL_ACCOUNT = "_account";
    public static final String COL_NAME = "_name";
    public static final String COL_PASSWORD = "_password";
    public static final String COL_TYPE = "_type";
    public static final String COL_AUTO_LOGIN = "_auto_login";
    public static final String COL_DATE = "_col_date";

    /**
     * The database assigns the id on insert; this class has neither a getter nor a setter for it.
     */
    @PrimaryKey(AssignType.AUTO_INCREMENT)
    @Column(BaseColumns._ID)
    private int id;
    /**
     * Marked NotNull, so setAccountId must be called before the row is saved.
     */
    @NotNull
    @Column(COL_ACCOUNT)
    private String accountId;
    @Column(COL_NAME)
    private String name;
    @Column(COL_PASSWORD)
    private String password;
    @Column(COL_TYPE)
    private int type;
    @Column(COL_AUTO_LOGIN)
    private boolean autoLogin;
    /**
     * The date is stored as a long in whatever unit the caller passes to setDate.
     */
    @Column(COL_DATE)
    private long date;

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isAutoLogin() {
        return autoLogin;
    }

    public void setAutoLogin(boolean autoLogin) {
        this.autoLogin = autoLogin;
    }

    public void setDate(long date) {
        this.date = date;
    }
}
