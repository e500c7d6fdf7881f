/*
 * Keeps push app tip records (id, package name, url, version, class, in_knox flag) in the SQLite
 * table push_appli_info_tip. Single-row lookups query by id, move to the first row and map it
 * through cursorToAppInfo, returning null when nothing matches. The full list goes through
 * BaseDAO.queryAll, ordered by descending id. addPushAppInfo uses findById to choose between
 * insert and update. removePushAppInfo deletes by id, or by package name when the id is not
 * positive. onUpgrade rebuilds the table below version 100 and adds two columns on the step from
 * 101 to 102; clearPushAppInfo empties the table by calling it with version 0.
 */
package com.obvivex.emmsdk.base.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.obvivex.emmsdk.base.model.PushAppInfoModel;

import java.util.List;

import unnamed.Logger8;
import unnamed.PushAppInfoStore;

public class PushAppliInfoTipDAOImpl extends BaseDAO implements PushAppInfoStore {
	private static final String tag = "PushAppliInfoTipDAOImpl";

	public PushAppliInfoTipDAOImpl(Context context) {
		super(context);
	}

	@Override
	protected Object readRow(Cursor cursor) {
		return cursorToAppInfo(cursor);
	}

	/**
	 * Maps only the current row, so the caller must position the cursor first. Returns null for a
	 * null or empty cursor, and skips any column absent from the projection.
	 */
	protected PushAppInfoModel cursorToAppInfo(Cursor cursor) {
		PushAppInfoModel appinfo = null;
		if (cursor != null && cursor.getCount() > 0) {
			appinfo = new PushAppInfoModel();

			int index = cursor.getColumnIndex("id");
			if (index >= 0) {
				appinfo.setId(cursor.getInt(index));
			}
			index = cursor.getColumnIndex("pakname");
			if (index >= 0) {
				appinfo.setPakname(cursor.getString(index));
			}
			index = cursor.getColumnIndex("url");
			if (index >= 0) {
				appinfo.setUrl(cursor.getString(index));
			}
			index = cursor.getColumnIndex("version");
			if (index >= 0) {
				appinfo.setVersion(cursor.getString(index));
			}
			index = cursor.getColumnIndex("class");
			if (index >= 0) {
				appinfo.setAppClass(cursor.getInt(index));
			}
			index = cursor.getColumnIndex("in_knox");
			if (index >= 0) {
				appinfo.setInKnox(cursor.getInt(index));
			}
		}

		return appinfo;
	}

