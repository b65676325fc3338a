package com.welvidor.app.base.database.orm.db.enums;

/**
 * 主键的赋值方式
 */
public enum AssignType {
    /**
     * 由数据库自增赋值，插入后写回对象
     */
    AUTO_INCREMENT
}
