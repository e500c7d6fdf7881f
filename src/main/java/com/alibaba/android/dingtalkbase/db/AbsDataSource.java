/*
 * Base for data-access classes that run SQL through the shared DBManager against the current
 * user's database. Every statement and query is routed by getDatabaseName(), which subclasses may
 * override. By default it resolves to "<uid>.db" on each call, so a change of current uid
 * redirects later calls. hasRecord builds a one-row SELECT to test whether any row matches.
 */
package com.alibaba.android.dingtalkbase.db;

import android.database.Cursor;
import android.net.Uri;

import com.alibaba.bee.DBManager;
import com.alibaba.bee.SQLiteStatement;
import com.alibaba.bee.impl.table.BaseTableEntry;
import com.alibaba.bee.impl.table.TableEntry;
import com.alibaba.doraemon.performance.DDStringBuilder;
import com.alibaba.doraemon.performance.DDStringBuilderProxy;

import unnamed.DingtalkBase;
import unnamed.SqlStatements;
import unnamed.TextHelper;

public abstract class AbsDataSource {

    public  static  boolean sDataSourceEnabled = false;

    private static final Uri AUTHORITY_URI = Uri.parse("content://authority.com.alibaba.android.babylon");

    protected DBManager dbManager;
    private Uri notifyUri = null;

    /**
     * Pairs a numeric code with the SQL keyword. keyValue() returns the "ASC" or "DESC" text to
     * place after an ORDER BY column.
     */
    public enum OrderBy {
        ASC(1, "ASC"),
        DESC(2, "DESC");

        private int orderBy;
        private String keyValue;

        private OrderBy(int orderBy, String keyValue) {
            this.orderBy = orderBy;
            this.keyValue = keyValue;
        }

        public int orderBy() {
            return this.orderBy;
        }

        public String keyValue() {
            return this.keyValue;
        }
    }

    /**
     * Takes the DBManager singleton once, so every data source shares one manager.
     */
    public AbsDataSource() {
        this.dbManager = DBManager.getInstance();
    }



    public SQLiteStatement getStatement(String sql, Class<? extends BaseTableEntry> tableClass) {

            return SqlStatements.getStatement(this.dbManager, this.getDatabaseName(), sql, tableClass);

    }

    public SQLiteStatement getCachedStatement(String sql, Class<? extends BaseTableEntry> tableClass) {

            return SqlStatements.getCachedStatement(this.dbManager, this.getDatabaseName(), sql, tableClass);

    }

    protected String getDatabaseName() {

            return getUserDatabaseName();
    }


    /**
     * Tolerates null, so callers can close in a finally block even when obtaining the statement
     * failed.
     */
    public void closeStatement(SQLiteStatement statement) {
        if (statement != null) {
            statement.close();
        }
    }

    /**
     * whereClause is pasted into the SQL as raw text, so values belong in whereArgs placeholders.
     * For example, table msg with "cid=?" gives "SELECT _ID FROM msg WHERE cid=? LIMIT 0,1". The
     * table must have an _ID column.
     */
    public boolean hasRecord(Class<? extends TableEntry> tableEntryClass, String tableName, String whereClause, String[] whereArgs) {
        DDStringBuilder sb = DDStringBuilderProxy.getDDStringBuilder();
        sb.append("SELECT _ID FROM ");
        sb.append(tableName).append(" WHERE ");
        sb.append(whereClause);
        sb.append(" LIMIT 0,1");
        Cursor c = this.dbManager.queryRaw(this.getDatabaseName(), tableEntryClass, sb.toString(), whereArgs);
        // A null cursor leaves result false, so a failed query reads as "no record".
        boolean result = false;
        if (c != null) {
            result = c.moveToNext();
            // The cursor is closed as soon as the single read is done.
            c.close();
        }

        return result;
    }

    /**
     * Database file name of the current user: "&lt;uid&gt;.db".
     */
    public static String getUserDatabaseName() {
        return TextHelper.concat(new String[]{String.valueOf(DingtalkBase.getInstance().getDDContext().getCurrentUid()), ".db"});
    }

}
