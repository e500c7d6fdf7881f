/*
 * Stores URL entries (generated id, url_id, url, url_type) in the SQLite table url_list. saveAll
 * inserts a list of models, and lookups and deletes filter on the pair url_id and url_type. For
 * lookups, readAll from BaseDAO receives the cursor, and cursorToModel maps each row.
 * startMonitoring clears the table by running onUpgrade with version 0, which drops and recreates
 * it.
 */
package com.obvivex.emmsdk.base.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.obvivex.emmsdk.base.model.UrlModel;

import java.util.List;

import unnamed.Logger8;
import unnamed.MonitorControl;

public class UrlListDAOImpl extends BaseDAO implements MonitorControl {
	private static final String tag = UrlListDAOImpl.class.getSimpleName();

	public UrlListDAOImpl(Context context) {
		super(context);
	}

	@Override
	protected Object readRow(Cursor cursor) {
		return cursorToModel(cursor);
	}

	@Override
	public void createTable(SQLiteDatabase db) {
		StringBuilder ddl = new StringBuilder();
		ddl.append(
				"CREATE TABLE ").append("url_list").append("(")
				.append("id").append(" INTEGER PRIMARY KEY").append(",")
				.append("url_id").append(" TEXT").append(",")
				.append("url").append(" TEXT").append(",")
				.append("url_type").append(" INTEGER")
				.append(")");
		try {
			db.execSQL(ddl.toString());
		} catch (Exception e) {
			Logger8.error(tag, "exception:" + e);
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Versions under 100 drop and rebuild the table; startMonitoring relies on this by passing
		// 0.
		if (oldVersion < 100) {
			try {
				db.execSQL("DROP TABLE IF EXISTS " + "url_list");
			} catch (Exception e) {
				Logger8.error(tag, "exception:" + e);
			}
			createTable(db);
		}
	}

	@Override
	public void startMonitoring() {
		SQLiteDatabase client = openWritableDatabase();
		onUpgrade(client, 0, 0);
	}

	@Override
	public void stopMonitoring() {
	}

	public boolean deleteByUrlIdAndType(String urlId, String type) {
		SQLiteDatabase client = openWritableDatabase();
		// type arrives as a string. Because url_type has INTEGER affinity, SQLite converts numeric
		// text such as 2 before comparing, so it matches rows stored as the integer 2.
		return client.delete("url_list", "url_id=? and url_type=?",
				new String[] { urlId, type }) > 0;
	}

	public List<UrlModel> findByUrlId(String urlId, int type) {
		SQLiteDatabase client = openWritableDatabase();
		Cursor cursor = client.query("url_list",
				new String[] { "id", "url_id", "url", "url_type" },
				"url_id=? and url_type=?",
				new String[] { urlId, String.valueOf(type) },
				null,
				null,
				null);
		if (cursor != null) {
			// The cursor is placed on the first row before it is handed to readAll.
			cursor.moveToFirst();
		}
		return readAll(cursor);
	}

	public int saveAll(List<UrlModel> list) {
		// A null list throws. Each entry opens the writable database again and is inserted without
		// an id, so SQLite assigns one.
		for (UrlModel info : list) {
			ContentValues values = new ContentValues();
			values.put("url", info.getUrl());
			values.put("url_id", info.getUrlId());
			values.put("url_type", info.getUrlType());

			SQLiteDatabase client = openWritableDatabase();
			client.insert("url_list", null, values);
		}
		// The result is 0 however many rows were inserted, and individual insert failures are not
		// reported.
		return 0;
	}

	/**
	 * Unlike the other mappers, this one makes no null, empty or column check. The cursor must sit
	 * on a valid row whose projection includes all four columns.
	 */
	protected UrlModel cursorToModel(Cursor cursor) {
		UrlModel urlModel = new UrlModel();

		int index = cursor.getColumnIndex("id");
		urlModel.setId(cursor.getInt(index));

		index = cursor.getColumnIndex("url_id");
		urlModel.setUrlId(cursor.getString(index));

		index = cursor.getColumnIndex("url");
		urlModel.setUrl(cursor.getString(index));

		index = cursor.getColumnIndex("url_type");
		urlModel.setUrlType(cursor.getInt(index));

		return urlModel;
	}
}
