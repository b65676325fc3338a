/*
 * Collects a WHERE text, bound values, sort columns and a row limit for one entity class, and
 * renders them as the clause that LiteOrm appends after its SELECT. Conditions are appended
 * literally in call order, so callers must place whereAppendAnd between two whereEquals calls
 * themselves. Each ? placed in the text gets its value added to whereArgs in the same order.
 */
package com.welvidor.app.base.database.orm.db.assit;

import java.util.ArrayList;
import java.util.List;

/**
 * 查询条件：where 的值都作为参数传给 SQLite
 *
 * @param <T> 要查询的类
 */
public class QueryBuilder<T> {

    /**
     * LiteOrm picks the table by this class and casts each result to it.
     */
    private final Class<T> queryClass;

    private final StringBuilder where = new StringBuilder();

    private final List<String> whereArgs = new ArrayList<>();

    private String orderBy;

    private Integer limit;

    public QueryBuilder(Class<T> queryClass) {
        this.queryClass = queryClass;
    }

    /**
     * 列等于某值，值为 null 时为 IS NULL
     */
    public QueryBuilder<T> whereEquals(String column, Object value) {
        where.append(column);
        // A null value adds no argument, which keeps the ? marks and the arguments aligned.
        if (value == null) {
            where.append(" IS NULL");
        } else {
            where.append("=?");
            // 布尔值按 1/0 存储
            whereArgs.add(value instanceof Boolean ? ((Boolean) value ? "1" : "0") : String.valueOf(value));
        }
        return this;
    }

    /**
     * 用 AND 连接前后两个条件
     */
    public QueryBuilder<T> whereAppendAnd() {
        where.append(" AND ");
        return this;
    }

    /**
     * 按列降序，多次调用依次追加
     */
    public QueryBuilder<T> appendOrderDescBy(String column) {
        // For example, calling this with time and then id gives time DESC, id DESC.
        orderBy = (orderBy == null ? "" : orderBy + ", ") + column + " DESC";
        return this;
    }

    /**
     * 最多返回的条数
     */
    public QueryBuilder<T> limit(String limit) {
        // The text is trimmed and parsed, so " 20 " becomes LIMIT 20; text that is not an integer
        // throws NumberFormatException here.
        this.limit = Integer.parseInt(limit.trim());
        return this;
    }

    public Class<T> getQueryClass() {
        return queryClass;
    }

    /**
     * " WHERE ... ORDER BY ... LIMIT n"，没有的部分省略
     */
    public String getClause() {
        StringBuilder sb = new StringBuilder();
        if (where.length() > 0) {
            sb.append(" WHERE ").append(where);
        }
        if (orderBy != null) {
            sb.append(" ORDER BY ").append(orderBy);
        }
        if (limit != null) {
            sb.append(" LIMIT ").append(limit);
        }
        return sb.toString();
    }

    public String[] getWhereArgs() {
        return whereArgs.toArray(new String[0]);
    }
}
