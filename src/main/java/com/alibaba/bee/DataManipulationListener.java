package com.alibaba.bee;

/**
 * Told after a row write (insert, replace, update, delete) on a table of a database.
 */
public interface DataManipulationListener {
    void onChange(String dbName, String table);
}
