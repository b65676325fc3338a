/*
 * Exercises LiteOrm on a Robolectric SQLite database named test.db with three entity types. The
 * tests cover save with ids written back, QueryBuilder equality, AND, descending order and limit,
 * queryCount, update, delete of single rows and lists, and NOT NULL enforcement. Each test starts
 * from its own LiteOrm built in setUp and checks results by reading rows back rather than trusting
 * return values.
 */
package com.welvidor.app.base.database.orm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.sqlite.SQLiteConstraintException;

import com.belletor.chat.res.ChatFriendRes;
import com.welvidor.app.assembly.chat.db.ChatMessageBean;
import com.welvidor.app.base.database.orm.db.assit.QueryBuilder;
import com.welvidor.app.buy.data.mol.HistoryMol;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LiteOrmTest {

    private LiteOrm orm;

    @Before
    public void setUp() {
        orm = new LiteOrm(RuntimeEnvironment.getApplication(), "test.db");
    }

    /**
     * Keeps the query's row order, so ordering can be checked by comparing lists.
     */
    private static List<String> keys(List<HistoryMol> list) {
        List<String> keys = new ArrayList<>();
        for (HistoryMol mol : list) {
            keys.add(mol.getKey());
        }
        return keys;
    }

    @Test
    public void savesQueriesWithWhereOrderLimitAndDeletes() {
        HistoryMol a = new HistoryMol("shoes", "localhost");
        HistoryMol b = new HistoryMol("bags", "localhost");
        HistoryMol other = new HistoryMol("hats", "elsewhere");
        // A value that would break SQL pasted into the statement is only a value here.
        HistoryMol quoted = new HistoryMol("x' OR '1'='1", "localhost");
        orm.save(a);
        orm.save(b);
        orm.save(other);
        orm.save(quoted);
        // The database assigns the ids and they are written back.
        assertTrue(a.getId() > 0);
        assertNotEquals(a.getId(), b.getId());

        // Reused below. Descending key order puts 'x' before 's' before 'b', which gives the
        // expected order of the three localhost rows.
        QueryBuilder<HistoryMol> local = new QueryBuilder<>(HistoryMol.class)
                .whereEquals(HistoryMol.COL_PID, "localhost")
                .appendOrderDescBy(HistoryMol.COL_KEY);
        assertEquals(List.of("x' OR '1'='1", "shoes", "bags"), keys(orm.query(local)));
        // The "hats" row has another pid and is not counted.
        assertEquals(3, orm.queryCount(new QueryBuilder<>(HistoryMol.class).whereEquals(HistoryMol.COL_PID, "localhost")));
        assertEquals(List.of("x' OR '1'='1"), keys(orm.query(new QueryBuilder<>(HistoryMol.class).whereEquals(HistoryMol.COL_KEY, "x' OR '1'='1"))));

        // AND joins two conditions; a read row keeps its id and its own fields.
        List<HistoryMol> found = orm.query(new QueryBuilder<>(HistoryMol.class)
                .whereEquals(HistoryMol.COL_KEY, "shoes").whereAppendAnd().whereEquals(HistoryMol.COL_PID, "localhost"));
        assertEquals(1, found.size());
        assertEquals(a.getId(), found.get(0).getId());
        assertEquals(a.getDate(), found.get(0).getDate());
        // AND needs both conditions: the shoes row exists only under localhost, so pairing it with
        // elsewhere matches nothing.
        assertEquals(0, orm.query(new QueryBuilder<>(HistoryMol.class)
                .whereEquals(HistoryMol.COL_KEY, "shoes").whereAppendAnd().whereEquals(HistoryMol.COL_PID, "elsewhere")).size());

        // Saving a row read back replaces it instead of adding another.
        orm.save(found.get(0));
        // Still four rows: the three localhost rows plus "hats".
        assertEquals(4, orm.queryCount(new QueryBuilder<>(HistoryMol.class)));

        // The limit is passed as text; with descending order, "1" keeps only the quoted key.
        assertEquals(List.of("x' OR '1'='1"), keys(orm.query(new QueryBuilder<>(HistoryMol.class)
                .whereEquals(HistoryMol.COL_PID, "localhost").appendOrderDescBy(HistoryMol.COL_KEY).limit("1"))));

        // Delete one row, then a list of rows, by their keys.
        orm.delete(found.get(0));
        assertEquals(List.of("x' OR '1'='1", "bags"), keys(orm.query(local)));
        // Deletes every row the reused query returns, passing them as one list.
        orm.delete(orm.query(local));
        assertEquals(0, orm.query(local).size());
        // Only the row under the other pid is left.
        assertEquals(List.of("hats"), keys(orm.query(new QueryBuilder<>(HistoryMol.class))));
    }

    @Test
    public void updateRewritesTheRowFoundByItsKeyIncludingUnannotatedFields() {
        // Two rows share friend id f1 and differ only in user id; after the u1 row is updated, the
        // u2 row must still read "Ann".
        ChatFriendRes friend = new ChatFriendRes();
        friend.setUserId("u1");
        friend.setId("f1");
        friend.setName("Ann");
        ChatFriendRes sameFriendOfOther = new ChatFriendRes();
        sameFriendOfOther.setUserId("u2");
        sameFriendOfOther.setId("f1");
        sameFriendOfOther.setName("Ann");
        orm.save(friend);
        orm.save(sameFriendOfOther);

        QueryBuilder<ChatFriendRes> query = new QueryBuilder<>(ChatFriendRes.class)
                .whereEquals(ChatFriendRes.COL_USER_ID, "u1").whereAppendAnd().whereEquals(ChatFriendRes.COL_FRIEND_ID, "f1");
        ChatFriendRes stored = orm.query(query).get(0);
        assertEquals("Ann", stored.getName());
        // The remark starts null, so reading "neighbour" later shows that update also wrote this
        // field.
        assertNull(stored.getRemark());

        stored.setName("Anna");
        stored.setRemark("neighbour");
        orm.update(stored);

        List<ChatFriendRes> after = orm.query(query);
        assertEquals(1, after.size());
        assertEquals("Anna", after.get(0).getName());
        assertEquals("neighbour", after.get(0).getRemark());
        ChatFriendRes untouched = orm.query(new QueryBuilder<>(ChatFriendRes.class).whereEquals(ChatFriendRes.COL_USER_ID, "u2")).get(0);
        assertEquals("Ann", untouched.getName());
        // Update rewrote the row in place, so the count stays at two.
        assertEquals(2, orm.queryCount(new QueryBuilder<>(ChatFriendRes.class)));
    }

    @Test
    public void idColumnIsTheKeyWithoutAnnotationAndNotNullColumnsRefuseNull() {
        // The id is only set by save, which the following not-null check relies on.
        ChatMessageBean message = new ChatMessageBean();
        message.setUserName("Ann");
        message.setUserContent("hello");
        message.setTime("1700000000000");
        message.setMajorId("u1");
        message.setMinorId("u2");
        message.setContentType(1);
        orm.save(message);
        assertNotNull(message.getId());

        ChatMessageBean read = orm.query(new QueryBuilder<>(ChatMessageBean.class).whereEquals(ChatMessageBean.COL_MAJOR_ID, "u1")).get(0);
        assertEquals(message.getId(), read.getId());
        assertEquals("hello", read.getUserContent());
        assertEquals(Integer.valueOf(1), read.getContentType());
        // A field never set reads back as null.
        assertNull(read.getUserRole());

        // Same fields as before except the content, which is left unset, so save hits the NOT NULL
        // column and throws.
        ChatMessageBean noContent = new ChatMessageBean();
        noContent.setUserName("Ann");
        noContent.setTime("1");
        noContent.setMajorId("u1");
        noContent.setMinorId("u2");
        noContent.setContentType(1);
        assertThrows(SQLiteConstraintException.class, () -> orm.save(noContent));
        // Still one row: the refused save added nothing.
        assertEquals(1, orm.queryCount(new QueryBuilder<>(ChatMessageBean.class)));
    }
}
