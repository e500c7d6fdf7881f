package com.alibaba.bee;

/**
 * Told when DBManager opens a database.
 */
public interface DBStatusListener {
    void onOpen(String dbName, String path);
}
