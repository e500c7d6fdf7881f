package com.alibaba.bee.impl.table;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a field of a TableEntry as a column. sort orders the columns (new columns are appended
 * with a higher sort). uniqueIndexName "idx:n" puts the column at position n of the unique index
 * idx; several columns with the same idx make one composite index.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface DBColumn {
    String name();

    int sort() default 0;

    boolean nullable() default true;

    String uniqueIndexName() default "";
}
