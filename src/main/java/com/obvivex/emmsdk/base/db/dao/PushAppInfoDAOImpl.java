/*
 * Stores app records (id, package name, status) in the SQLite table push_appli_info, using the
 * database handle that BaseDAO opens. Lookups by id or by package name run a query, move the
 * cursor to its first row and map that row with cursorToAppInfo, which gives null when nothing
 * matched. saveAppInfo calls findById to choose between inserting a row and rewriting one, so only
 * positive ids are stored. onUpgrade drops and rebuilds the table for any old version under 100,
 * and clearAppInfo reuses that path to empty the table.
 */
package com.obvivex.emmsdk.base.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.obvivex.emmsdk.base.model.AppInfoModel;

import unnamed.AppInfoStore;
import unnamed.Logger8;

public class PushAppInfoDAOImpl extends BaseDAO implements AppInfoStore {
	private static final String tag = PushAppInfoDAOImpl.class.getSimpleName();

	public PushAppInfoDAOImpl(Context context) {
		super(context);
	}

	@Override
	protected Object readRow(Cursor cursor) {
		return cursorToAppInfo(cursor);
	}

	/**
	 * Reads only the row the cursor already points at, so callers must move it first. A null or
	 * empty cursor gives null, and any of the three columns missing from the projection keeps the
	 * model's default value.
	 */
	protected AppInfoModel cursorToAppInfo(Cursor cursor) {
		AppInfoModel appInfoModel = null;
		if (cursor != null && cursor.getCount() > 0) {
			appInfoModel = new AppInfoModel();

			int index = cursor.getColumnIndex("id");
			if (index >= 0) {
				appInfoModel.setId(cursor.getInt(index));
			}
			index = cursor.getColumnIndex("pakname");
			if (index >= 0) {
				appInfoModel.setPakname(cursor.getString(index));
			}
			index = cursor.getColumnIndex("status");
			if (index >= 0) {
				// The status column is stored in the model's s_class field.
				appInfoModel.setS_class(cursor.getInt(index));
			}

		}

		return appInfoModel;
	}

	// //========================= create table ==================================
	@Override
	public void createTable(SQLiteDatabase db) {
		StringBuilder ddl = new StringBuilder();
		ddl.append(
				"CREATE TABLE ").append("push_appli_info").append("(")
				.append("id").append(" INTEGER PRIMARY KEY").append(",")
				.append("pakname").append(" TEXT NOT NULL").append(",")
				.append("status").append(" INTEGER")
				.append(")");
		try {
			// A failure here, such as the table already existing, is logged and swallowed rather
			// than thrown.
			db.execSQL(ddl.toString());
		} catch (Exception e) {
			Logger8.error(tag, "exception:" + e);
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Any oldVersion below 100 discards all rows. clearAppInfo passes 0, and 0 < 100 takes
		// this branch; versions 100 and up leave the table untouched.
		if (oldVersion < 100) {
			try {
				db.execSQL("DROP TABLE IF EXISTS " + "push_appli_info");
			} catch (Exception e) {
				Logger8.error(tag, "exception:" + e);
			}
			createTable(db);
		}
	}

	// ======================== public methods
	// =============================
	public AppInfoModel findById(int id) {
		SQLiteDatabase client = null;
		Cursor cursor = null;
		try {
			client = openWritableDatabase();

			cursor = client.query("push_appli_info",
					new String[] { "id", "pakname", "status" },
					"id=?",
					new String[] { String.valueOf(id) },
					null,
					null,
					null);

			if (cursor != null) {
				// The cursor starts before the first row. When nothing matches, the move fails,
				// but cursorToAppInfo still returns null because getCount is 0.
				cursor.moveToFirst();
			}
			return cursorToAppInfo(cursor);
		} finally {
			if (cursor != null)
				cursor.close();
		}
	}

	@Override
	public AppInfoModel queryAppInfo(String packageName) {
		// A null or empty name returns null without touching the database.
		if (TextUtils.isEmpty(packageName)) {
			return null;
		}
		Cursor cursor = null;
		try {
			SQLiteDatabase client = openWritableDatabase();
			cursor = client.query("push_appli_info",
					new String[] { "id", "pakname", "status" },
					"pakname=?",
					new String[] { packageName },
					null,
					null,
					null);
			if (cursor != null) {
				cursor.moveToFirst();
			}
			return cursorToAppInfo(cursor);
		} finally {
			if (cursor != null)
				cursor.close();
		}
	}

	@Override
	public boolean saveAppInfo(AppInfoModel model) {
		try {
			if (model != null) {
				// Ids of zero or below and a null model fall through to false. Exceptions are
				// logged and also give false.
				if (model.getId() > 0 ) {
					AppInfoModel local = findById(model.getId());
					if (local == null) {
						return insertAppInfo(model);
					} else {
						// When the id already exists, removeAppInfo overwrites that row's pakname
						// and status instead of inserting a new row.
						return removeAppInfo(model);
					}
				}

			}
		} catch (Exception e) {
			Logger8.error(tag, "exception:" + e);
		}

		return false;
	}

	public boolean insertAppInfo(AppInfoModel model) {
		boolean rlt = false;
		if (model != null) {
			ContentValues values = new ContentValues();
			values.put("id", model.getId());
			values.put("pakname", model.getPakname());
			values.put("status",  model.getS_class());
			SQLiteDatabase client = openWritableDatabase();
			// SQLiteDatabase.insert returns -1 on failure, so any row id counts as success. The id
			// is written explicitly, so a duplicate id fails the primary-key constraint.
			rlt = (client.insert("push_appli_info", null, values) > -1 ? true
					: false);
		}
		return rlt;
	}


	@Override
	public boolean removeAppInfo(AppInfoModel model) {
		if (model == null || model.getId() <= 0) {
			return false;
		}
		ContentValues values = new ContentValues();
		values.put("pakname", model.getPakname());
		values.put("status", model.getS_class());
		SQLiteDatabase client = openWritableDatabase();
		return (client.update("push_appli_info", values, "id=?",
				new String[] { model.getId() + "" })) >= 0;
	}

	@Override
	public void refreshAppInfo() {

	}

	@Override
	public void clearAppInfo() {
		SQLiteDatabase client = openWritableDatabase();
		// Version 0 forces the drop-and-recreate branch, which leaves an empty table.
		onUpgrade(client, 0, 0);
	}
}
