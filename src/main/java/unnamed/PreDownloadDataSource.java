/*
 * Persists pre-download task and group entities in two tables and reads them back. saveChanges
 * pairs each of its six collections with a statement factory and hands the resulting batches to
 * BatchWriter together with dbManager. Adds use cached statements from getCachedStatement, updates
 * use getStatement, and removals compile the table-clearing statement narrowed by a WHERE on the
 * entity key. loadTasks reads every task row, and loadGroups reads the group rows whose ids are in
 * a given collection, inlining the quoted ids into the SQL.
 */
package unnamed;

import android.database.Cursor;
import android.support.annotation.NonNull;

import com.alibaba.android.dingtalkbase.db.AbsDataSource;
import com.alibaba.android.dingtalkim.predownload.db.GroupEntity;
import com.alibaba.android.dingtalkim.predownload.db.TaskEntity;
import com.alibaba.bee.DatabaseUtils;
import com.alibaba.bee.SQLiteStatement;
import com.alibaba.bee.impl.table.BaseTableEntry;
import com.alibaba.doraemon.performance.DDStringBuilder;
import com.alibaba.doraemon.performance.DDStringBuilderProxy;

import java.util.Arrays;
import java.util.Collection;
import java.util.List;

public class PreDownloadDataSource extends AbsDataSource {

    /**
     * Batches are listed as task add, group add, task update, group update, task remove, group
     * remove, and BatchWriter receives them in that list order.
     */
    void saveChanges(Collection<? extends BaseTableEntry> tskAdd, Collection<? extends BaseTableEntry> tskUpdate, Collection<? extends BaseTableEntry> tskRemove, Collection<? extends BaseTableEntry> grpAdd, Collection<? extends BaseTableEntry> grpUpdate, Collection<? extends BaseTableEntry> grpRemove) {
        BatchWriter.execute(dbManager, Arrays.asList(
                buildTaskAdd(tskAdd),
                buildGroupAdd(grpAdd),
                buildTaskUpdate(tskUpdate),
                buildGroupUpdate(grpUpdate),
                buildTaskRemove(tskRemove),
                buildGroupRemove(grpRemove)
        ));
    }

    /**
     * Update batches use the groupInsert and taskInsert factories, while add batches use the
     * Replace ones; keep the pairing in mind when changing a factory.
     */
    private BatchWriter.Batch buildGroupUpdate(Collection<? extends BaseTableEntry> entries) {
        return new BatchWriter.Batch(entries, groupInsert);
    }

    private BatchWriter.Batch buildTaskUpdate(Collection<? extends BaseTableEntry> entries) {
        return new BatchWriter.Batch(entries, taskInsert);
    }

    private BatchWriter.Batch buildTaskAdd(Collection<? extends BaseTableEntry> entries) {
        return new BatchWriter.Batch(entries, taskReplace);
    }

    private BatchWriter.Batch buildGroupAdd(Collection<? extends BaseTableEntry> entries) {
        return new BatchWriter.Batch(entries, groupReplace);
    }

    private BatchWriter.Batch buildTaskRemove(Collection<? extends BaseTableEntry> entries) {
        return new BatchWriter.Batch(entries, taskDelete);
    }

    private BatchWriter.Batch buildGroupRemove(Collection<? extends BaseTableEntry> entries) {
        return new BatchWriter.Batch(entries, groupDelete);
    }

    /**
     * Unlike the delete factories, this one does not override bindArgs, so binding is left to
     * StatementFactory.
     */
    private final BatchWriter.StatementFactory groupInsert = new BatchWriter.StatementFactory() {

        @Override
        public SQLiteStatement get() {
            return createStatement();
        }

        // get delegates here, so every call to get asks getStatement for the statement again.
        public SQLiteStatement createStatement() {
            return getStatement("tbl_predownload_group", GroupEntity.class);
        }

    };

    private final BatchWriter.StatementFactory taskInsert = new BatchWriter.StatementFactory() {

        @Override
        public SQLiteStatement get() {
            return createStatement();
        }

        public SQLiteStatement createStatement() {
            return getStatement("tb_predownload_task", TaskEntity.class);
        }

    };

    private final BatchWriter.StatementFactory taskReplace = new BatchWriter.StatementFactory() {

        @Override
        public SQLiteStatement get() {
            return createStatement();
        }

        public SQLiteStatement createStatement() {
            // Differs from taskInsert only in calling getCachedStatement instead of getStatement.
            return getCachedStatement("tb_predownload_task", TaskEntity.class);
        }

    };

    private final BatchWriter.StatementFactory groupReplace = new BatchWriter.StatementFactory() {

        @Override
        public SQLiteStatement get() {
            return createStatement();
        }

        public SQLiteStatement createStatement() {
            return getCachedStatement("tbl_predownload_group", GroupEntity.class);
        }

    };

