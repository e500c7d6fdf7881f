/*
 * Stores process strategies in the process_strategy table, each tied to a violation_id and
 * carrying an action, delay, value, status and planned execution time. insertStrategy routes by
 * id: models without a positive id are inserted and get a rowid, while others update their stored
 * row. Lookups by violation_id or by status return lists through BaseDAO.readAll and
 * cursorToModel, and status and time can be changed per id. onUpgrade doubles as the reset path,
 * since deleteAllStrategies calls it to drop and rebuild the table.
 */
package com.obvivex.emmsdk.base.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.obvivex.emmsdk.base.model.ProcessStrategyModel;

import java.util.List;

import unnamed.PolicyDbHelper;
import unnamed.ProcessStrategyStore;
import unnamed.Logger8;

public class ProcessStrategyDAOImpl extends BaseDAO<ProcessStrategyModel> implements ProcessStrategyStore {
    private static final String logTag = ProcessStrategyDAOImpl.class.getName();

    public ProcessStrategyDAOImpl(Context context) {
        super(context);
    }

    @Override
    public void createTable(SQLiteDatabase db) {
        // id INTEGER PRIMARY KEY aliases the rowid, so insertNewStrategy can omit it and still get a fresh
        // id. The column name procress_plan_exe_time is spelled this way in every query, so a
        // rename must change all of them.
        StringBuilder builder = new StringBuilder("CREATE TABLE ");
        builder.append("process_strategy").append("(")
                .append("id INTEGER PRIMARY KEY")
                .append(",violation_id INTEGER")
                .append(",process_strategy_id INTEGER")
                .append(",process_action_id INTEGER")
                .append(",process_delay_time INTEGER")
                .append(",process_value TEXT")
                .append(",lock_screen_pwd TEXT")
                .append(",process_status INTEGER")
                .append(",procress_plan_exe_time REAL")   //执行时间戳为double类型
                .append(")");
        try {
            // The statement has no IF NOT EXISTS, so on an existing table it fails and the error
            // is only logged.
            db.execSQL(builder.toString());
        } catch (Exception e) {
            Logger8.error(logTag, "exception:" + e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Below version 100 the table is dropped and rebuilt, losing every strategy;
        // deleteAllStrategies relies on this by passing 0.
        if (oldVersion < 100) {
            try {
                db.execSQL("DROP TABLE IF EXISTS process_strategy");
            } catch (Exception e) {
                Logger8.error(logTag, "exception:" + e);
                Logger8.logThrowable(logTag, e);
            }
            createTable(db);
        } else {
            // procress_plan_exe_time is added here whenever it is missing. Tables recreated
            // above already have it.
            if (!PolicyDbHelper.columnExists(db, "process_strategy", "procress_plan_exe_time")) {
                //添加一个新的列
                try {
                    db.execSQL("ALTER TABLE process_strategy add procress_plan_exe_time REAL");
                } catch (SQLException e) {
                    Logger8.error(logTag, "exception:" + e);
                    Logger8.logThrowable(logTag, e);
                }
            }
            if(!PolicyDbHelper.columnExists(db, "process_strategy", "lock_screen_pwd")) {
                // Unlike the ALTER above, a failure here is not caught.
                db.execSQL("ALTER TABLE process_strategy ADD COLUMN lock_screen_pwd TEXT");
            }
        }

    }

    @Override
    public ProcessStrategyModel readRow(Cursor cursor) {
        return cursorToModel(cursor);
    }

    /**
     * Returns null for a null or empty cursor. The REAL time column is read with getLong, so any
     * fractional part is dropped. Columns missing from the projection leave their fields at the
     * defaults.
     */
    protected synchronized ProcessStrategyModel cursorToModel(Cursor cur) {
        ProcessStrategyModel model = null;
        if (cur != null && cur.getCount() > 0) {
            model = new ProcessStrategyModel();
            int index = cur.getColumnIndex("id");
            if (index >= 0) {
                model.setId(cur.getInt(index));
            }
            index = cur.getColumnIndex("violation_id");
            if (index >= 0) {
                model.setViolation_id(cur.getInt(index));
            }
            index = cur.getColumnIndex("process_strategy_id");
            if (index >= 0) {
                model.setProcess_strategy_id(cur.getInt(index));
            }
            index = cur.getColumnIndex("process_action_id");
            if (index >= 0) {
                model.setProcess_action_id(cur.getInt(index));
            }


            index = cur.getColumnIndex("process_delay_time");
            if (index >= 0) {
                model.setProcess_delay_time(cur.getInt(index));
            }
            index = cur.getColumnIndex("process_value");
            if (index >= 0) {
                model.setProcess_value(cur.getString(index));
            }

            index = cur.getColumnIndex("process_status");
            if (index >= 0) {
                model.setProcess_status(cur.getInt(index));
            }

            index = cur.getColumnIndex("procress_plan_exe_time");
            if (index >= 0) {
                model.setProcess_plan_exe_time(cur.getLong(index));
            }
            index = cur.getColumnIndex("lock_screen_pwd");
            if (index >= 0) {
                model.setLockScreenPwd(cur.getString(index));
            }
        }
        return model;
    }

    @Override
    public synchronized int insertStrategy(ProcessStrategyModel strategyModel) {
        if (strategyModel == null) {
            return -1;
        }
        try {
            if (strategyModel.getId() <= 0) {
                return insertNewStrategy(strategyModel);
            } else {
                return updateStoredStrategy(strategyModel);
            }
        } catch (Exception e) {
            Logger8.error(logTag, "exception:" + e);
        }
        return -1;
    }

    public synchronized int insertNewStrategy(ProcessStrategyModel strategyModel) {
        if (strategyModel == null) {
            return -1;
        }
        ContentValues cv = new ContentValues();
        cv.put("violation_id", strategyModel.getViolation_id());
        cv.put("process_strategy_id", strategyModel.getProcess_strategy_id());
        cv.put("process_action_id", strategyModel.getProcess_action_id());
        cv.put("process_delay_time", strategyModel.getProcess_delay_time());
        cv.put("process_value", strategyModel.getProcess_value());
        cv.put("process_status", strategyModel.getProcess_status());
        cv.put("procress_plan_exe_time", strategyModel.getProcess_plan_exe_time());
        // An empty or null password leaves lock_screen_pwd NULL in the new row.
        if(!TextUtils.isEmpty(strategyModel.getLockScreenPwd())) {
            cv.put("lock_screen_pwd", strategyModel.getLockScreenPwd());
        }
        SQLiteDatabase db = openWritableDatabase();
        long flag = db.insert("process_strategy", null, cv);
        // insert returns -1 on failure, and the rowid is narrowed to int.
        return (int) flag;
    }


    /**
     * Overwrites the row matching the model's id and returns how many rows changed, which is 0
     * when no row has that id.
     */
    public synchronized int updateStoredStrategy(ProcessStrategyModel strategyModel) {
        if (strategyModel == null || strategyModel.getId() <= 0) {
            //不更新数据库
            return -1;
        }
        int count = 0;
        ContentValues cv = new ContentValues();
        // process_strategy_id is not in this set, so an update keeps the value written at insert.
        cv.put("violation_id", strategyModel.getViolation_id());
        cv.put("process_action_id", strategyModel.getProcess_action_id());
        cv.put("process_delay_time", strategyModel.getProcess_delay_time());
        cv.put("process_value", strategyModel.getProcess_value());
        cv.put("process_status", strategyModel.getProcess_status());
        cv.put("procress_plan_exe_time", strategyModel.getProcess_plan_exe_time());
        // An empty password keeps the stored one rather than clearing it.
        if(!TextUtils.isEmpty(strategyModel.getLockScreenPwd())) {
            cv.put("lock_screen_pwd", strategyModel.getLockScreenPwd());
        }
        SQLiteDatabase db = openWritableDatabase();

        count = db.update("process_strategy", cv,
                "id=?",
                new String[]{"" + strategyModel.getId()});
        return count;
    }

    @Override
    public synchronized boolean isStrategyEnabled(int violationId) {
        SQLiteDatabase db = openWritableDatabase();
        int count = db.delete("process_strategy",
                "violation_id=?", new String[]{String.valueOf(violationId)});
        return count > 0;
    }

    @Override
    public synchronized void deleteAllStrategies() {
        // Passing 0 as oldVersion takes the below-100 branch, so the table is dropped and
        // recreated empty.
        onUpgrade(openWritableDatabase(), 0, 0);
    }

    @Override
    public synchronized void resetStrategies() {

    }

    @Override
    public synchronized void updateStrategyStatus(int id,int newStatus) {
        ContentValues cv = new ContentValues();

        cv.put("process_status", newStatus);
        SQLiteDatabase db = openWritableDatabase();

        db.update("process_strategy", cv, "id=?",
                new String[]{String.valueOf(id)});
    }

    @Override
    public void updateStrategyTime(int id, long newTime) {
        ContentValues cv = new ContentValues();

        cv.put("procress_plan_exe_time", newTime);
        SQLiteDatabase db = openWritableDatabase();

        db.update("process_strategy", cv, "id=?",
                new String[]{String.valueOf(id)});
    }

    @Override
    public synchronized List<ProcessStrategyModel> queryStrategiesByType(int violationType) {
        Cursor cursor = null;
        List<ProcessStrategyModel> list = null;
        try {
            SQLiteDatabase db = openWritableDatabase();

            cursor = db.query("process_strategy",
                    new String[]{"id", "violation_id", "process_strategy_id", "process_action_id", "process_delay_time",
                            "process_value", "process_status", "procress_plan_exe_time", "lock_screen_pwd"}, "violation_id=?",
                    new String[]{String.valueOf(violationType)}, null, null, null);
            if (cursor != null) {
                // readAll repositions to the first row itself, so the list starts at row one
                // either way.
                cursor.moveToFirst();
            }
            list = readAll(cursor);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

    @Override
    public synchronized List<ProcessStrategyModel> queryStrategiesByStatus(int status) {
        Cursor cursor = null;
        List<ProcessStrategyModel> list = null;
        try {
            SQLiteDatabase db = openWritableDatabase();

            cursor = db.query("process_strategy",
                    new String[]{"id", "violation_id", "process_strategy_id", "process_action_id", "process_delay_time",
                            "process_value", "process_status", "procress_plan_exe_time", "lock_screen_pwd"}, "process_status=?",
                    new String[]{String.valueOf(status)}, null, null, "id DESC");
            if (cursor != null) {
                cursor.moveToFirst();
            }
            list = readAll(cursor);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

}
