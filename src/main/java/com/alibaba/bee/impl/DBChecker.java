/*
 * Keeps an in-memory status for each table in each database: missing, known to exist, or already
 * matched to its entry class. It uses that status to create tables and add columns lazily before
 * they are accessed. Statuses live in tableMap under "table@db" keys, and the first lookup for a
 * database reads every table name from sqlite_master once and marks each as existing.
 * checkAndAlterTable creates a missing table or appends missing columns, while queryCheckTable
 * only checks the columns of an existing table. Schema changes run inside a DBAdapter transaction
 * and are reported back through onCreate, onAlter and onDrop.
 */
package com.alibaba.bee.impl;

import android.database.Cursor;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.bee.DatabaseUtils;
import com.alibaba.bee.impl.table.ColumnType;
import com.alibaba.bee.impl.table.TableEntry;
import com.alibaba.bee.impl.table.TableInfo;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class DBChecker {
    private static final String TAG = "DBChecker";
    private static final String MASTER_SQL = "SELECT name FROM sqlite_master WHERE type='table'";
    private static final String SQL_ONE_PREFIX = "SELECT * FROM ";
    private static final String SQL_ONE_SUFFIX = " LIMIT 0, 1";

    /**
     * Status values held in each table's AtomicInteger; code only ever sets them to STRUCT, so a
     * status moves up from NOT_EXIST or EXIST and resets only when a drop removes the entry.
     */
    private static final int CHECKED_NOT_EXIST = 0;
    private static final int CHECKED_EXIST = 1;
    private static final int CHECKED_STRUCT = 2;

    private DBAdapter mAdapter = null;
    /**
     * Maps "table@db" keys to one shared status object; putIfAbsent makes callers on different
     * threads act on the same instance.
     */
    private ConcurrentHashMap<String, AtomicInteger> tableMap = new ConcurrentHashMap<String, AtomicInteger>();
    /**
     * Databases whose sqlite_master has been scanned; an entry is written even when the scan query
     * fails, so the scan is not retried.
     */
    private ConcurrentHashMap<String, Boolean> dbCheckMap = new ConcurrentHashMap<String, Boolean>();

    DBChecker(DBAdapter adapter) {
        this.mAdapter = adapter;
    }

    /**
     * Returns false for an empty database or table name, or when creating the table or altering
     * its columns fails; with a null class nothing is checked and the result is true. On success
     * the status becomes STRUCT, so later calls skip the database entirely.
     */
    boolean checkAndAlterTable(String dbName, Class<? extends TableEntry> clazz, String table) {
        boolean success = true;
        if (TextUtils.isEmpty(dbName) || TextUtils.isEmpty(table)) {
            Log.v(TAG, "check table failed, param is empty " + table);
            success = false;
        } else {
            String key = getTableKey(table, dbName);
            AtomicInteger status = getTableStatus(dbName, key);
            if (status.get() != CHECKED_STRUCT && clazz != null) {
                if (status.get() == CHECKED_EXIST) {
                    // checkColumn returns NOT_EXIST only on failure; EXIST (nothing to add) and
                    // STRUCT (columns added) both count as success.
                    if (checkColumn(dbName, clazz, table, status) == CHECKED_NOT_EXIST) {
                        success = false;
                    }
                } else if (status.get() == CHECKED_NOT_EXIST) {
                    if (!createTable(dbName, clazz, table, status)) {
                        success = false;
                    }
                }
                if (success) {
                    status.set(CHECKED_STRUCT);
                }
            }
        }
        return success;
    }

    /**
     * Unlike checkAndAlterTable this never creates a table: a table whose status is NOT_EXIST, or
     * a null class on an unchecked table, yields false, though missing columns may still be
     * appended to an existing table.
     */
    boolean queryCheckTable(String dbName, Class<? extends TableEntry> clazz, String table) {
        boolean success = true;
        if (TextUtils.isEmpty(dbName) || TextUtils.isEmpty(table)) {
            Log.v(TAG, "check table failed, param is empty " + table);
            success = false;
        } else {
            String key = getTableKey(table, dbName);
            AtomicInteger status = getTableStatus(dbName, key);
            if (status.get() != CHECKED_STRUCT) {
                if (clazz != null && status.get() == CHECKED_EXIST &&
                        checkColumn(dbName, clazz, table, status) > CHECKED_NOT_EXIST) {
                    status.set(CHECKED_STRUCT);
                } else {
                    success = false;
                }
            }
        }
        return success;
    }

    /**
     * Compares the column count of a one-row query with the entry class's column types and adds
     * only the types past the table's current count. For example, 3 table columns and 5 class
     * types add the types at indexes 3 and 4 and return STRUCT; 5 or fewer class types return
     * EXIST; any exception returns NOT_EXIST.
     */
    private int checkColumn(String dbName, Class<? extends TableEntry> clazz, String table, AtomicInteger status) {
        int column = CHECKED_EXIST;
        Log.v(TAG, "check table column " + table);
        TableInfo<?> mTableInfo = DatabaseUtils.getTableInfo(clazz);
        // LIMIT 0, 1 reads at most one row, since only the column names are needed.
        Cursor cursor = mAdapter.queryRaw(dbName, null, getFirstSql(table), null);
        try {
            // a null cursor fails here and is treated as a failed query
            String[] tableColumn = cursor.getColumnNames();
            ColumnType[] column2 = mTableInfo.getColumnTypes();
            if (tableColumn != null && column2 != null && column2.length > tableColumn.length) {
                Log.v(TAG, "exec add table column " + table);
                column = CHECKED_STRUCT;
                boolean exceptionOccurred = false;
                mAdapter.beginTransaction(dbName);
                try {
                    // Rechecked inside the transaction; if another caller has already moved the
                    // status on, no ALTER runs but the transaction still commits.
                    if (status.get() == CHECKED_EXIST) {
                        for (int i = tableColumn.length; i < column2.length; i++) {
                            String newAddColumnSql = DatabaseUtils.getAddColumnStatement(table, column2[i]);
                            // A null statement for a column type is skipped rather than executed.
                            if (newAddColumnSql != null) {
                                mAdapter.execRaw(dbName, newAddColumnSql);
                            }
                        }
                    }
                    mAdapter.setTransactionSuccessful(dbName);
                } catch (Exception e) {
                    exceptionOccurred = true;
                    column = CHECKED_NOT_EXIST;
                    Log.w(TAG, "exec add table column failed", e);
                } finally {
                    mAdapter.endTransaction(dbName);
                }
                // onAlter is reported only after the transaction has ended without an exception.
                if (!exceptionOccurred) {
                    mAdapter.onAlter(dbName, table);
                }
            }
        } catch (Exception e) {
            Log.w(TAG, "exec add table column, query table failed", e);
            column = CHECKED_NOT_EXIST;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return column;
    }

    /**
     * Builds the CREATE TABLE and index statements, then runs them in one transaction only if the
     * status is still NOT_EXIST, so a table that another caller just created is not created twice.
     * Returns false only when an exception occurred, and calls onCreate whenever none did, even if
     * the statements were skipped.
     */
    private boolean createTable(String dbName, Class<? extends TableEntry> clazz, String table, AtomicInteger status) {
        String sql = DatabaseUtils.getCreateTableStatement(clazz, table);
        List<String> indexList = DatabaseUtils.getCreateIndexStatements(clazz, table);
        boolean exceptionOccurred = false;
        mAdapter.beginTransaction(dbName);
        try {
            if (status.get() == CHECKED_NOT_EXIST) {
                mAdapter.execRaw(dbName, sql);
                for (String index : indexList) {
                    mAdapter.execRaw(dbName, index);
                }
                Log.v(TAG, "create table success " + table);
                // Set inside the transaction, before it is committed.
                status.set(CHECKED_STRUCT);
            }
            mAdapter.setTransactionSuccessful(dbName);
        } catch (Exception e) {
            exceptionOccurred = true;
            Log.w(TAG, "exec create table failed", e);
        } finally {
            mAdapter.endTransaction(dbName);
        }
        if (!exceptionOccurred) {
            mAdapter.onCreate(dbName, table);
        }
        return !exceptionOccurred;
    }

    private static String getFirstSql(String table) {
        return SQL_ONE_PREFIX + table + SQL_ONE_SUFFIX;
    }

    /**
     * On a cache miss, scans sqlite_master the first time this database is seen and marks every
     * listed table EXIST. It then inserts NOT_EXIST for the key unless the scan or another thread
     * already added one, and putIfAbsent makes all racing callers share that one object.
     */
    private AtomicInteger getTableStatus(String dbName, String key) {
        AtomicInteger status = tableMap.get(key);
        if (status == null || status.get() < CHECKED_NOT_EXIST) {
            if (dbCheckMap.get(dbName) == null) {
                Cursor cursor = mAdapter.queryRaw(dbName, null, MASTER_SQL, null);
                Log.v(TAG, "check sqlite master " + dbName);
                try {
                    if (cursor != null) {
                        while (cursor.moveToNext()) {
                            String table = cursor.getString(0);
                            tableMap.putIfAbsent(getTableKey(table, dbName), new AtomicInteger(CHECKED_EXIST));
                        }
                    }
                } finally {
                    dbCheckMap.put(dbName, true);
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            }
            status = new AtomicInteger(CHECKED_NOT_EXIST);
            AtomicInteger exist = tableMap.putIfAbsent(key, status);
            if (exist != null) {
                status = exist;
            }
        }
        return status;
    }

    /**
     * Trims only the table name; for example " user " in "main" gives "user@main".
     */
    private static String getTableKey(String table, String dbName) {
        return table.trim() + "@" + dbName;
    }

    /**
     * Treats any SQL whose first three characters are DRO, in any case, as a drop, then extracts
     * the table name and removes its status. Because the database's master scan is already
     * recorded, the next check sees the table as NOT_EXIST and checkAndAlterTable creates it
     * again.
     */
    void checkDropTable(String dbName, String rawSql) {
        if (rawSql != null && rawSql.length() >= 3) {
            String prefix = rawSql.substring(0, 3).toUpperCase();
            if ("DRO".equals(prefix)) {
                String table = DatabaseUtils.getTableName(rawSql);
                if (!TextUtils.isEmpty(table)) {
                    String key = getTableKey(table, dbName);
                    tableMap.remove(key);
                    mAdapter.onDrop(dbName, table);
                }
            }
        }
    }
}
