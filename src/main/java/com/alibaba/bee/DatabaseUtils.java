package com.alibaba.bee;

import android.database.sqlite.SQLiteDatabase;

import com.alibaba.bee.impl.table.ColumnType;
import com.alibaba.bee.impl.table.TableEntry;
import com.alibaba.bee.impl.table.TableInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Builds the SQL of a TableEntry class: create table and its unique indexes, add column, insert
 * and replace with one placeholder per column after _id (the order TableEntry.bindArgs binds).
 */
public class DatabaseUtils {

    private static final Map<Class<?>, TableInfo<?>> sTableInfos = new ConcurrentHashMap<Class<?>, TableInfo<?>>();

    private static final String[] CONFLICT_VALUES = new String[]{"", " OR ROLLBACK ", " OR ABORT ", " OR FAIL ",
            " OR IGNORE ", " OR REPLACE "};

    private DatabaseUtils() {
    }

    @SuppressWarnings("unchecked")
    public static <T extends TableEntry> TableInfo<T> getTableInfo(Class<T> clazz) {
        TableInfo<T> info = (TableInfo<T>) sTableInfos.get(clazz);
        if (info == null) {
            info = new TableInfo<T>(clazz);
            sTableInfos.put(clazz, info);
        }
        return info;
    }

    public static String[] getColumnNames(Class<? extends TableEntry> clazz) {
        return getTableInfo(clazz).getColumnNames().clone();
    }

    public static String getCreateTableStatement(Class<? extends TableEntry> clazz, String table) {
        StringBuilder sb = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(table).append(" (");
        ColumnType[] columns = getTableInfo(clazz).getColumnTypes();
        for (int i = 0; i < columns.length; i++) {
            if (i > 0) {
                sb.append(", ");
            }
            sb.append(columns[i].getName()).append(' ').append(columns[i].getSqlType());
            if (i > 0 && !columns[i].isNullable()) {
                sb.append(" NOT NULL");
            }
        }
        return sb.append(")").toString();
    }

    /**
     * One CREATE UNIQUE INDEX a unique index name. The index is named after the table too, so
     * tables of one entry class (one per conversation) each get their own.
     */
    public static List<String> getCreateIndexStatements(Class<? extends TableEntry> clazz, String table) {
        List<String> list = new ArrayList<String>();
        for (Map.Entry<String, List<String>> e : getTableInfo(clazz).getUniqueIndexes().entrySet()) {
            StringBuilder sb = new StringBuilder("CREATE UNIQUE INDEX IF NOT EXISTS ")
                    .append(e.getKey()).append('_').append(table).append(" ON ").append(table).append(" (");
            List<String> cols = e.getValue();
            for (int i = 0; i < cols.size(); i++) {
                if (i > 0) {
                    sb.append(", ");
                }
                sb.append(cols.get(i));
            }
            list.add(sb.append(")").toString());
        }
        return list;
    }

    /**
     * SQLite can't add a NOT NULL column without a default, so the added column is always nullable.
     */
    public static String getAddColumnStatement(String table, ColumnType column) {
        if (column == null || TableInfo.ID.equals(column.getName())) {
            return null;
        }
        return "ALTER TABLE " + table + " ADD COLUMN " + column.getName() + " " + column.getSqlType();
    }

    public static String getInsertStatement(Class<? extends TableEntry> clazz, String table) {
        return getInsertWithOnConflict(clazz, table, SQLiteDatabase.CONFLICT_NONE);
    }

    public static String getReplaceStatement(Class<? extends TableEntry> clazz, String table) {
        return getInsertWithOnConflict(clazz, table, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public static String getInsertWithOnConflict(Class<? extends TableEntry> clazz, String table, int conflictAlgorithm) {
        ColumnType[] columns = getTableInfo(clazz).getColumnTypes();
        StringBuilder sb = new StringBuilder("INSERT").append(CONFLICT_VALUES[conflictAlgorithm].trim().isEmpty()
                ? " " : CONFLICT_VALUES[conflictAlgorithm]).append("INTO ").append(table).append(" (");
        StringBuilder values = new StringBuilder();
        for (int i = 1; i < columns.length; i++) {
            if (i > 1) {
                sb.append(", ");
                values.append(", ");
            }
            sb.append(columns[i].getName());
            values.append('?');
        }
        return sb.append(") VALUES (").append(values).append(")").toString();
    }

    public static String getClearTableStatement(String table) {
        return "DELETE FROM " + table;
    }

    /**
     * The table a statement works on: the name after TABLE [IF [NOT] EXISTS], INTO, FROM or
     * UPDATE; null when there is none.
     */
    public static String getTableName(String sql) {
        if (sql == null) {
            return null;
        }
        String[] words = sql.trim().split("[\\s(,;]+");
        for (int i = 0; i < words.length - 1; i++) {
            String w = words[i].toUpperCase(Locale.US);
            if ("TABLE".equals(w) || "INTO".equals(w) || "FROM".equals(w) || "UPDATE".equals(w)) {
                int j = i + 1;
                while (j < words.length && ("IF".equalsIgnoreCase(words[j]) || "NOT".equalsIgnoreCase(words[j])
                        || "EXISTS".equalsIgnoreCase(words[j]) || "OR".equalsIgnoreCase(words[j])
                        || "REPLACE".equalsIgnoreCase(words[j]) || "IGNORE".equalsIgnoreCase(words[j]))) {
                    j++;
                }
                return j < words.length ? words[j] : null;
            }
        }
        return null;
    }
}
