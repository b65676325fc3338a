/*
 * Maps plain Java objects to SQLite tables through reflection. Each class gets a Table that
 * describes its columns; the Table is created in the database on first use and then cached. Each
 * column is a ColumnField that converts one field to and from ContentValues and Cursor values.
 * Writes turn an entity into ContentValues and address its row by the primary key, while reads
 * append a QueryBuilder clause and bound arguments to a SELECT. Every public method is
 * synchronized on the LiteOrm instance, and that lock also guards the table cache.
 */
package com.welvidor.app.base.database.orm;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.provider.BaseColumns;

import com.welvidor.app.base.database.orm.db.annotation.Column;
import com.welvidor.app.base.database.orm.db.annotation.NotNull;
import com.welvidor.app.base.database.orm.db.annotation.PrimaryKey;
import com.welvidor.app.base.database.orm.db.assit.QueryBuilder;

import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 基于 SQLite 的简单 ORM：每个类一张表（第一次用到时创建），
 * 类和父类的每个非 static、非 transient 字段是一列，列名取 @Column，没有时取字段名；
 * 主键是 @PrimaryKey 的字段，没有时是列名为 _id 的字段，由数据库自增。
 * 支持的字段类型：String、整数、小数、boolean 和它们的包装类、byte[]。
 */
public class LiteOrm {

    private final SQLiteOpenHelper helper;

    /**
     * An entry is added only after its CREATE TABLE has run.
     */
    private final Map<Class<?>, Table> tables = new HashMap<>();

    /**
     * @param name 数据库文件名
     */
    public LiteOrm(Context context, String name) {
        // The database stays at version 1 with empty hooks, and tables are made lazily by
        // getTable. A table that already exists keeps its old columns, because CREATE TABLE IF NOT
        // EXISTS does nothing for it.
        helper = new SQLiteOpenHelper(context.getApplicationContext(), name, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    /**
     * 保存：主键为空（null 或 0）时插入并把新主键写回对象，否则按主键插入或替换
     */
    public synchronized void save(Object entity) {
        Table table = getTable(entity.getClass());
        ContentValues values = table.toValues(entity);
        SQLiteDatabase db = helper.getWritableDatabase();
        // A class without a key always takes the replace path. For a keyed entity whose key is
        // null or 0, the key column is dropped so SQLite assigns the next row id, which is then
        // written back. For example, an entity with id 0 inserted as row 7 ends with its field set
        // to 7.
        if (table.key != null && table.isKeyEmpty(entity)) {
            values.remove(table.key.name);
            // insertOrThrow throws on failure instead of returning -1, so a failed insert never
            // writes -1 into the key.
            table.key.set(entity, db.insertOrThrow(table.name, null, values));
        } else {
            // An entity with a non-zero key overwrites the row holding that key, or inserts it if
            // that key is absent.
            db.insertWithOnConflict(table.name, null, values, SQLiteDatabase.CONFLICT_REPLACE);
        }
    }

    /**
     * 按主键更新整行
     */
    public synchronized void update(Object entity) {
        Table table = getTable(entity.getClass());
        // All columns, the key included, are rewritten. For a class without a key, keyWhere throws
        // before any SQL runs.
        helper.getWritableDatabase().update(table.name, table.toValues(entity), table.keyWhere(), table.keyArgs(entity));
    }

    /**
     * 按主键删除
     */
    public synchronized void delete(Object entity) {
        Table table = getTable(entity.getClass());
        // A class without a key throws IllegalStateException, and a key that matches no row
        // deletes nothing.
        helper.getWritableDatabase().delete(table.name, table.keyWhere(), table.keyArgs(entity));
    }

    /**
     * 在一个事务里逐个删除
     */
    public synchronized void delete(Collection<?> entities) {
        SQLiteDatabase db = helper.getWritableDatabase();
        // The single-entity deletes run inside this transaction, so if one throws, none of the
        // rows are removed.
        db.beginTransaction();
        try {
            for (Object entity : entities) {
                // This calls the synchronized single delete, which works because the lock is
                // reentrant. The entities may be of different classes, and each one finds its own
                // table.
                delete(entity);
            }
            db.setTransactionSuccessful();
        } finally {
            // Ending without setTransactionSuccessful, as after an exception, rolls back every
            // delete in the loop.
            db.endTransaction();
        }
    }

    public synchronized <T> ArrayList<T> query(QueryBuilder<T> builder) {
        Table table = getTable(builder.getQueryClass());
        ArrayList<T> list = new ArrayList<>();
        // SELECT * lets fromCursor match columns by name. The clause already starts with a space,
        // and only the where values travel as bound arguments.
        try (Cursor cursor = helper.getReadableDatabase().rawQuery(
                "SELECT * FROM " + table.name + builder.getClause(), builder.getWhereArgs())) {
            while (cursor.moveToNext()) {
                // The cast checks each rebuilt object against the query class.
                list.add(builder.getQueryClass().cast(table.fromCursor(cursor)));
            }
        }
        return list;
    }

    public synchronized long queryCount(QueryBuilder<?> builder) {
        Table table = getTable(builder.getQueryClass());
        try (Cursor cursor = helper.getReadableDatabase().rawQuery(
                "SELECT COUNT(*) FROM " + table.name + builder.getClause(), builder.getWhereArgs())) {
            // COUNT(*) yields exactly one row; the 0 covers moveToFirst failing anyway.
            return cursor.moveToFirst() ? cursor.getLong(0) : 0;
        }
    }

    /**
     * 类对应的表，第一次用到时建表
     */
    private Table getTable(Class<?> clazz) {
        // getTable is not synchronized itself, but only the synchronized public methods reach it,
        // which keeps this check-then-put on the HashMap consistent. A failing CREATE or an
        // unsupported field type leaves no cache entry, so the next call tries again.
        Table table = tables.get(clazz);
        if (table == null) {
            table = new Table(clazz);
            helper.getWritableDatabase().execSQL(table.createSql());
            tables.put(clazz, table);
        }
        return table;
    }

    /**
     * Holds one class's table name, its columns from the class up through its superclasses, and
     * the key column, which is null when there is none.
     */
    private static class Table {

        final Class<?> clazz;
        final String name;
        final List<ColumnField> columns = new ArrayList<>();
        ColumnField key;

        Table(Class<?> clazz) {
            this.clazz = clazz;
            // For example, a nested class shop.Order$Item gets the table shop_Order_Item.
            this.name = clazz.getName().replace('.', '_').replace('$', '_');
            ColumnField idColumn = null;
            // The walk stops before Object, so fields of every ancestor become columns as well.
            for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    int mod = field.getModifiers();
                    // Synthetic fields, such as an inner class's reference to its outer instance,
                    // are skipped along with static and transient ones.
                    if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || field.isSynthetic()) {
                        continue;
                    }
                    ColumnField column = new ColumnField(field);
                    // When a subclass field and a superclass field share a column name, the
                    // subclass field is seen first and kept.
                    if (hasColumn(column.name)) {
                        continue;
                    }
                    columns.add(column);
                    // If several fields carry @PrimaryKey, the last one found becomes the key. A
                    // column named _id is only the fallback when no field carries @PrimaryKey.
                    if (field.isAnnotationPresent(PrimaryKey.class)) {
                        key = column;
                    } else if (BaseColumns._ID.equals(column.name)) {
                        idColumn = column;
                    }
                }
            }
            if (key == null) {
                key = idColumn;
            }
        }

