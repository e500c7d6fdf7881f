/*
 * Abstract base for DAOs. It keeps the Context and gives subclasses a writable SQLite database;
 * the subclasses act as the helper callback that creates or upgrades their tables.
 */
package com.obvivex.download;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import unnamed.DatabaseHelper;
import unnamed.DbConfig;

public abstract class BaseDao<T> implements DatabaseHelper.Callback {
    private static final String TAG = BaseDao.class.getSimpleName();

    private final Context context;

    public BaseDao(Context context) {
        this.context = context;
    }

    /**
     * 获取可写数据库
     */
    protected final SQLiteDatabase getDatabase() {
        // The config and helper are looked up again on each call rather than cached in this
        // object.
        DbConfig config = DbConfig.getConfig();
        DatabaseHelper helper = DatabaseHelper.getInstance(context, config);
        return helper.getWritableDatabase();
    }

}
