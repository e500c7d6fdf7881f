/*
 * Reads and writes per-user security entries in the tbusersecurity table through the base data
 * source's database manager. findByUid returns the first row that matches the uid, or null.
 * saveEntry writes the entire entry with a replace statement inside a transaction and reports
 * whether that write ran.
 */
package unnamed;

import android.database.Cursor;

import com.alibaba.android.dingtalk.navigator.pwd.UserSecurityEntry;
import com.alibaba.android.dingtalkbase.db.AbsDataSource;
import com.alibaba.bee.DatabaseUtils;
import com.alibaba.bee.SQLiteStatement;

import java.util.concurrent.atomic.AtomicInteger;

public class SqliteSecurityEntrySource extends AbsDataSource implements SecurityEntrySource{
    //根据uid查询entry
    @Override
    public UserSecurityEntry findByUid(final long uid) {
        // A non-positive uid never reaches the database and yields null, and so does any query
        // exception.
        if(uid<=0){
            return null;
        }
        UserSecurityEntry entry = null;
        Cursor cursor = null;
        try {
            //数据库查找
            cursor = this.dbManager.query(this.getDatabaseName(), UserSecurityEntry.class, "tbusersecurity",UserSecurityEntry.getColumnNames(UserSecurityEntry.class), "uid = ? ", new String[]{String.valueOf(uid)}, null, null);
            // Only the first matching row is read. The cursor is closed in every path, including
            // after an exception.
            if(cursor!=null && cursor.moveToNext()){
                entry = new UserSecurityEntry();
                entry.fillWithCursor(cursor);
            }
        } catch (Exception e) {
            e.printStackTrace();
            entry = null;
        }finally{
            if(cursor!=null){
                cursor.close();
            }
        }
        return entry;
    }

    //插入数据库
    @Override
    public int saveEntry(final UserSecurityEntry entry) {
        if (entry != null) {
            // The atomic counter lets the transaction's Runnable report back through a final
            // local. It reads 1 only if the statement ran without throwing before
            // execInTransaction returned, and 0 otherwise.
            final AtomicInteger result = new AtomicInteger(0);
            this.dbManager.execInTransaction(this.getDatabaseName(), new Runnable() {
                public void run() {
                    SQLiteStatement stmt = null;
                    try {
                        // SQLite's REPLACE inserts the row or overwrites any existing row that
                        // conflicts on a unique key, so every field of the entry is written.
                        stmt = SqliteSecurityEntrySource.this.dbManager.compileStatement(SqliteSecurityEntrySource.this.getDatabaseName(), UserSecurityEntry.class, DatabaseUtils.getReplaceStatement(UserSecurityEntry.class, "tbusersecurity"));
                        entry.bindArgs(stmt);
                        stmt.execute();
                        stmt.clearBindings();
                        result.incrementAndGet();
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        SqliteSecurityEntrySource.this.closeStatement(stmt);
                    }
                }
            }, null);
            //返回更新结果
            return result.intValue();
        }
        // A null entry writes nothing and returns 0.
        return 0 ;
   }

}
