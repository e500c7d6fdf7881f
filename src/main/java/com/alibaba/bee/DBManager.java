/*
 * Shared facade over one DBAdapter: every operation names its database by dbName and is forwarded
 * to the adapter. init must run before any other instance method, because mAdapter stays null
 * until then and is created only once. When the static debug flag is on, most operations first
 * pass the database and table name or SQL to DebugTools for a main-thread check. Cursors, compiled
 * statements and transaction begin/end are also handed to DebugTools with a captured call stack.
 */
package com.alibaba.bee;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.alibaba.bee.impl.DBAdapter;
import com.alibaba.bee.impl.DebugTools;
import com.alibaba.bee.impl.table.TableEntry;
import com.alibaba.sqlcrypto.sqlite.DatabaseTask;

import java.io.File;

public class DBManager {

	/**
	 * Static, so debug checks can be switched on before init; every operation below reads it
	 * directly.
	 */
	private static boolean mDebuggable = false;
	private DBAdapter mAdapter = null;

	/**
	 * Holder class defers creating the singleton until the first getInstance call, and the JVM's
	 * class initialization makes that creation happen once.
	 */
	static class InstanceHolder {
		public static DBManager sInstance = new DBManager();

		private InstanceHolder() {
		}
	}

	private DBManager() {
	}

	public static DBManager getInstance() {
		return InstanceHolder.sInstance;
	}

	/**
	 * Repeated calls keep the first adapter, so a later Context is ignored.
	 */
	public synchronized void init(Context context) {
		if (mAdapter == null) {
			mAdapter = new DBAdapter(context);
		}
	}

	/**
	 * 启动加密, 使用缺省
	 */
	public void setCryptEnabled(boolean enabled) {
		// A null generator leaves the adapter to use its default.
		setCryptEnabled(enabled, null);
	}

	/**
	 * 设置加密, 使用自定义CipherGenerator
	 */
	public void setCryptEnabled(boolean enabled, CipherGenerator generator) {
		// Like the other adapter calls, this fails with a NullPointerException if init has not
		// run.
		mAdapter.setCryptEnabled(enabled, generator);
	}

	public boolean isCryptEnabled() {
		return mAdapter.isSafe();
	}

	public static synchronized void enableDebuggable(boolean enabled) {
		mDebuggable = enabled;
	}

	public static synchronized boolean isDebuggable() {
		return mDebuggable;
	}

	public Cursor query(String dbName, Class<? extends TableEntry> table,
			String tableName, String[] columns, String selection,
			String[] selectionArgs, String orderBy, String limit) {
		// The query runs before the debug checks so that the resulting cursor exists and can be
		// registered; the new Throwable records the caller's stack at query time.
		Cursor cursor = mAdapter.query(dbName, table, tableName, columns,
				selection, selectionArgs, orderBy, limit);
		if (mDebuggable) {
			String msg = DebugTools.appendMsg(dbName, tableName, null);
			DebugTools.throwMainThreadOperation(msg);
			DebugTools.throwCursorNotClosed(cursor, msg, new Throwable());
		}
		return cursor;
	}

	public Cursor query(String dbName, Class<? extends TableEntry> table,
			boolean distinct, String tableName, String[] columns,
			String selection, String[] selectionArgs, String groupBy,
			String having, String orderBy, String limit) {
		// Same flow as the shorter query, with distinct, groupBy and having passed through.
		Cursor cursor = mAdapter.query(dbName, table, distinct, tableName,
				columns, selection, selectionArgs, groupBy, having, orderBy,
				limit);
		if (mDebuggable) {
			String msg = DebugTools.appendMsg(dbName, tableName, null);
			DebugTools.throwMainThreadOperation(msg);
			DebugTools.throwCursorNotClosed(cursor, msg, new Throwable());
		}
		return cursor;
	}

	public Cursor queryRaw(String dbName, Class<? extends TableEntry> table,
			String rawSql, String[] selectionArgs) {
		Cursor cursor = mAdapter
				.queryRaw(dbName, table, rawSql, selectionArgs);
		if (mDebuggable) {
			// With raw SQL there is no table name, so the SQL text goes into the debug message
			// instead.
			String msg = DebugTools.appendMsg(dbName, null, rawSql);
			DebugTools.throwMainThreadOperation(msg);
			DebugTools.throwCursorNotClosed(cursor, msg, new Throwable());
		}
		return cursor;
	}

