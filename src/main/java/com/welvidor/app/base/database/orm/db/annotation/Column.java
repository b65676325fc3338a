/*
 * Runtime field annotation whose value names the SQLite column that LiteOrm uses instead of the
 * field name.
 */
package com.welvidor.app.base.database.orm.db.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 字段对应的列名，没有此注解时列名就是字段名
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Column {
    String value();
}
