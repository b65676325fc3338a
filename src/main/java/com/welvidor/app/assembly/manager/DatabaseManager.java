/*
 * Lazily opens one LiteOrm on welvidor.db and returns that same instance to every caller.
 */
package com.welvidor.app.assembly.manager;

import android.content.Context;

import com.welvidor.app.base.database.orm.LiteOrm;

/**
 * 应用的本地数据库（登录记录、搜索历史、聊天记录等），全局一个实例
 */
public class DatabaseManager {

    private static final String DB_NAME = "welvidor.db";

    private static LiteOrm liteOrm;

    public static synchronized LiteOrm getInstance(Context context) {
        if (liteOrm == null) {
            // The application context is kept, which outlives any activity that passes in its own
            // context.
            liteOrm = new LiteOrm(context.getApplicationContext(), DB_NAME);
        }
        return liteOrm;
    }
}