    public long insert(String dbName, Class<? extends TableEntry> table,
            String tableName, ContentValues values) {
		// Write paths run the debug check before delegating, unlike queries, which check after
		// they have a cursor.
		if (mDebuggable) {
			String msg = DebugTools.appendMsg(dbName, tableName, null);
			DebugTools.throwMainThreadOperation(msg);
		}
		return mAdapter.insert(dbName, table, tableName, values);
	}

    public long insertWithOnConflict(String dbName, Class<? extends TableEntry> table,
            String tableName, ContentValues values, int conflictAlgorithm) {
		if (mDebuggable) {
			String msg = DebugTools.appendMsg(dbName, tableName, null);
			DebugTools.throwMainThreadOperation(msg);
		}
		// conflictAlgorithm is passed to the adapter unchanged.
		return mAdapter.insertWithOnConflict(dbName, table, tableName, values,
				conflictAlgorithm);
	}

	public long replace(String dbName, Class<? extends TableEntry> table,
			String tableName, ContentValues initialValues) {
		if (mDebuggable) {
			String msg = DebugTools.appendMsg(dbName, tableName, null);
			DebugTools.throwMainThreadOperation(msg);
		}
		// Returns whatever long the adapter reports for the replace.
		return mAdapter.replace(dbName, table, tableName, initialValues);
	}

	public int update(String dbName, Class<? extends TableEntry> table,
			String tableName, ContentValues values, String whereClause,
			String[] whereArgs) {
		if (mDebuggable) {
			String msg = DebugTools.appendMsg(dbName, tableName, null);
			DebugTools.throwMainThreadOperation(msg);
		}
		// Returns the adapter's int result unchanged.
		return mAdapter.update(dbName, table, tableName, values, whereClause,
				whereArgs);
	}

	public int updateWithOnConflict(String dbName, Class<? extends TableEntry> table,
			String tableName, ContentValues values, String whereClause,
			String[] whereArgs, int conflictAlgorithm) {
		if (mDebuggable) {
			String msg = DebugTools.appendMsg(dbName, tableName, null);
			DebugTools.throwMainThreadOperation(msg);
		}
		return mAdapter.updateWithOnConflict(dbName, table, tableName, values,
				whereClause, whereArgs, conflictAlgorithm);
	}

	public int delete(String dbName, Class<? extends TableEntry> table,
			String tableName, String whereClause, String[] whereArgs) {
		if (mDebuggable) {
			String msg = DebugTools.appendMsg(dbName, tableName, null);
			DebugTools.throwMainThreadOperation(msg);
		}
		return mAdapter.delete(dbName, table, tableName, whereClause, whereArgs);
	}

	public void execRaw(String dbName, String sql) {
		if (mDebuggable) {
			String msg = DebugTools.appendMsg(dbName, null, sql);
			DebugTools.throwMainThreadOperation(msg);
		}
		// No table class is given, so the adapter receives only the database name and SQL.
		mAdapter.execRaw(dbName, sql);
	}

	public void execRaw(String dbName, String sql, Object[] bingArgs) {
		if (mDebuggable) {
			String msg = DebugTools.appendMsg(dbName, null, sql);
			DebugTools.throwMainThreadOperation(msg);
		}
		// bingArgs are forwarded as given.
		mAdapter.execRaw(dbName, sql, bingArgs);
	}

	public SQLiteStatement compileStatement(String dbName,
			Class<? extends TableEntry> table, String sql) {
		// Compiled before the debug checks so the statement itself can be tracked for closing.
		SQLiteStatement sqlStatement = mAdapter.compileStatement(dbName, table,
				sql);
		if (mDebuggable) {
			String msg = DebugTools.appendMsg(dbName, null, sql);
			DebugTools.throwMainThreadOperation(msg);
			DebugTools.throwSQLiteStatementNotClosed(sqlStatement, msg,
					new Throwable());
		}
		return sqlStatement;
	}

