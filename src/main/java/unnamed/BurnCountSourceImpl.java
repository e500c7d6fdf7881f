/*
 * Keeps burn-count rows in the tb_burn_count table, using the dbManager and database name
 * inherited from AbsDataSource. Inserts copy the arguments into a BurnCountEntry and bind it to a
 * compiled REPLACE statement. Deletes match on messageId. The query returns only the stored
 * content strings.
 */
package unnamed;

import android.database.Cursor;

import com.alibaba.android.dingtalkbase.db.AbsDataSource;
import com.alibaba.android.dingtalkim.db.BurnCountEntry;
import com.alibaba.bee.DatabaseUtils;
import com.alibaba.bee.SQLiteStatement;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class BurnCountSourceImpl extends AbsDataSource implements BurnCountSource{

    public static final String TAG = BurnCountSourceImpl.class.getSimpleName();

    @Override
    public int insertBurnCount(long id, String content, int msgType, long startBurnTime) {
        BurnCountEntry entry = new BurnCountEntry();
        entry.burnMessageId = id;
        entry.burnMessageContent = content;
        entry.burnType = msgType;
        entry.remain = startBurnTime;
        // The count becomes 1 only after execute succeeds. Nothing catches a failure, so an
        // exception propagates after the finally block and the method never returns 0.
        final AtomicInteger effected = new AtomicInteger(0);
        SQLiteStatement statement = null;
        try {
            // REPLACE overwrites a row that conflicts on a unique key instead of failing the
            // insert.
            statement = dbManager.compileStatement(getDatabaseName(), BurnCountEntry.class, DatabaseUtils.getReplaceStatement(BurnCountEntry.class, "tb_burn_count"));
            entry.bindArgs(statement);
            statement.execute();
            statement.clearBindings();
            effected.incrementAndGet();
        } finally {
            // The statement is closed even when binding or executing throws.
            closeStatement(statement);
        }
        return effected.intValue();
    }

    @Override
    public int deleteBurnCount(long id) {
        // The id is passed as a string bind argument matched against the messageId column.
        return dbManager.delete(getDatabaseName(),BurnCountEntry.class, "tb_burn_count","messageId = ? ",new String[] {String.valueOf(id)});
    }

    @Override
    public List<String> queryUnBurnMessages() {
        List<String> messages = new ArrayList<String>();
        Cursor cs = null;
        try {
            // Only _id and messageContent are projected, so fillWithCursor has just those columns
            // to read. A null cursor or an empty table yields an empty list, never null.
            cs = dbManager.query(getDatabaseName(),BurnCountEntry.class,"tb_burn_count",new String[]{"_id","messageContent"},null,null,null,null);
            if(cs!=null){
                while (cs.moveToNext()){
                    BurnCountEntry entry = new BurnCountEntry();
                    entry.fillWithCursor(cs);
                    messages.add(entry.burnMessageContent);
                }
            }
        } finally {
            // The cursor is closed even if filling an entry throws midway.
            if (cs != null) {
                cs.close();
            }
        }
        return messages;

    }
}
