/*
 * Stores and reads saved login records as LoginBean rows through DatabaseManager, each row keyed
 * by account plus an integer type; the wrappers pass 0 for saveBuy, 1 for saveStore and 2 for
 * saveSale. save updates the row found by getLoginByAccount or inserts a new one, stamping it with
 * the current time. getCurrentLogin treats the row with the newest date for a type as the current
 * login, so whichever account was saved last wins. Every query builds a QueryBuilder on the row's
 * column names and runs it through DatabaseManager.getInstance(context).
 */
package com.welvidor.app.common.manager;

import android.content.Context;
import android.util.Log;

import com.welvidor.app.assembly.manager.DatabaseManager;
import com.welvidor.app.base.database.orm.db.assit.QueryBuilder;
import com.welvidor.app.common.data.bean.LoginBean;

import java.util.List;

public class LoginInfoManager {

    private Context context;

    public LoginInfoManager(Context context) {
        this.context = context;
    }

    /**
     * An existing account only gets a new name, password and date; its auto-login flag and type
     * stay as stored, so changing auto-login for a known account goes through updateLogin(account,
     * type, flag).
     */
    public void save(String account, String name, String password, boolean isAutoLogin, int type) {
        LoginBean info = getLoginByAccount(account, type);
        if (info != null) {
            info.setName(name);
            info.setPassword(password);
            // Refreshing the date makes this row the newest for its type, so getCurrentLogin
            // returns it next.
            info.setDate(System.currentTimeMillis());
            updateLogin(info);
        } else {
            info = new LoginBean();
            info.setAccountId(account);
            info.setName(name);
            info.setPassword(password);
            info.setType(type);
            info.setAutoLogin(isAutoLogin);
            info.setDate(System.currentTimeMillis());
            saveLogin(info);
        }
    }

    public void saveBuy(String account, String name, String password) {
        save(account, name, password, true, 0);
    }

    public void saveBuy(String account, String name, String password, boolean isAutoLogin) {
        save(account, name, password, isAutoLogin, 0);
    }

    public void saveStore(String account, String name, String password) {
        save(account, name, password, true, 1);
    }

    public void saveStore(String account, String name, String password, boolean isAutoLogin) {
        save(account, name, password, isAutoLogin, 1);
    }

    public void saveSale(String account, String name, String password) {
        save(account, name, password, true, 2);
    }

    public void saveSale(String account, String name, String password, boolean isAutoLogin) {
        save(account, name, password, isAutoLogin, 2);
    }

    private void updateLogin(LoginBean info) {
        DatabaseManager.getInstance(context).update(info);
    }

    private void saveLogin(LoginBean info) {
        DatabaseManager.getInstance(context).save(info);
    }

    /**
     * Does nothing when no row matches the account and type; the date is not touched, so which
     * login is current does not change.
     */
    public void updateLogin(String account, int type, boolean isAutoLogin) {
        LoginBean info = getLoginByAccount(account, type);
        if (info != null) {
            info.setAutoLogin(isAutoLogin);
            updateLogin(info);
        }
    }

    /**
     * Counts rows of the given type; true when at least one exists, including a row left by
     * clearCurrentLogin.
     */
    public boolean isHaveData(int type) {
        QueryBuilder<LoginBean> query = new QueryBuilder<>(LoginBean.class);
        query.whereEquals("_type", type);
        long count = DatabaseManager.getInstance(context).queryCount(query);
        return count > 0;
    }

    public boolean isHaveSale() {
        return isHaveData(2);
    }

    public boolean isHaveBuy() {
        return isHaveData(0);
    }

    public boolean isHaveStore() {
        return isHaveData(1);
    }

    public LoginBean getCurrentLogin(int type) {
        QueryBuilder<LoginBean> query = new QueryBuilder<>(LoginBean.class);
        query.whereEquals("_type", type);
        // Newest date first, so element 0 is the most recently saved login; an empty result gives
        // null.
        query.appendOrderDescBy("_col_date");
        List<LoginBean> list = DatabaseManager.getInstance(context).query(query);
        if (list.size() > 0) {
            return list.get(0);
        } else {
            return null;
        }
    }

    public LoginBean getLoginByAccount(String account, int type) {
        QueryBuilder<LoginBean> query = new QueryBuilder<>(LoginBean.class);
        query.whereEquals("_account", account);
        // Joins the two conditions so a row must match both account and type.
        query.whereAppendAnd();
        query.whereEquals("_type", type);
        List<LoginBean> list = DatabaseManager.getInstance(context).query(query);
        Log.e("res", String.valueOf(list.size()));
        if (list.size() >= 1) {
            return list.get(0);
        }
        return null;
    }

    /**
     * Saves a row with empty account, name and password. On the first clear it is inserted with
     * auto-login off. Later clears find that same row and only refresh its date, so it becomes the
     * newest, and thus current, login for the type.
     */
    public void clearCurrentLogin(int type) {
        save("", "", "", false, type);
    }
}