	public boolean execInTransaction(String dbName, Runnable task,
			SQLiteTransactionListener listener) {
		if (mDebuggable) {
			String msg = DebugTools.appendMsg(dbName, null, null);
			DebugTools.throwMainThreadOperation(msg);
		}
		// The boolean result comes straight from the adapter.
		return mAdapter.execInTransaction(dbName, task, listener);
	}

    public void beginTransaction(String dbName) {
        // Passes a null listener.
        beginTransaction(dbName, null);
	}

    public void beginTransaction(String dbName, DBTransactionListener transactionListener) {
		if (mDebuggable) {
			String msg = DebugTools.appendMsg(dbName, null, null);
			DebugTools.throwMainThreadOperation(msg);
			// Registers this dbName and the caller's stack with DebugTools; endTransaction below
			// calls DebugTools.endTransaction for the same dbName, so each begin must be paired
			// with an end under the same name.
			DebugTools.throwDoNotEndTransaction(dbName, msg, new Throwable());
		}
		mAdapter.beginTransaction(dbName, transactionListener);
	}

	public void setTransactionSuccessful(String dbName) {
		if (mDebuggable) {
			String msg = DebugTools.appendMsg(dbName, null, null);
			DebugTools.throwMainThreadOperation(msg);
		}
		// Meant to be called between beginTransaction and endTransaction on the same dbName.
		mAdapter.setTransactionSuccessful(dbName);
	}

	public void endTransaction(String dbName) {
		if (mDebuggable) {
			String msg = DebugTools.appendMsg(dbName, null, null);
			DebugTools.throwMainThreadOperation(msg);
			// Runs before the adapter ends the transaction, so the debug record is cleared even if
			// the adapter call throws.
			DebugTools.endTransaction(dbName);
		}
		mAdapter.endTransaction(dbName);
	}

	public void createTable(String dbName, Class<? extends TableEntry> table,
			String tableName) {
		if (mDebuggable) {
			String msg = DebugTools.appendMsg(dbName, tableName, null);
			DebugTools.throwMainThreadOperation(msg);
		}
		// Only the main-thread check applies here; nothing is registered with DebugTools.
		mAdapter.createTableIfNotExist(dbName, table, tableName);
	}

	/**
	 * Path and native handle lookups skip the debug checks entirely.
	 */
	public String getPath(String dbName) {
		return mAdapter.getPath(dbName);
	}

	public long getSqliteHandler(String dbName) {
		return mAdapter.getSqliteHandler(dbName);
	}

	public boolean deleteDatabase(File file) {
		// A null file returns false without reaching the adapter.
		if (file != null) {
			return mAdapter.deleteDatabase(file);
		}
		return false;
	}

	public void registerTableListener(DBTableListener tableListener) {
		// Table and status listeners apply across databases, since no dbName is given.
		mAdapter.addTableListener(tableListener);
	}

	public void unregisterTableListener(DBTableListener tableListener) {
		mAdapter.removeTableListener(tableListener);
	}

    public void registerStatusListener(DBStatusListener statusListener) {
        mAdapter.addStatusListener(statusListener);
    }

    public void unregisterStatusListener(DBStatusListener statusListener) {
        mAdapter.removeStatusListener(statusListener);
    }

	public void registerDataManipulationListener(String dbName,
			DataManipulationListener dataManipulationListener) {
		// Data manipulation listeners are scoped to a single dbName, so unregistering must use the
		// same name.
		mAdapter.addDataManipulationListener(dbName, dataManipulationListener);
	}

	public void unregisterDataManipulationListener(String dbName,
			DataManipulationListener dataManipulationListener) {
		mAdapter.removeDataManipulationListener(dbName,
				dataManipulationListener);
	}

	public int executeWriteTask(String dbName, DatabaseTask task) {
		// Runs without any debug check and returns the adapter's result.
		return mAdapter.executeWriteTask(dbName, task);
	}

    public void enableTrigger(String dbName, boolean enable) {
        // Applies to the named database only.
        mAdapter.enableTrigger(dbName, enable);
    }

}
