package unnamed;

import com.alibaba.bee.DBManager;
import com.alibaba.bee.SQLiteStatement;
import com.alibaba.bee.impl.table.BaseTableEntry;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Compiled statements of the data sources. getStatement compiles a new statement the caller
 * closes; getCachedStatement keeps one statement per database and SQL and hands it out again
 * (made anew once it was closed), so a batch written often is compiled once.
 */
public class SqlStatements {

    private static final Map<String, SQLiteStatement> sCache = new ConcurrentHashMap<String, SQLiteStatement>();

    private SqlStatements() {
    }

    public static SQLiteStatement getStatement(DBManager dbManager, String dbName, String sql,
            Class<? extends BaseTableEntry> tableClass) {
        return dbManager.compileStatement(dbName, tableClass, sql);
    }

    public static SQLiteStatement getCachedStatement(DBManager dbManager, String dbName, String sql,
            Class<? extends BaseTableEntry> tableClass) {
        String key = dbName + "\n" + sql;
        synchronized (sCache) {
            SQLiteStatement statement = sCache.get(key);
            if (statement == null || statement.isClosed()) {
                statement = dbManager.compileStatement(dbName, tableClass, sql);
                sCache.put(key, statement);
            }
            return statement;
        }
    }
}
