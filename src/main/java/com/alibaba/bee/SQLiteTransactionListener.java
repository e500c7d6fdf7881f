package com.alibaba.bee;

/**
 * Told when a transaction run by DBManager.execInTransaction begins, commits or rolls back.
 */
public interface SQLiteTransactionListener extends android.database.sqlite.SQLiteTransactionListener {
}
