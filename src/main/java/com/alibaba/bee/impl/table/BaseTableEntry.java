package com.alibaba.bee.impl.table;

/**
 * Base of the app's table entries; the row id _id comes from TableInfo.
 */
public abstract class BaseTableEntry extends TableEntry {
}
