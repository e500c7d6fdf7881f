/*
 * Debug watchdogs that throw a RuntimeException on the main thread when a cursor, SQLiteStatement
 * or transaction is still open 30 seconds after it was registered, plus a check that rejects
 * database work on the main thread. Each watchdog is a delayed Runnable on one shared main-looper
 * Handler, and the Throwable passed in supplies the call-site stack trace for the message.
 * Transactions keep a FIFO queue of pending watchdogs per database, so each endTransaction call
 * cancels the oldest watchdog that throwDoNotEndTransaction registered.
 */
package com.alibaba.bee.impl;

import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.bee.SQLiteStatement;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;

public class DebugTools {
    /**
     * Created in the static initializer on the main looper; every watchdog runs there.
     */
    private static Handler mMainHandler = null;
    private static final long DELAY_TIME = 30000L;

    /**
     * Closes the cursor before throwing, so the resource is released even though the exception is
     * raised from the main looper rather than from the caller.
     */
    public static void throwCursorNotClosed(final Cursor cursor, final String appendMsg, final Throwable throwable) {
        mMainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if(cursor != null && ! cursor.isClosed()) {
                    cursor.close();
                    throw new RuntimeException(WarningMsg.CURSOR_NOT_CLOSE_ERROR + appendMsg + getStackTrace(throwable));
                }
            }
        }, DELAY_TIME);
    }

    public static void throwSQLiteStatementNotClosed(final SQLiteStatement statement, final String appendMsg, final Throwable throwable) {
        mMainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if(statement != null && ! statement.isClosed()) {
                    statement.close();
                    throw new RuntimeException(WarningMsg.STATEMENT_NOT_CLOSE_ERROR + appendMsg + getStackTrace(throwable));
                }
            }
        }, DELAY_TIME);
    }

    /**
     * Throws only when called on the main thread, with appendMsg added to the message.
     */
    public static void throwMainThreadOperation(String appendMsg) {
        if(isMainThread()) {
            throw new RuntimeException(WarningMsg.DATABASE_OPERATION_ON_MAIN_THREAD + appendMsg);
        }
    }

    /**
     * Builds a context string and leaves out empty parts; for example ("main", null, "SELECT 1")
     * gives "Database: main sql: SELECT 1".
     */
    public static String appendMsg(String dbName, String table, String sql) {
        StringBuilder sb = new StringBuilder();
        sb.append("Database: ").append(dbName);
        if(!TextUtils.isEmpty(table)) {
            sb.append(" table: ").append(table);
        }
        if(!TextUtils.isEmpty(sql)) {
            sb.append(" sql: ").append(sql);
        }
        return sb.toString();
    }



    /**
     * Puts each stack frame on its own line, each preceded by a newline.
     */
    private static String getStackTrace(Throwable t) {
        StackTraceElement[] traceElements = t.getStackTrace();
        String strace = "";
        if( null != traceElements) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < traceElements.length; i++ ) {
                sb.append("\n").append(traceElements[i].toString());
            }
            strace = sb.toString();
        }
        return strace;
    }

    private static boolean isMainThread() {
        return Looper.getMainLooper().getThread() == Thread.currentThread();
    }

    /******************************** beginTransaction *************************************/
    private static final ConcurrentHashMap<String, DBDebugInfo> sTransactions = new ConcurrentHashMap<String, DBDebugInfo>();
    /**
     * Registers one watchdog per call: the queue is filled under the lock and the post happens
     * after it. A firing watchdog removes the whole entry for its database, so queued watchdogs
     * left behind find no entry and do nothing unless a later call has re-created it.
     */
    public static void throwDoNotEndTransaction(final String dbName, final String appendMsg, final Throwable throwable) {
        if( TextUtils.isEmpty(dbName) ) return;
        Runnable callback;
        synchronized (sTransactions) {
            DBDebugInfo dbDebugInfo = sTransactions.get(dbName);
            if(dbDebugInfo == null) {
                dbDebugInfo = new DBDebugInfo();
                sTransactions.put(dbName, dbDebugInfo);
            }
            callback = new Runnable() {
                @Override
                public void run() {
                    synchronized (sTransactions) {
                        if(sTransactions.get(dbName) != null) {
                            sTransactions.remove(dbName);
                            throw new RuntimeException(WarningMsg.DO_NOT_END_TRANSACTION + appendMsg + getStackTrace(throwable));
                        }
                    }
                }
            };
            dbDebugInfo.runnables.offer(callback);
        }
        mMainHandler.postDelayed(callback, DELAY_TIME);
    }

    /**
     * Cancels only the oldest pending watchdog for the database; with none pending, nothing
     * happens.
     */
    public static void endTransaction(final String dbName) {
        if( TextUtils.isEmpty(dbName) ) return;
        synchronized (sTransactions) {
            DBDebugInfo dbDebugInfo = sTransactions.get(dbName);
            if(dbDebugInfo != null) {
                Runnable its = dbDebugInfo.runnables.poll();
                if(its != null) {
                    mMainHandler.removeCallbacks(its);
                }
            }
        }
    }

    /**
     * Holds the pending transaction watchdogs for one database in registration order.
     */
    static class DBDebugInfo {
        BlockingQueue<Runnable> runnables = new LinkedBlockingQueue<Runnable>();

        private DBDebugInfo() {}
    }

    static {
        mMainHandler = new Handler(Looper.getMainLooper());
    }

    static class WarningMsg {
        static final String CURSOR_NOT_CLOSE_ERROR = "Database cursor is not closed or statement execution is too slow. ";
        static final String STATEMENT_NOT_CLOSE_ERROR = "SQLiteStatement is not closed or statement execution is too slow. ";
        static final String DATABASE_OPERATION_ON_MAIN_THREAD = "Database operation can not be on the main thread. ";
        static final String DO_NOT_END_TRANSACTION = "Database may not end transaction or execution is too slow. ";

        private WarningMsg() {}
    }
}
