package com.alibaba.bee;

/**
 * Told when a transaction opened by DBManager.beginTransaction begins, commits or rolls back.
 */
public interface DBTransactionListener extends android.database.sqlite.SQLiteTransactionListener {
}
