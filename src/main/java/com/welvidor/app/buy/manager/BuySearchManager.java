/*
 * Keeps search history as HistoryMol rows in the shared LiteOrm database, each created with pid
 * "localhost". Saving a key either updates an existing row's date or inserts a new row. Reading
 * returns the "localhost" rows ordered by date, newest first, and the clear and delete methods
 * remove rows through the same database instance.
 */
package com.welvidor.app.buy.manager;

import com.welvidor.app.assembly.manager.DatabaseManager;
import com.welvidor.app.base.Base;
import com.welvidor.app.base.database.orm.LiteOrm;
import com.welvidor.app.base.database.orm.db.assit.QueryBuilder;
import com.welvidor.app.buy.data.mol.HistoryMol;

import java.util.List;

public class BuySearchManager {
    public static void saveHistory(String key) {
        QueryBuilder<HistoryMol> queryBuilder = new QueryBuilder<HistoryMol>(HistoryMol.class)
                .whereEquals("_key", key);
        LiteOrm liteOrm = DatabaseManager.getInstance(Base.getContext());
        List<HistoryMol> list = liteOrm.query(queryBuilder);
        HistoryMol mol;
        // For a key that already exists, setDate is called on the first match and that row is
        // saved again, instead of inserting a second row for the same key.
        if (list.size() > 0) {
            mol = list.get(0);
            mol.setDate();
        } else {
            mol = new HistoryMol(key, "localhost");
        }
        liteOrm.save(mol);
    }

    public static List<HistoryMol> getHistory() {
        QueryBuilder<HistoryMol> queryBuilder = new QueryBuilder<HistoryMol>(HistoryMol.class)
                .whereEquals("_pid", "localhost")
                .appendOrderDescBy("_date");
        LiteOrm liteOrm = DatabaseManager.getInstance(Base.getContext());
        return liteOrm.query(queryBuilder);
    }

    public static void clearHistory() {
        // Only rows that getHistory returns, those with pid "localhost", are deleted.
        List<HistoryMol> list = BuySearchManager.getHistory();
        DatabaseManager.getInstance(Base.getContext()).delete(list);
    }

    public static void deleteHistory(HistoryMol mol) {
        DatabaseManager.getInstance(Base.getContext()).delete(mol);
    }
}
