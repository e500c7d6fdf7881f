/*
 * Keeps violation settings per type in the deviceviolation table and maps rows to
 * PushDeviceViolationModel. Writes go through insertViolation and updateViolation, which first
 * look up the type with queryViolation. They then insert or update, handing off to each other when
 * the row's existence is not what they expect. cursorToModel turns the current cursor row into a
 * model, both for single lookups and for BaseDAO list reads. createTable and onUpgrade build and
 * migrate the schema.
 */
package com.obvivex.emmsdk.base.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.obvivex.emmsdk.base.model.PushDeviceViolationModel;

import unnamed.PolicyDbHelper;
import unnamed.PushViolationStore;
import unnamed.Logger8;

public class DeviceViolationDAOImpl extends BaseDAO<PushDeviceViolationModel> implements PushViolationStore {
    private static final String logTag = DeviceViolationDAOImpl.class.getSimpleName();

    public DeviceViolationDAOImpl(Context context) {
        super(context);
    }

    @Override
    public PushDeviceViolationModel readRow(Cursor cursor) {
        return cursorToModel(cursor);
    }

    @Override
    public PushDeviceViolationModel queryViolation(String type) {
        if (TextUtils.isEmpty(type))
            return null;
        Cursor cursor = null;
        try {
            SQLiteDatabase db = openWritableDatabase();

            cursor = db.query("deviceviolation",
                    new String[]{"flownum", "type", "name", "isGlobalPolicy", "bodyMD5", "description",
                            "rootSendAlarm", "rootClearData", "rootDestroyKey", "sysVerLowViolation",
                            "androidSysVerLowViolation", "androidSysVer", "windowsSysVerLowViolation", "windowsSysVer"},
                    "type=?", new String[]{type}, null, null, null);
            if (cursor != null) {
                // cursorToModel reads from the current position, so the cursor must be on the
                // first row before the call.
                cursor.moveToFirst();
            }
            return cursorToModel(cursor);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    @Override
    public synchronized int insertViolation(PushDeviceViolationModel violationModel) {
        if (violationModel == null) {
            return -1;
        }

        PushDeviceViolationModel model = queryViolation(violationModel.type);
        if (model == null) {
            ContentValues cv = new ContentValues();
            cv.put("flownum", violationModel.flowNum);
            cv.put("type", violationModel.type);
            cv.put("name", violationModel.name);
            cv.put("isGlobalPolicy", violationModel.isGlobalPolicy);
            cv.put("bodyMD5", violationModel.bodyMD5);
            cv.put("description", violationModel.description);
            cv.put("rootSendAlarm", violationModel.rootSendAlarm);
            cv.put("rootClearData", violationModel.rootClearData);
            // The model field rootRemoteDestroy is stored in the column rootDestroyKey, and
            // cursorToModel maps it back the same way.
            cv.put("rootDestroyKey", violationModel.rootRemoteDestroy);
            cv.put("sysVerLowViolation", violationModel.sysVerLowViolation);
            cv.put("androidSysVerLowViolation", violationModel.androidSysVerLowViolation);
            cv.put("androidSysVer", violationModel.androidSysVer);
            cv.put("windowsSysVerLowViolation", violationModel.windowsSysVerLowViolation);
            cv.put("windowsSysVer", violationModel.windowsSysVer);
            SQLiteDatabase db = openWritableDatabase();

            long flag = db.insert("deviceviolation", null, cv);
            return (int) flag;
        } else {
            return updateViolation(violationModel);
        }
    }

    @Override
    public synchronized int updateViolation(PushDeviceViolationModel violationModel) {
        if (violationModel == null) {
            return -1;
        }
        PushDeviceViolationModel model = queryViolation(violationModel.type);
        if (model == null) {
            return insertViolation(violationModel);
        } else {
            ContentValues cv = new ContentValues();
            cv.put("flownum", violationModel.flowNum);
            cv.put("type", violationModel.type);
            cv.put("name", violationModel.name);
            cv.put("isGlobalPolicy", violationModel.isGlobalPolicy);
            cv.put("bodyMD5", violationModel.bodyMD5);
            cv.put("description", violationModel.description);
            cv.put("rootSendAlarm", violationModel.rootSendAlarm);
            cv.put("rootClearData", violationModel.rootClearData);
            cv.put("rootDestroyKey", violationModel.rootRemoteDestroy);
            cv.put("sysVerLowViolation", violationModel.sysVerLowViolation);
            cv.put("androidSysVerLowViolation", violationModel.androidSysVerLowViolation);
            cv.put("androidSysVer", violationModel.androidSysVer);
            cv.put("windowsSysVerLowViolation", violationModel.windowsSysVerLowViolation);
            cv.put("windowsSysVer", violationModel.windowsSysVer);
            SQLiteDatabase db = openWritableDatabase();

            // The type is both the match key and one of the written values, so the update leaves
            // it unchanged.
            int count = db.update("deviceviolation", cv,
                    "type=?", new String[]{"" + violationModel.type});
            return count;
        }
    }

    @Override
    public synchronized void clearViolations() {

    }

    /**
     * Returns true only when at least one row was removed, so an already empty table gives false;
     * errors are logged and also give false.
     */
    public synchronized boolean deleteAll() {
        boolean flag = false;
        try {
            SQLiteDatabase db = openWritableDatabase();

            int count = db.delete("deviceviolation", null, null);

            if (count > 0) {
                flag = true;
            }
        } catch (Exception e) {
            Logger8.error(logTag, "exception:" + e);
        }
        return flag;
    }

    /**
     * Returns null for a null or empty cursor; otherwise it reads whichever row the cursor is on.
     * Any column absent from the cursor's projection (getColumnIndex gives -1) leaves that field
     * at the model's default.
     */
    protected synchronized PushDeviceViolationModel cursorToModel(Cursor cursor) {
        PushDeviceViolationModel model = null;
        if (cursor != null && cursor.getCount() > 0) {
            model = new PushDeviceViolationModel();
            int index = cursor.getColumnIndex("flownum");
            if (index >= 0) {
                model.flowNum = cursor.getString(index);
            }
            index = cursor.getColumnIndex("type");
            if (index >= 0) {
                model.type = cursor.getString(index);
            }
            index = cursor.getColumnIndex("name");
            if (index >= 0) {
                model.name = cursor.getString(index);
            }
            index = cursor.getColumnIndex("isGlobalPolicy");
            if (index >= 0) {
                model.isGlobalPolicy = cursor.getString(index);
            }
            index = cursor.getColumnIndex("bodyMD5");
            if (index >= 0) {
                model.bodyMD5 = cursor.getString(index);
            }
            index = cursor.getColumnIndex("description");
            if (index >= 0) {
                model.description = cursor.getString(index);
            }
            index = cursor.getColumnIndex("rootSendAlarm");
            if (index >= 0) {
                model.rootSendAlarm = cursor.getInt(index);
            }
            index = cursor.getColumnIndex("rootClearData");
            if (index >= 0) {
                model.rootClearData = cursor.getInt(index);
            }
            index = cursor.getColumnIndex("rootDestroyKey");
            if (index >= 0) {
                model.rootRemoteDestroy = cursor.getInt(index);
            }
            index = cursor.getColumnIndex("sysVerLowViolation");
            if (index >= 0) {
                model.sysVerLowViolation = cursor.getInt(index);
            }
            index = cursor.getColumnIndex("androidSysVerLowViolation");
            if (index >= 0) {
                model.androidSysVerLowViolation = cursor.getInt(index);
            }
            index = cursor.getColumnIndex("androidSysVer");
            if (index >= 0) {
                model.androidSysVer = cursor.getString(index);
            }
            index = cursor.getColumnIndex("windowsSysVerLowViolation");
            if (index >= 0) {
                model.windowsSysVerLowViolation = cursor.getInt(index);
            }
            index = cursor.getColumnIndex("windowsSysVer");
            if (index >= 0) {
                model.windowsSysVer = cursor.getString(index);
            }
        }
        return model;
    }

    @Override
    public void createTable(SQLiteDatabase db) {
        // The schema puts no unique constraint on type. Duplicate types are avoided by the look-up
        // that insertViolation and updateViolation do before each write.
        StringBuffer sqlCreateTable = new StringBuffer(
                "CREATE TABLE deviceviolation(")
                .append("flownum TEXT")
                .append(",type TEXT")
                .append(",name TEXT")
                .append(",isGlobalPolicy TEXT")
                .append(",bodyMD5 TEXT")
                .append(",description TEXT")
                .append(",rootSendAlarm INTEGER")
                .append(",rootClearData INTEGER")
                .append(",rootDestroyKey INTEGER")
                .append(",sysVerLowViolation INTEGER")
                .append(",androidSysVerLowViolation INTEGER")
                .append(",androidSysVer TEXT")
                .append(",windowsSysVerLowViolation INTEGER")
                .append(",windowsSysVer TEXT")
                .append(")");
        try {
            // There is no IF NOT EXISTS, so running this against an existing table throws; the
            // error is logged and swallowed.
            db.execSQL(sqlCreateTable.toString());
        } catch (Exception e) {
            Logger8.error(logTag, "exception:" + e);
        }

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Versions below 100 lose all stored violations, because the table is dropped and rebuilt
        // from createTable.
        if (oldVersion < 100) {
            try {
                db.execSQL("DROP TABLE IF EXISTS deviceviolation");
            } catch (Exception e) {
                Logger8.error(logTag, "exception:" + e);
            }
            createTable(db);
        }
        // Runs on every upgrade. Example: from version 50 the rebuilt table already has bodyMD5,
        // so nothing is altered; from a version at or above 100 whose table lacks it, the column
        // is added. An ALTER failure is not caught.
        if(!PolicyDbHelper.columnExists(db, "deviceviolation", "bodyMD5")) {
            db.execSQL("ALTER TABLE deviceviolation ADD COLUMN bodyMD5 TEXT");
        }
    }

}
