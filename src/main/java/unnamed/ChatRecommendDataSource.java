/*
 * Reads, inserts and deletes chat recommendation rows in tb_chat_recommend, converting between
 * ChatRecommendObject and ChatRecommendEntry. Reads come back ordered by the sort column
 * ascending. Inserts run in one transaction that reuses a single compiled statement. Deletes build
 * an OR clause over target uids. Read and insert failures are logged rather than thrown, and the
 * class is annotated for worker-thread use.
 */
package unnamed;

import android.database.Cursor;
import android.support.annotation.WorkerThread;

import com.alibaba.android.dingtalkbase.db.AbsDataSource;
import com.alibaba.android.dingtalkim.db.ChatRecommendEntry;
import com.alibaba.android.dingtalkim.models.ChatRecommendObject;
import com.alibaba.bee.DatabaseUtils;
import com.alibaba.bee.SQLiteStatement;
import com.alibaba.doraemon.performance.DDStringBuilder;
import com.alibaba.doraemon.performance.DDStringBuilderProxy;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

@WorkerThread
public class ChatRecommendDataSource extends AbsDataSource {

    /**
     * ORDER BY text: the sort column followed by the ascending keyword taken from OrderBy.ASC.
     */
    private static final String SORT_ORDER = TextHelper.concat("sort", " ",
        OrderBy.ASC.keyValue());

    /**
     * 查询DB中所有推荐条目
     */
    public List<ChatRecommendObject> queryAllRecommends() {
        Cursor cursor = null;
        try {
            cursor = dbManager.query(getDatabaseName(), ChatRecommendEntry.class, "tb_chat_recommend",
                ChatRecommendEntry.getColumnNames(ChatRecommendEntry.class), null, null, SORT_ORDER, null);
            // A null cursor yields null, which callers can tell apart from the empty list returned
            // for an empty table.
            if (cursor == null) {
                return null;
            }
            List<ChatRecommendObject> list = new ArrayList<ChatRecommendObject>();
            // One entry instance is reused for every row, and reset runs before each fill so every
            // row starts from a reset state.
            ChatRecommendEntry entry = new ChatRecommendEntry();
            while (cursor.moveToNext()) {
                entry.reset();
                entry.fillWithCursor(cursor);
                ChatRecommendObject obj = ChatRecommendEntry.fromDB(entry);
                // Rows that fromDB cannot convert are skipped rather than added as null.
                if (obj != null) {
                    list.add(obj);
                }
            }
            return list;
        } catch (Throwable e) {
            ImLogger.logWithTag("ChatRecommendSourceImpl", TextHelper.concat("queryAllRecommends() error: ", e.getMessage()));
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * 插入推荐列表
     *
     * @param objs 需要插入的条目列表
     */

    public int insertRecommends(Collection<ChatRecommendObject> objs) {
        // An empty collection returns 0 before any transaction is opened.
        if (CollectionUtils5.isEmpty(objs)) {
            return 0;
        }
        // The transaction is opened before the try block, so the finally block always ends it.
        // setTransactionSuccessful is reached only when every execute has succeeded.
        dbManager.beginTransaction(getDatabaseName());
        SQLiteStatement stmt = null;
        int result = 0;
        try {
            stmt = dbManager.compileStatement(getDatabaseName(), ChatRecommendEntry.class, DatabaseUtils.getInsertStatement(
                ChatRecommendEntry.class, "tb_chat_recommend"));
            for (ChatRecommendObject obj : objs) {
                if (obj != null) {
                    ChatRecommendEntry entry = ChatRecommendEntry.toDBEntry(obj);
                    if (entry == null) {
                        ImLogger.logWithTag("ChatRecommendSourceImpl", "db insert warning, entry is null!");
                        // Objects that toDBEntry cannot convert are logged and skipped; the rest
                        // of the batch continues.
                        continue;
                    }
                    entry.bindArgs(stmt);
                    stmt.execute();
                    stmt.clearBindings();
                }
            }
            dbManager.setTransactionSuccessful(getDatabaseName());
            // The result counts the whole input, including null items and skipped entries. For
            // example, three objects with one null still return 3. After an exception the result
            // stays 0.
            result = objs.size();
        } catch (Exception e) {
            ImLogger.logWithTag("ChatRecommendSourceImpl", TextHelper.concat("insert() error: ", e.getMessage()));
        } finally {
            // The statement is closed before the transaction ends.
            closeStatement(stmt);
            dbManager.endTransaction(getDatabaseName());
        }
        return result;
    }

    public int deleteRecommends(Collection<ChatRecommendObject> objs) {

        if (CollectionUtils5.isEmpty(objs)) {
            ImLogger.logWithTag("ChatRecommendSourceImpl", "Delete warning! Attempt to delete data whose uid is empty");
            return 0;
        }

        // Null items are dropped first so that the placeholder count and the whereArgs indexes
        // line up.
        List<ChatRecommendObject> list = new ArrayList<ChatRecommendObject>();
        for (ChatRecommendObject item : objs) {
            if (item != null) {
                list.add(item);
            }
        }

        int size = list.size();
        // Reached when every item in a non-empty collection was null.
        if (size <= 0) {
            ImLogger.logWithTag("ChatRecommendSourceImpl", "Delete warning! Attempt to delete data but list is null");
            return 0;
        }

        String[] whereArgs = new String[size];
        DDStringBuilder sbSelect = DDStringBuilderProxy.getDDStringBuilder();
        sbSelect.append(" ( ");

        // Two items produce " ( uid=? OR uid=? ) " with whereArgs holding their two targetUid
        // values as strings. The last placeholder gets no trailing OR.
        for (int i = 0; i < size; i++) {

            sbSelect.append("uid").append("=?");
            if (i < size - 1) {
                sbSelect.append(" OR ");
            }
            ChatRecommendObject entry = list.get(i);
            whereArgs[i] = String.valueOf(entry.targetUid);
        }
        sbSelect.append(" ) ");
        return dbManager.delete(getDatabaseName(), ChatRecommendEntry.class, "tb_chat_recommend",
            sbSelect.toString(), whereArgs);
    }

    /**
     * A null where clause deletes every row in the table.
     */
    public int deleteAllRecommends() {
        return dbManager.delete(getDatabaseName(), ChatRecommendEntry.class, "tb_chat_recommend", null, null);
    }
}
