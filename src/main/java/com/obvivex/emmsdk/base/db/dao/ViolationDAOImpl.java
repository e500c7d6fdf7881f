/*
 * Keeps policy-violation records in a SQLite table named violation and turns its rows into
 * ViolationModel objects. createTable builds the table, and onUpgrade adds the status and
 * app_stra_value columns when they are absent; clearViolations reuses onUpgrade to wipe the table.
 * Each reader opens the database through the base class and runs a filtered query over all eight
 * columns. It then turns the cursor into models through readAll or cursorToModel. All query and
 * write methods are synchronized on this instance, so calls through one DAO never overlap.
 */
package com.obvivex.emmsdk.base.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.obvivex.emmsdk.base.model.ViolationModel;

import java.util.List;

import unnamed.PolicyDbHelper;
import unnamed.ViolationStore;
import unnamed.Logger8;

/**
 * @Description 违规相关持久层
 */
public class ViolationDAOImpl extends BaseDAO implements ViolationStore{
    private static final String logTag = ViolationDAOImpl.class.getSimpleName();

    public ViolationDAOImpl(Context context)
    {
        super(context);
    }

    @Override
    public void createTable(SQLiteDatabase sqLiteDatabase)
    {
        // Builds the schema. id is the INTEGER PRIMARY KEY, so SQLite assigns it on insert.
        // condition_value is the only NOT NULL column, so an insert with a null condition value
        // fails.
        StringBuilder sb = new StringBuilder();
        sb.append("CREATE TABLE ").append("violation").append("(");
        sb.append("id INTEGER").append(" PRIMARY KEY,");
        sb.append("violation_id INTEGER").append(",");
        sb.append("condition_type INTEGER").append(",");
        sb.append("condition_id INTEGER").append(",");
        sb.append("condition_value TEXT").append(" NOT NULL,");
        sb.append("process_strategy_id INTEGER").append(",");
        sb.append("status INTEGER").append(",");
        sb.append("app_stra_value TEXT");
        sb.append(")");

        // Any failure, such as the table already existing, is only logged, so callers cannot tell
        // whether the table was created.
        try {
            sqLiteDatabase.execSQL(sb.toString());
        } catch (Exception e) {
            Logger8.error(logTag, "exception:"+e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion)
    {
        // A database older than 100 loses its violation rows: the table is dropped and rebuilt
        // with the full schema, and the column checks below then find both columns present and do
        // nothing.
        if (oldVersion < 100) {
            try {
                StringBuilder sb = new StringBuilder();
                sb.append("DROP TABLE IF EXISTS ").append("violation");
                sqLiteDatabase.execSQL(sb.toString());
            } catch (Exception e) {
                Logger8.error(logTag, "exception:"+e);
            }
            createTable(sqLiteDatabase);
        }

        // For newer databases only the missing columns are added. These ALTER statements sit
        // outside a try, so a failure here reaches the caller. A status column added this way
        // reads 0 for existing rows.
        if(!PolicyDbHelper.columnExists(sqLiteDatabase,"violation","status")) {
            sqLiteDatabase.execSQL("ALTER TABLE violation ADD COLUMN status integer default 0");
        }
        if(!PolicyDbHelper.columnExists(sqLiteDatabase,"violation", "app_stra_value")){
            sqLiteDatabase.execSQL("ALTER TABLE violation ADD COLUMN app_stra_value TEXT");
        }

    }

    /**
     * Reads only the row the cursor currently points at, and returns null for a null or empty
     * cursor, so the caller must move the cursor onto a row first. The first six columns are
     * copied only when present in the projection. status and app_stra_value are read without that
     * check, so the projection must include them; every query in this class does.
     */
    protected synchronized ViolationModel cursorToModel(Cursor cursor)
    {
        ViolationModel violationModel = null;
        if ((cursor != null) && (cursor.getCount() > 0)) {
            violationModel = new ViolationModel();
            int index = cursor.getColumnIndex("id");
            if (index >= 0) {
                violationModel.setId(cursor.getInt(index));
            }
            index = cursor.getColumnIndex("violation_id");
            if (index >= 0) {
                violationModel.setViolation_id(cursor.getInt(index));
            }
            index = cursor.getColumnIndex("condition_type");
            if (index >= 0) {
                violationModel.setCondition_type(cursor.getInt(index));
            }
            index = cursor.getColumnIndex("condition_value");
            if (index >= 0) {
                violationModel.setCondition_value(cursor.getString(index));
            }
            index = cursor.getColumnIndex("condition_id");
            if (index >= 0) {
                violationModel.setCondition_id(cursor.getInt(index));
            }
            index = cursor.getColumnIndex("process_strategy_id");
            if (index >= 0) {
                violationModel.setProcessstrategy_id(cursor.getInt(index));
            }

            violationModel.setViolation_status(cursor.getInt(cursor.getColumnIndex("status")));
            violationModel.setBlackAndWhiteList(cursor.getString(cursor.getColumnIndex("app_stra_value")));

        }
        return violationModel;
    }

    /**
     * Supplies the per-row conversion for the base class by delegating to cursorToModel, so each
     * row becomes a ViolationModel.
     */
    @Override
    protected Object readRow(Cursor cursor)
    {
        return cursorToModel(cursor);
    }


    @Override
    public synchronized List<ViolationModel> getAllViolations()
    {
        // Passes the table name, the ordering "id DESC" and all eight column names to the base
        // class's queryAll.
        return queryAll("violation", "id DESC", "id", "violation_id", "condition_type",
                "condition_value", "condition_id" , "process_strategy_id", "status", "app_stra_value");
    }

    @Override
    public synchronized List<ViolationModel> getViolationsByType(int violation_id)
    {
        // A zero or negative id returns null, not an empty list, without touching the database.
        if(violation_id<=0)return null;
        Cursor cursor = null;
        List<ViolationModel> models = null;
        try {
            SQLiteDatabase sqLiteDatabase = openWritableDatabase();

            // Matches rows by violation_id, with the id bound as a string argument. There is no
            // catch, so a query failure propagates after the finally block closes the cursor.
            cursor = sqLiteDatabase.query("violation",
                    new String[]{"id", "violation_id", "condition_type", "condition_value", "condition_id", "process_strategy_id", "status", "app_stra_value"},
                    "violation_id=?",
                    new String[]{String.valueOf(violation_id)},
                    null,
                    null,
                    null);

            // The cursor is moved to its first row before readAll receives it, and is closed in
            // finally once the models are built.
            if (cursor != null)cursor.moveToFirst();
            models = readAll(cursor);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return models;
    }

    @Override
    public synchronized List<ViolationModel> getViolationsInRange(int condition_value, int condition_id)
    {
        // Only condition_value is checked: 0 or less returns null, while condition_id may be any
        // int, including 0.
        if(condition_value<=0)return null;
        Cursor cursor = null;
        List<ViolationModel> models = null;
        try {
            SQLiteDatabase sqLiteDatabase = openWritableDatabase();

            // Both values must match. The int condition_value is bound as its decimal string and
            // compared with the TEXT column, so 12 matches a stored "12".
            cursor = sqLiteDatabase.query("violation",
                    new String[]{"id", "violation_id", "condition_type", "condition_value", "condition_id", "process_strategy_id", "status", "app_stra_value"},
                    "condition_value=? and condition_id =? ",
                    new String[]{String.valueOf(condition_value), String.valueOf(condition_id)},
                    null,
                    null,
                    null);

            if (cursor != null)cursor.moveToFirst();
            models = readAll(cursor);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return models;
    }


    @Override
    public synchronized List<ViolationModel> getViolationsByStatus(int condition_id)
    {
        // Unlike the lookups above, any argument value is queried. Any exception, including one
        // from opening the database, becomes a null result, and the finally block still closes the
        // cursor.
        Cursor cursor = null;
        List<ViolationModel> models = null;
        try {
            SQLiteDatabase sqLiteDatabase = openWritableDatabase();

            cursor = sqLiteDatabase.query("violation",
                    new String[]{"id", "violation_id", "condition_type", "condition_value", "condition_id", "process_strategy_id", "status", "app_stra_value"},
                    "condition_id =? ",
                    new String[]{String.valueOf(condition_id)},
                    null,
                    null,
                    null);

            if (cursor != null)cursor.moveToFirst();
            models = readAll(cursor);
        } catch (Exception e) {
            return null;
        }finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return models;
    }

    @Override
    public synchronized ViolationModel getViolationAt(int process_strategy_id, int violation_id)
    {
        // A process_strategy_id of 0 is accepted but violation_id must be positive: (0, 5) queries
        // the table, while (-1, 5) or (3, 0) return null.
        if( process_strategy_id<0 || violation_id<=0)return null;
        Cursor cursor = null;
        ViolationModel model = null;
        try {
            SQLiteDatabase sqLiteDatabase = openWritableDatabase();

            cursor = sqLiteDatabase.query("violation",
                    new String[]{"id", "violation_id", "condition_type", "condition_value", "condition_id", "process_strategy_id", "status", "app_stra_value"},
                    "process_strategy_id=? and violation_id=?",
                    new String[]{String.valueOf(process_strategy_id),String.valueOf(violation_id)},
                    null,
                    null,
                    null);

            if (cursor != null)cursor.moveToFirst();

            // Only the first matching row becomes the model; the result is null when nothing
            // matches.
            model = cursorToModel(cursor);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return model;
    }

    @Override
    public synchronized int insertViolation(ViolationModel model)
    {
        int id = -1;
        if(model == null)return id;
        // The lookup is passed the model's process strategy id as its first argument.
        ViolationModel violationModel = getViolationAt(model.getProcessstrategy_id(),model.getViolation_id());
        // A row with the same process_strategy_id and violation_id already exists, so nothing is
        // inserted and -1 is returned; this keeps that pair unique in the table.
        if(violationModel != null)return id;
        // status is not written, so a new row takes whatever the column gives by default. id is
        // omitted and assigned by SQLite.
        ContentValues values = new ContentValues();
        values.put("violation_id", Integer.valueOf(model.getViolation_id()));
        values.put("condition_type", Integer.valueOf(model.getCondition_type()));
        values.put("condition_id", Integer.valueOf(model.getCondition_id()));
        values.put("condition_value", model.getCondition_value());
        values.put("process_strategy_id", Integer.valueOf(model.getProcessstrategy_id()));
        values.put("app_stra_value", model.getBlackAndWhiteList());

        SQLiteDatabase sqLiteDatabase = openWritableDatabase();
        // insert returns the new row id, or -1 on failure such as a null condition_value; the long
        // result is narrowed to int.
        id = (int)sqLiteDatabase.insert("violation", null, values);

        return id;
    }

    @Override
    public synchronized int updateViolation(ViolationModel model)
    {
        int count = -1;
        // Rows are addressed by primary key only. A model without a positive id returns -1, and an
        // id with no matching row returns 0. app_stra_value is not among the written columns and
        // keeps its stored value.
        if ((model != null) && (model.getId() > 0)) {
            ContentValues values = new ContentValues();
            values.put("violation_id", Integer.valueOf(model.getViolation_id()));
            values.put("condition_type", Integer.valueOf(model.getCondition_type()));
            values.put("condition_id", Integer.valueOf(model.getCondition_id()));
            values.put("condition_value", model.getCondition_value());
            values.put("process_strategy_id", Integer.valueOf(model.getProcessstrategy_id()));
            values.put("status",Integer.valueOf(model.getViolation_status()));
            SQLiteDatabase db = openWritableDatabase();
            count = db.update("violation", values, "id=?", new String[]{model.getId() + ""});
        }
        return count;
    }

    @Override
    public synchronized boolean isViolationHandled(int condition_id)
    {
        boolean success = false;
        // Deletes every row whose violation_id equals the argument. The result is true only when
        // at least one row was removed. It is false for a non-positive argument, for no match, or
        // after a logged exception.
        if(condition_id > 0) {
            try {
                SQLiteDatabase sqLiteDatabase = openWritableDatabase();
                int count = sqLiteDatabase.delete("violation", "violation_id=?", new String[]{String.valueOf(condition_id)});
                if(count>0)success=true;
            } catch (Exception e) {
                Logger8.error(logTag, "exception:"+e);
            }
        }
        return success;
    }

    @Override
    public synchronized void clearViolations()
    {
        SQLiteDatabase sqLiteDatabase = openWritableDatabase();
        // Passing versions 0 and 0 takes the below-100 branch of onUpgrade, so the table is
        // dropped and recreated and every row is removed.
        onUpgrade(sqLiteDatabase, 0, 0);
    }

    @Override
    public synchronized void closeViolations() {
    }

    @Override
    public synchronized List<ViolationModel> getViolationsByApp(int condition_type) {
        Cursor cursor = null;
        List<ViolationModel> models = null;
        try {

            SQLiteDatabase sqLiteDatabase = openWritableDatabase();

            // Returns the newest rows first through "id desc". Only SQLiteException is caught and
            // turned into null; other exceptions propagate after the cursor is closed.
            cursor = sqLiteDatabase.query("violation",
                    new String[]{"id", "violation_id", "condition_type", "condition_value", "condition_id", "process_strategy_id", "status", "app_stra_value"},
                    "condition_type=?",
                    new String[]{String.valueOf(condition_type)},
                    null,
                    null,
                    "id desc ");

            if (cursor != null)cursor.moveToFirst();
            models = readAll(cursor);
        } catch (SQLiteException e) {
            Logger8.debug(logTag, "findByConditionType exception:"+e);
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return models;
    }
}
