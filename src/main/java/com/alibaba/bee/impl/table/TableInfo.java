package com.alibaba.bee.impl.table;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * The columns of a TableEntry class read from its @DBColumn fields (superclasses included),
 * ordered by sort. The first column is always the row id _id.
 */
public class TableInfo<T extends TableEntry> {
    public static final String ID = "_id";

    private final Class<T> mClass;
    private final String mTableName;
    private final ColumnType[] mColumnTypes;
    private final String[] mColumnNames;
    /** unique index name -> column names in index order */
    private final Map<String, List<String>> mUniqueIndexes = new LinkedHashMap<String, List<String>>();

    public TableInfo(Class<T> clazz) {
        mClass = clazz;
        DBTable table = clazz.getAnnotation(DBTable.class);
        mTableName = table != null ? table.name() : "";
        final List<Field> fields = new ArrayList<Field>();
        for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                if (!Modifier.isStatic(f.getModifiers()) && f.getAnnotation(DBColumn.class) != null) {
                    f.setAccessible(true);
                    fields.add(f);
                }
            }
        }
        Collections.sort(fields, new Comparator<Field>() {
            @Override
            public int compare(Field a, Field b) {
                int sa = a.getAnnotation(DBColumn.class).sort();
                int sb = b.getAnnotation(DBColumn.class).sort();
                return sa < sb ? -1 : (sa == sb ? 0 : 1);
            }
        });
        mColumnTypes = new ColumnType[fields.size() + 1];
        mColumnNames = new String[fields.size() + 1];
        mColumnTypes[0] = new ColumnType(ID, "INTEGER PRIMARY KEY AUTOINCREMENT", false, null);
        mColumnNames[0] = ID;
        Map<String, TreeMap<Integer, String>> indexes = new LinkedHashMap<String, TreeMap<Integer, String>>();
        for (int i = 0; i < fields.size(); i++) {
            Field f = fields.get(i);
            DBColumn column = f.getAnnotation(DBColumn.class);
            mColumnTypes[i + 1] = new ColumnType(column.name(), sqlType(f.getType()), column.nullable(), f);
            mColumnNames[i + 1] = column.name();
            String unique = column.uniqueIndexName();
            if (unique != null && unique.length() > 0) {
                String name = unique;
                int order = 0;
                int colon = unique.lastIndexOf(':');
                if (colon > 0) {
                    name = unique.substring(0, colon);
                    try {
                        order = Integer.parseInt(unique.substring(colon + 1).trim());
                    } catch (NumberFormatException e) {
                        order = 0;
                    }
                }
                TreeMap<Integer, String> cols = indexes.get(name);
                if (cols == null) {
                    cols = new TreeMap<Integer, String>();
                    indexes.put(name, cols);
                }
                cols.put(order, column.name());
            }
        }
        for (Map.Entry<String, TreeMap<Integer, String>> e : indexes.entrySet()) {
            mUniqueIndexes.put(e.getKey(), new ArrayList<String>(e.getValue().values()));
        }
    }

    private static String sqlType(Class<?> type) {
        if (type == long.class || type == Long.class || type == int.class || type == Integer.class
                || type == short.class || type == Short.class || type == byte.class || type == Byte.class
                || type == boolean.class || type == Boolean.class) {
            return "INTEGER";
        }
        if (type == double.class || type == Double.class || type == float.class || type == Float.class) {
            return "REAL";
        }
        if (type == byte[].class) {
            return "BLOB";
        }
        return "TEXT";
    }

    public Class<T> getEntryClass() {
        return mClass;
    }

    public String getTableName() {
        return mTableName;
    }

    public ColumnType[] getColumnTypes() {
        return mColumnTypes;
    }

    public String[] getColumnNames() {
        return mColumnNames;
    }

    public Map<String, List<String>> getUniqueIndexes() {
        return mUniqueIndexes;
    }
}
