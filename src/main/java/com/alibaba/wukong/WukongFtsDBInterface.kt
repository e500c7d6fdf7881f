/*
 * Base class for database transaction listeners: each open hook takes a database name and returns
 * 0 unless a subclass overrides it.
 */
package com.alibaba.wukong

/**
 * WukongFtsDBInterface is the abstract class for listener.
 *
 */
abstract class WukongFtsDBInterface {

    open fun notifyBeforeTransactionCommit(dbName: String): Int {
        return 0
    }

    open fun notifyAfterTransactionRollback(dbName: String): Int {
        return 0
    }

    open fun notifyAfterTransactionBegin(dbName: String): Int {
        return 0
    }

    /**
     * Also receives the SQL text about to run.
     */
    open fun notifyInTransactionBeforeExecSql(dbName: String, sql: String): Int {
        return 0
    }
}