        private boolean hasColumn(String name) {
            for (ColumnField column : columns) {
                if (column.name.equals(name)) {
                    return true;
                }
            }
            return false;
        }

        String createSql() {
            // A class with a long _id and a String title gives columns such as _id INTEGER PRIMARY
            // KEY AUTOINCREMENT and title TEXT. The key column never gets NOT NULL, and it must
            // map to INTEGER, because SQLite rejects AUTOINCREMENT on any other primary key.
            StringBuilder sb = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(name).append(" (");
            for (int i = 0; i < columns.size(); i++) {
                ColumnField column = columns.get(i);
                if (i > 0) {
                    sb.append(", ");
                }
                sb.append(column.name).append(' ').append(column.sqlType);
                if (column == key) {
                    sb.append(" PRIMARY KEY AUTOINCREMENT");
                } else if (column.notNull) {
                    sb.append(" NOT NULL");
                }
            }
            return sb.append(')').toString();
        }

        ContentValues toValues(Object entity) {
            // The result includes the key column; save removes it again for new rows.
            ContentValues values = new ContentValues();
            for (ColumnField column : columns) {
                column.put(values, entity);
            }
            return values;
        }

        boolean isKeyEmpty(Object entity) {
            Object value = key.get(entity);
            // The key must be numeric: a null wrapper or a zero both mean the entity has not been
            // saved yet.
            return value == null || ((Number) value).longValue() == 0;
        }

        String keyWhere() {
            if (key == null) {
                throw new IllegalStateException(clazz.getName() + " has no primary key");
            }
            return key.name + "=?";
        }

        String[] keyArgs(Object entity) {
            // The key is bound as text, and SQLite's INTEGER column affinity compares it as a
            // number.
            return new String[]{String.valueOf(key.get(entity))};
        }

        Object fromCursor(Cursor cursor) {
            // Fields whose columns are missing from the cursor keep the values the constructor
            // gave them.
            Object entity = newInstance(clazz);
            for (ColumnField column : columns) {
                column.read(cursor, entity);
            }
            return entity;
        }

