package unnamed;

import com.alibaba.bee.DBManager;
import com.alibaba.bee.SQLiteStatement;
import com.alibaba.bee.impl.table.BaseTableEntry;

import java.util.Collection;
import java.util.List;

/**
 * Writes batches of table rows through compiled statements: each batch's rows are bound one
 * after another into one statement from its factory, in the order the batches are given.
 */
public class BatchWriter {

    /** Makes the statement a batch runs and binds one row into it. */
    public interface StatementFactory {
        SQLiteStatement get();

        /** By default a row binds all its columns, in table order. */
        default void bindArgs(BaseTableEntry entry, SQLiteStatement statement) {
            entry.bindArgs(statement);
        }
    }

    public static class Batch {
        final Collection<? extends BaseTableEntry> entries;
        final StatementFactory factory;

        public Batch(Collection<? extends BaseTableEntry> entries, StatementFactory factory) {
            this.entries = entries;
            this.factory = factory;
        }
    }

    /**
     * Runs every non-empty batch. Each statement is closed after its batch; cached statements are
     * compiled again on their next use.
     */
    public static void execute(DBManager dbManager, List<Batch> batches) {
        for (Batch batch : batches) {
            if (batch == null || batch.entries == null || batch.entries.isEmpty()) {
                continue;
            }
            SQLiteStatement statement = batch.factory.get();
            if (statement == null) {
                continue;
            }
            try {
                for (BaseTableEntry entry : batch.entries) {
                    statement.clearBindings();
                    batch.factory.bindArgs(entry, statement);
                    statement.execute();
                }
            } finally {
                statement.close();
            }
        }
    }
}
