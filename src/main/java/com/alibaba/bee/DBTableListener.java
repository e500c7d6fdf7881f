package com.alibaba.bee;

/**
 * Told when DBManager creates, alters (adds columns to) or drops a table.
 */
public interface DBTableListener {
    void onCreate(String dbName, String table);

    void onAlter(String dbName, String table);

    void onDrop(String dbName, String table);
}
