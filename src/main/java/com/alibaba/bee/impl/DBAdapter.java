package com.alibaba.bee.impl;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.bee.CipherGenerator;
import com.alibaba.bee.DBStatusListener;
import com.alibaba.bee.DBTableListener;
import com.alibaba.bee.DBTransactionListener;
import com.alibaba.bee.DataManipulationListener;
import com.alibaba.bee.DatabaseUtils;
import com.alibaba.bee.SQLiteStatement;
import com.alibaba.bee.SQLiteTransactionListener;
import com.alibaba.bee.impl.table.TableEntry;
import com.alibaba.sqlcrypto.sqlite.DatabaseTask;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The databases of DBManager, one file a name under the app's database directory, opened on first
 * use. Writes first let DBChecker create the table of the entry class or add its new columns;
 * reads of a table that doesn't exist give a null cursor.
 */
public class DBAdapter {
    private static final String TAG = "DBAdapter";

    private final Context mContext;
    private final DBChecker mChecker;
    private final Map<String, SQLiteDatabase> mDatabases = new HashMap<String, SQLiteDatabase>();
    private final List<DBTableListener> mTableListeners = new CopyOnWriteArrayList<DBTableListener>();
    private final List<DBStatusListener> mStatusListeners = new CopyOnWriteArrayList<DBStatusListener>();
    private final Map<String, List<DataManipulationListener>> mDataListeners =
            new ConcurrentHashMap<String, List<DataManipulationListener>>();
    private final Map<String, Boolean> mTriggers = new ConcurrentHashMap<String, Boolean>();
    private volatile boolean mCryptEnabled;
    private volatile CipherGenerator mCipherGenerator;