        /**
         * 用参数最少的构造方法创建对象，参数传默认值（null、0、false），字段随后从表中读出
         */
        private static Object newInstance(Class<?> clazz) {
            Constructor<?> constructor = null;
            for (Constructor<?> c : clazz.getDeclaredConstructors()) {
                // Keeps the first constructor found with the fewest parameters; a no-argument
                // constructor therefore wins whenever one exists.
                if (constructor == null || c.getParameterTypes().length < constructor.getParameterTypes().length) {
                    constructor = c;
                }
            }
            Class<?>[] types = constructor.getParameterTypes();
            Object[] args = new Object[types.length];
            for (int i = 0; i < types.length; i++) {
                // A one-element primitive array holds that type's default, which gives a boxed 0
                // or false; reference parameters get null.
                args[i] = types[i].isPrimitive() ? Array.get(Array.newInstance(types[i], 1), 0) : null;
            }
            try {
                // setAccessible allows private constructors. An abstract class, or an exception
                // thrown inside the constructor, arrives as a ReflectiveOperationException and is
                // wrapped.
                constructor.setAccessible(true);
                return constructor.newInstance(args);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("cannot create " + clazz.getName(), e);
            }
        }
    }

    /**
     * Binds one field to a column name, an SQLite type and the NOT NULL flag. The field is made
     * accessible once here, so later reads and writes work on private fields.
     */
    private static class ColumnField {

        final Field field;
        final String name;
        final String sqlType;
        final boolean notNull;

        ColumnField(Field field) {
            this.field = field;
            field.setAccessible(true);
            Column column = field.getAnnotation(Column.class);
            // For example, @Column("_id") on a field named id makes that field the fallback key
            // column.
            this.name = column != null ? column.value() : field.getName();
            this.notNull = field.isAnnotationPresent(NotNull.class);
            // This runs while the Table is being built, so an unsupported field type fails on the
            // first use of the class, before any table exists.
            this.sqlType = sqlType(field.getType());
        }

        private static String sqlType(Class<?> type) {
            if (type == String.class) {
                return "TEXT";
            }
            if (type == int.class || type == Integer.class || type == long.class || type == Long.class
                    || type == short.class || type == Short.class || type == byte.class || type == Byte.class
                    || type == boolean.class || type == Boolean.class) {
                // Booleans share INTEGER with the whole-number types and are stored as 1 or 0.
                return "INTEGER";
            }
            if (type == float.class || type == Float.class || type == double.class || type == Double.class) {
                return "REAL";
            }
            if (type == byte[].class) {
                return "BLOB";
            }
            // For example, a Date or List field ends up here.
            throw new IllegalArgumentException("unsupported column type " + type.getName());
        }

        Object get(Object entity) {
            try {
                return field.get(entity);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }

        /**
         * 写入自增的主键
         */
        void set(Object entity, long id) {
            Class<?> type = field.getType();
            // The row id is a long. An int or Integer key receives it narrowed; any other key gets
            // a Long, so the write-back only succeeds for int, Integer, long or Long fields.
            Object value = type == int.class || type == Integer.class ? (Object) (int) id : (Object) id;
            setValue(entity, value);
        }

        private void setValue(Object entity, Object value) {
            try {
                field.set(entity, value);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }

        void put(ContentValues values, Object entity) {
            Object value = get(entity);
            // Null wrappers, strings and arrays are all stored as SQL NULL.
            if (value == null) {
                values.putNull(name);
            } else if (value instanceof String) {
                values.put(name, (String) value);
            } else if (value instanceof Boolean) {
                // Booleans are stored as 1 or 0, which matches the "1" or "0" that
                // QueryBuilder.whereEquals binds.
                values.put(name, (Boolean) value ? 1 : 0);
            } else if (value instanceof Float || value instanceof Double) {
                // A float widens to double, so a 0.1f field is stored as about 0.100000001.
                values.put(name, ((Number) value).doubleValue());
            } else if (value instanceof Number) {
                // Integer, Long, Short and Byte all widen to long.
                values.put(name, ((Number) value).longValue());
            } else {
                // Only byte[] can reach this branch, because sqlType accepts no other type.
                values.put(name, (byte[]) value);
            }
        }

        void read(Cursor cursor, Object entity) {
            int index = cursor.getColumnIndex(name);
            // A column the cursor lacks leaves the field untouched.
            if (index < 0) {
                return;
            }
            Class<?> type = field.getType();
            if (cursor.isNull(index)) {
                // A primitive field cannot hold null, so on NULL it keeps its constructed value.
                if (!type.isPrimitive()) {
                    setValue(entity, null);
                }
                return;
            }
            Object value;
            if (type == String.class) {
                value = cursor.getString(index);
            } else if (type == int.class || type == Integer.class) {
                value = cursor.getInt(index);
            } else if (type == long.class || type == Long.class) {
                value = cursor.getLong(index);
            } else if (type == short.class || type == Short.class) {
                value = cursor.getShort(index);
            } else if (type == byte.class || type == Byte.class) {
                // The stored number is narrowed to a byte, so values outside the byte range wrap;
                // for example, 300 reads back as 44.
                value = (byte) cursor.getInt(index);
            } else if (type == boolean.class || type == Boolean.class) {
                // Any non-zero number reads back as true.
                value = cursor.getInt(index) != 0;
            } else if (type == float.class || type == Float.class) {
                value = cursor.getFloat(index);
            } else if (type == double.class || type == Double.class) {
                value = cursor.getDouble(index);
            } else {
                value = cursor.getBlob(index);
            }
            setValue(entity, value);
        }
    }
}