    private final BatchWriter.StatementFactory taskDelete = new BatchWriter.StatementFactory() {

        @Override
        public SQLiteStatement get() {
            return createStatement();
        }

        public SQLiteStatement createStatement() {
            // The single placeholder is filled by bindArgs below with the entry's unique_key, so
            // only rows with that key are targeted.
            return dbManager.compileStatement(getDatabaseName(), TaskEntity.class, TextHelper.concat(DatabaseUtils.getClearTableStatement("tb_predownload_task"), " WHERE ", "unique_key", " = ?"));
        }

        @Override
        public void bindArgs(@NonNull BaseTableEntry t, @NonNull SQLiteStatement stmt) {
            // An entry that is not a TaskEntity binds nothing.
            if (t instanceof TaskEntity) {
                TaskEntity taskEntity = (TaskEntity) t;
                stmt.bindString(1, taskEntity.uniqueKey);
            }
        }

    };

    private final BatchWriter.StatementFactory groupDelete = new BatchWriter.StatementFactory() {

        @Override
        public SQLiteStatement get() {
            return createStatement();
        }

        public SQLiteStatement createStatement() {
            // Same pattern as taskDelete, keyed on group_id, with the id bound in bindArgs below.
            return dbManager.compileStatement(getDatabaseName(), GroupEntity.class, TextHelper.concat(DatabaseUtils.getClearTableStatement("tbl_predownload_group"), " WHERE ", "group_id", " = ?"));
        }

        @Override
        public void bindArgs(@NonNull BaseTableEntry t, @NonNull SQLiteStatement stmt) {
            if (t instanceof GroupEntity) {
                GroupEntity entity = (GroupEntity) t;
                stmt.bindString(1, entity.groupId);
            }
        }

    };

    /**
     * Returns an empty list when the cursor is null; on any error the error is logged and the rows
     * read before it are returned.
     */
    public List<TaskEntity> loadTasks() {
        List<TaskEntity> result = CollectionUtils5.newArrayList();
        Cursor cursor = null;
        try {
            // Null selection, grouping and ordering arguments: every row, with every TaskEntity
            // column.
            cursor = dbManager.query(getDatabaseName(), TaskEntity.class, "tb_predownload_task", DatabaseUtils.getColumnNames(TaskEntity.class), null, null, null, null);
            if (cursor == null) {
                return result;
            }

            while (cursor.moveToNext()) {
                TaskEntity entity = new TaskEntity();
                entity.fillWithCursor(cursor);
                result.add(entity);
            }
        } catch (Throwable throwable) {
            PreDownloadLogger.logError("[doLoad] error: ", throwable);
        } finally {
            // Runs on every path, including the early return, so the cursor is always closed.
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * Returns null without querying when CollectionUtils5 reports the ids empty; otherwise it
     * returns a list that is empty for a null cursor and partial after an error.
     */
    public List<GroupEntity> loadGroups(Collection<String> groupIds) {
        List<GroupEntity> result = null;
        if (!CollectionUtils5.isEmpty(groupIds)) {
            DDStringBuilder sb = DDStringBuilderProxy.getDDStringBuilder();
            // Each id is wrapped in double quotes, and String.valueOf turns a null id into the
            // text null. Example: ids a and b"c build "a","b""c", with a trailing comma.
            for (String groupId : groupIds) {
                // Double embedded quotes so an id cannot break out of the quoted value
                sb.append("\"").append(String.valueOf(groupId).replace("\"", "\"\"")).append("\"").append(",");
            }
            // Drops the trailing comma; at least one id was appended, so there is one to drop. For
            // the single id x, "x", has length 4 and deleting 3 to 4 leaves "x".
            sb.delete(sb.length() - 1, sb.length());
            String tmpIds = sb.toString();
            result = CollectionUtils5.newArrayList();
            Cursor cursor = null;
            try {
                // The ids are inlined into the SQL text, hence the quoting above, and no bind
                // arguments are passed.
                cursor = dbManager.queryRaw(getDatabaseName(), GroupEntity.class, TextHelper.concat("SELECT * FROM ", "tbl_predownload_group", " WHERE ", "group_id", " IN (", tmpIds, ")"), null);
                if (cursor == null) {
                    PreDownloadLogger.log("[loadGroups] cursor = null");
                    return result;
                }
                while (cursor.moveToNext()) {
                    GroupEntity entity = new GroupEntity();
                    entity.fillWithCursor(cursor);
                    result.add(entity);
                }
            } catch (Throwable throwable) {
                PreDownloadLogger.logError("[doLoad] error: ", throwable);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return result;
    }

}