    public DBAdapter(Context context) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        mChecker = new DBChecker(this);
    }

    /**
     * Kept for the databases opened later. No cipher library is at hand here, so the files stay
     * plain and isSafe answers false.
     */
    public void setCryptEnabled(boolean enabled, CipherGenerator generator) {
        mCryptEnabled = enabled;
        mCipherGenerator = generator;
    }

    public boolean isSafe() {
        return false;
    }

    private SQLiteDatabase getDatabase(String dbName) {
        SQLiteDatabase db;
        synchronized (mDatabases) {
            db = mDatabases.get(dbName);
            if (db != null && db.isOpen()) {
                return db;
            }
            File file = mContext.getDatabasePath(dbName);
            File dir = file.getParentFile();
            if (dir != null && !dir.exists()) {
                dir.mkdirs();
            }
            db = SQLiteDatabase.openOrCreateDatabase(file, null);
            mDatabases.put(dbName, db);
        }
        for (DBStatusListener l : mStatusListeners) {
            l.onOpen(dbName, db.getPath());
        }
        return db;
    }

    public Cursor query(String dbName, Class<? extends TableEntry> table, String tableName, String[] columns,
            String selection, String[] selectionArgs, String orderBy, String limit) {
        return query(dbName, table, false, tableName, columns, selection, selectionArgs, null, null, orderBy, limit);
    }

    public Cursor query(String dbName, Class<? extends TableEntry> table, boolean distinct, String tableName,
            String[] columns, String selection, String[] selectionArgs, String groupBy, String having,
            String orderBy, String limit) {
        if (!mChecker.queryCheckTable(dbName, table, tableName)) {
            return null;
        }
        try {
            return getDatabase(dbName).query(distinct, tableName, columns, selection, selectionArgs, groupBy,
                    having, orderBy, limit);
        } catch (SQLiteException e) {
            Log.w(TAG, "query failed " + tableName, e);
            return null;
        }
    }

    /**
     * With an entry class the statement's table must exist (checked as for query); without one
     * the SQL runs as given.
     */
    public Cursor queryRaw(String dbName, Class<? extends TableEntry> table, String rawSql, String[] selectionArgs) {
        if (table != null) {
            String tableName = DatabaseUtils.getTableName(rawSql);
            if (tableName != null && !mChecker.queryCheckTable(dbName, table, tableName)) {
                return null;
            }
        }
        try {
            return getDatabase(dbName).rawQuery(rawSql, selectionArgs);
        } catch (SQLiteException e) {
            Log.w(TAG, "raw query failed " + rawSql, e);
            return null;
        }
    }

    public long insert(String dbName, Class<? extends TableEntry> table, String tableName, ContentValues values) {
        return insertWithOnConflict(dbName, table, tableName, values, SQLiteDatabase.CONFLICT_NONE);
    }

    public long insertWithOnConflict(String dbName, Class<? extends TableEntry> table, String tableName,
            ContentValues values, int conflictAlgorithm) {
        if (!mChecker.checkAndAlterTable(dbName, table, tableName)) {
            return -1;
        }
        long id = getDatabase(dbName).insertWithOnConflict(tableName, null, values, conflictAlgorithm);
        if (id != -1) {
            onChange(dbName, tableName);
        }
        return id;
    }

    public long replace(String dbName, Class<? extends TableEntry> table, String tableName, ContentValues initialValues) {
        return insertWithOnConflict(dbName, table, tableName, initialValues, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public int update(String dbName, Class<? extends TableEntry> table, String tableName, ContentValues values,
            String whereClause, String[] whereArgs) {
        return updateWithOnConflict(dbName, table, tableName, values, whereClause, whereArgs,
                SQLiteDatabase.CONFLICT_NONE);
    }

    public int updateWithOnConflict(String dbName, Class<? extends TableEntry> table, String tableName,
            ContentValues values, String whereClause, String[] whereArgs, int conflictAlgorithm) {
        if (!mChecker.checkAndAlterTable(dbName, table, tableName)) {
            return 0;
        }
        int count = getDatabase(dbName).updateWithOnConflict(tableName, values, whereClause, whereArgs,
                conflictAlgorithm);
        if (count > 0) {
            onChange(dbName, tableName);
        }
        return count;
    }

    public int delete(String dbName, Class<? extends TableEntry> table, String tableName, String whereClause,
            String[] whereArgs) {
        if (!mChecker.checkAndAlterTable(dbName, table, tableName)) {
            return 0;
        }
        int count = getDatabase(dbName).delete(tableName, whereClause, whereArgs);
        if (count > 0) {
            onChange(dbName, tableName);
        }
        return count;
    }

    public void execRaw(String dbName, String sql) {
        getDatabase(dbName).execSQL(sql);
        mChecker.checkDropTable(dbName, sql);
    }

    public void execRaw(String dbName, String sql, Object[] bindArgs) {
        getDatabase(dbName).execSQL(sql, bindArgs == null ? new Object[0] : bindArgs);
        mChecker.checkDropTable(dbName, sql);
    }

    /**
     * With an entry class the statement's table is created or altered first, so an insert can be
     * compiled before anything else touched the table.
     */
    public SQLiteStatement compileStatement(String dbName, Class<? extends TableEntry> table, String sql) {
        if (table != null) {
            String tableName = DatabaseUtils.getTableName(sql);
            if (tableName != null) {
                mChecker.checkAndAlterTable(dbName, table, tableName);
            }
        }
        return new SQLiteStatement(getDatabase(dbName).compileStatement(sql));
    }

    /**
     * Runs the task in one transaction; false when it threw (nothing of it is kept).
     */
    public boolean execInTransaction(String dbName, Runnable task, SQLiteTransactionListener listener) {
        SQLiteDatabase db = getDatabase(dbName);
        if (listener != null) {
            db.beginTransactionWithListener(listener);
        } else {
            db.beginTransaction();
        }
        try {
            task.run();
            db.setTransactionSuccessful();
            return true;
        } catch (RuntimeException e) {
            Log.w(TAG, "transaction failed " + dbName, e);
            return false;
        } finally {
            db.endTransaction();
        }
    }

    public void beginTransaction(String dbName) {
        beginTransaction(dbName, null);
    }

    public void beginTransaction(String dbName, DBTransactionListener transactionListener) {
        SQLiteDatabase db = getDatabase(dbName);
        if (transactionListener != null) {
            db.beginTransactionWithListener(transactionListener);
        } else {
            db.beginTransaction();
        }
    }

    public void setTransactionSuccessful(String dbName) {
        getDatabase(dbName).setTransactionSuccessful();
    }

    public void endTransaction(String dbName) {
        getDatabase(dbName).endTransaction();
    }

    public void createTableIfNotExist(String dbName, Class<? extends TableEntry> table, String tableName) {
        mChecker.checkAndAlterTable(dbName, table, tableName);
    }

    public String getPath(String dbName) {
        return getDatabase(dbName).getPath();
    }

    /**
     * The platform keeps the native connection to itself: there is no handle to give.
     */
    public long getSqliteHandler(String dbName) {
        return 0;
    }

    /**
     * Closes the open database of that file, then deletes it with its journal files.
     */
    public boolean deleteDatabase(File file) {
        synchronized (mDatabases) {
            for (Map.Entry<String, SQLiteDatabase> e : mDatabases.entrySet()) {
                if (file.getAbsolutePath().equals(new File(e.getValue().getPath()).getAbsolutePath())) {
                    e.getValue().close();
                    mDatabases.remove(e.getKey());
                    break;
                }
            }
        }
        return SQLiteDatabase.deleteDatabase(file);
    }

    public void addTableListener(DBTableListener listener) {
        if (listener != null) {
            mTableListeners.add(listener);
        }
    }

    public void removeTableListener(DBTableListener listener) {
        mTableListeners.remove(listener);
    }

    public void addStatusListener(DBStatusListener listener) {
        if (listener != null) {
            mStatusListeners.add(listener);
        }
    }

    public void removeStatusListener(DBStatusListener listener) {
        mStatusListeners.remove(listener);
    }

    public void addDataManipulationListener(String dbName, DataManipulationListener listener) {
        if (TextUtils.isEmpty(dbName) || listener == null) {
            return;
        }
        List<DataManipulationListener> list;
        synchronized (mDataListeners) {
            list = mDataListeners.get(dbName);
            if (list == null) {
                list = new CopyOnWriteArrayList<DataManipulationListener>();
                mDataListeners.put(dbName, list);
            }
        }
        list.add(listener);
    }

    public void removeDataManipulationListener(String dbName, DataManipulationListener listener) {
        List<DataManipulationListener> list = dbName == null ? null : mDataListeners.get(dbName);
        if (list != null) {
            list.remove(listener);
        }
    }

    public int executeWriteTask(String dbName, DatabaseTask task) {
        return task.execute(getDatabase(dbName));
    }

    /**
     * Switches the data-change notices of a database on or off (on by default).
     */
    public void enableTrigger(String dbName, boolean enable) {
        mTriggers.put(dbName, enable);
    }

    private void onChange(String dbName, String table) {
        Boolean enabled = mTriggers.get(dbName);
        if (enabled != null && !enabled) {
            return;
        }
        List<DataManipulationListener> list = mDataListeners.get(dbName);
        if (list != null) {
            for (DataManipulationListener l : list) {
                l.onChange(dbName, table);
            }
        }
    }

    void onCreate(String dbName, String table) {
        for (DBTableListener l : mTableListeners) {
            l.onCreate(dbName, table);
        }
    }

    void onAlter(String dbName, String table) {
        for (DBTableListener l : mTableListeners) {
            l.onAlter(dbName, table);
        }
    }

    void onDrop(String dbName, String table) {
        for (DBTableListener l : mTableListeners) {
            l.onDrop(dbName, table);
        }
    }
}