	// //========================= create table ==================================
	@Override
	public void createTable(SQLiteDatabase db) {
		StringBuilder ddl = new StringBuilder();
		ddl.append(
				"CREATE TABLE ").append("push_appli_info_tip").append("(")
				.append("id").append(" INTEGER PRIMARY KEY").append(",")
				.append("pakname").append(" TEXT NOT NULL").append(",")
				.append("url").append(" TEXT").append(",")
				.append("version").append(" TEXT").append(",")
				.append("class").append(" INTEGER").append(",")
				.append("in_knox").append(" INTEGER")
				.append(")");
		try {
			db.execSQL(ddl.toString());
		} catch (Exception e) {
			Logger8.error(tag, "exception:" + e);
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// The rebuilt table already includes class and in_knox, so old versions under 100 need no
		// ALTER.
		if (oldVersion < 100) {
			try {
				db.execSQL("DROP TABLE IF EXISTS " + "push_appli_info_tip");
			} catch (Exception e) {
				Logger8.error(tag, "exception:" + e);
			}
			createTable(db);
		}

        // Only the exact pair 101 to 102 adds the two columns; a jump such as 101 to 103 skips
        // this block. ALTER errors are not caught here, so they reach the caller.
        if (oldVersion==101&&newVersion==102){
            String sqlAlter;
            sqlAlter = "ALTER TABLE " + "push_appli_info_tip" +
                    " ADD " + "class" + " INTEGER";
            Logger8.info(tag, "update table:" + sqlAlter);
            db.execSQL(sqlAlter);
            sqlAlter = "ALTER TABLE " + "push_appli_info_tip" +
                    " ADD " + "in_knox" + " INTEGER";
            Logger8.info(tag, "update table:" + sqlAlter);
            db.execSQL(sqlAlter);
        }
	}

	// ======================== public methods =============================
    @Override
    public List<PushAppInfoModel> getPushAppInfoList() {
        // The order string id DESC lists the highest ids first.
        return queryAll("push_appli_info_tip",
                "id DESC",
                "id", "pakname", "url", "version", "class", "in_knox");
    }

    public PushAppInfoModel findById(int id) {
		SQLiteDatabase client = null;
		Cursor cursor = null;
		try {
			client = openWritableDatabase();

			cursor = client.query("push_appli_info_tip",
					new String[] { "id", "pakname", "url", "version", "class", "in_knox"},
					"id=?",
					new String[] { String.valueOf(id) },
					null,
					null,
					null);

			if (cursor != null) {
				// Moves onto the first match. With no match, getCount is 0 and cursorToAppInfo
				// returns null.
				cursor.moveToFirst();
			}
			return cursorToAppInfo(cursor);
		} finally {
			if (cursor != null)
				cursor.close();
		}
	}

	@Override
	public boolean addPushAppInfo(PushAppInfoModel appinfo) {
		try {
			if (appinfo != null) {
				// Non-positive ids and null models return false without touching the table. Thrown
				// exceptions are logged and also return false.
				if (appinfo.getId() > 0 ) {
					PushAppInfoModel local = findById(appinfo.getId());
					if (local == null) {
						return insertPushAppInfo(appinfo);
					} else {
						return updatePushAppInfo(appinfo);
					}
				}

			}
		} catch (Exception e) {
			Logger8.error(tag, "exception:" + e);
		}

		return false;
	}

	public boolean insertPushAppInfo(PushAppInfoModel appinfo) {
		boolean rlt = false;
		if (appinfo != null) {
			ContentValues values = new ContentValues();
			// The id is not put here, so SQLite assigns the INTEGER PRIMARY KEY value for the new
			// row.
			values.put("pakname", appinfo.getPakname());
			values.put("url", appinfo.getUrl());
			values.put("version", appinfo.getVersion());
			values.put("class", appinfo.getAppClass());
			values.put("in_knox", appinfo.getInKnox());
			SQLiteDatabase client = openWritableDatabase();
			rlt = (client.insert("push_appli_info_tip", null, values) > -1 ? true
					: false);
		}
		return rlt;
	}


	public boolean updatePushAppInfo(PushAppInfoModel appinfo) {
		if (appinfo == null || appinfo.getId() <= 0) {
			return false;
		}
		// pakname is left out, so an update never changes a row's package name.
		ContentValues values = new ContentValues();
		values.put("url", appinfo.getUrl());
		values.put("version", appinfo.getVersion());
		values.put("class", appinfo.getAppClass());
		values.put("in_knox", appinfo.getInKnox());
		SQLiteDatabase client = openWritableDatabase();
		return (client.update("push_appli_info_tip", values, "id=?",
				new String[] { appinfo.getId() + "" })) >= 0;
	}

	@Override
	public boolean removePushAppInfo(PushAppInfoModel appinfo) {
		try {
			if (appinfo != null) {
				if (appinfo.getId() > 0 ) {
					// A positive id takes priority. The package name is used only when the id is
					// zero or below.
					return deleteById(appinfo.getId());
				} else {
                    return deleteByPakname(appinfo.getPakname());
                }
			}
		} catch (Exception e) {
			Logger8.error(tag, "exception:" + e);
		}
		return false;
	}

	public boolean deleteById(int id) {
		SQLiteDatabase client = openWritableDatabase();
		// True only when at least one row was deleted, so deleting a missing id gives false.
		return client.delete("push_appli_info_tip", "id=?", new String[]{String.valueOf(id)}) > 0;
	}

	public boolean deleteByPakname(String packageName) {
		SQLiteDatabase client = openWritableDatabase();
		return client.delete("push_appli_info_tip", "pakname=?", new String[]{packageName}) > 0;
	}

	@Override
	public void clearPushAppInfo() {
		SQLiteDatabase client = openWritableDatabase();
		// Version 0 triggers the drop-and-recreate branch of onUpgrade, which empties the table.
		onUpgrade(client, 0, 0);
	}

    @Override
    public void releaseResources() {

    }
}
