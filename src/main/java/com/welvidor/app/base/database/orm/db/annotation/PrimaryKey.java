/*
 * Runtime field annotation that makes a field LiteOrm's key column; it requires an AssignType
 * value.
 */
package com.welvidor.app.base.database.orm.db.annotation;

import com.welvidor.app.base.database.orm.db.enums.AssignType;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 主键
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface PrimaryKey {
    AssignType value();
}
