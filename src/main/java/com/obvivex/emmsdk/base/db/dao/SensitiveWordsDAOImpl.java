/*
 * Persists sensitive-word policies in the SQLite table sensitiveword, one row per type, with the
 * word list held as a JSON string in the words column. Reads query by type, or take every row for
 * findLast, then position the cursor and map it with cursorToModel, which gives null when there
 * are no rows. insertSensitiveWord and updateSensitiveWord each check for an existing row of the
 * same type and hand off to the other, so either one works as an upsert keyed on type. Both are
 * synchronized on the instance, so their check-then-write steps do not interleave with each other
 * within one DAO.
 */
package com.obvivex.emmsdk.base.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.obvivex.emmsdk.base.model.SensitiveWordsModel;

import java.util.List;

import unnamed.GsonUtil;
import unnamed.Logger8;
import unnamed.PolicyDbHelper;
import unnamed.SensitiveWordsStore;

public class SensitiveWordsDAOImpl extends BaseDAO implements SensitiveWordsStore {
	private static final String tag = SensitiveWordsDAOImpl.class
			.getSimpleName();

	public SensitiveWordsDAOImpl(Context context) {
		super(context);

	}

	@Override
	protected Object readRow(Cursor cursor) {
		return cursorToModel(cursor);
	}

	/**
	 * A null or empty cursor yields null. Otherwise the current row is read, and the words JSON is
	 * parsed back into a List through GsonUtil.fromJson2.
	 */
	protected synchronized SensitiveWordsModel cursorToModel(Cursor cursor) {
		SensitiveWordsModel info = new SensitiveWordsModel();
		if (cursor == null||cursor.getCount()==0) {
			info = null;
		} else {
			int index = cursor.getColumnIndex("flownum");
			if (index >= 0) {
				info.flowNum = cursor.getString(index);
			}

			index = cursor.getColumnIndex("type");
			if (index >= 0) {
				info.type=cursor.getString(index);
			}

			index = cursor.getColumnIndex("isGlobalPolicy");
			if (index >= 0) {
				info.isGlobalPolicy = cursor.getString(index);
			}
			index = cursor.getColumnIndex("bodyMD5");
			if (index >= 0) {
				info.bodyMD5 = cursor.getString(index);
			}
			index = cursor.getColumnIndex("words");
			if (index >= 0) {
				info.content=(List<String>) GsonUtil.fromJson2(cursor.getString(index), List.class);
			}
		}
		return info;
	}



	@Override
	public void createTable(SQLiteDatabase db) {
		StringBuilder ddl = new StringBuilder();
		ddl.append("CREATE TABLE ").append("sensitiveword")
				.append("(")
				.append("flownum").append(" TEXT").append(",")
				.append("type").append(" TEXT").append(",")
				.append("isGlobalPolicy").append(" TEXT").append(",")
				.append("bodyMD5").append(" TEXT").append(",")
				.append("words").append(" TEXT")
				.append(")");
		try {
			db.execSQL(ddl.toString());
		} catch (Exception e) {
			Logger8.error(tag, "exception:" + e);
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Below version 100 the table is dropped and rebuilt, and all rows are lost.
		if (oldVersion < 100) {
			try {
				db.execSQL("DROP TABLE IF EXISTS " + "sensitiveword");
			} catch (Exception e) {
				Logger8.error(tag, "exception:" + e);
			}
			createTable(db);
		}
		// This check runs for every version pair. A table whose schema lacks bodyMD5 gains the
		// column even when no rebuild happened.
		if (!PolicyDbHelper.columnExists(db,"sensitiveword","bodyMD5")) {
			String sqlAlter = "ALTER TABLE " + "sensitiveword"+
					" ADD COLUMN "+"bodyMD5"+ " TEXT";
			db.execSQL(sqlAlter);
		}
	}

	@Override
	public SensitiveWordsModel querySensitiveWord(String type) {
		// A null or empty type returns null, so insert and update treat such entries as absent.
		if(TextUtils.isEmpty(type)){
			return null;
		}
		Cursor cursor = null;
		try {
			SQLiteDatabase client = openWritableDatabase();

			cursor = client.query("sensitiveword",
					new String[] { "flownum", "type", "isGlobalPolicy", "bodyMD5", "words"},
					"type=?",
					new String[] { type },
					null,
					null,
					null);
			if (cursor != null) {
				cursor.moveToFirst();
			}
			return cursorToModel(cursor);
		} finally {
			if (cursor != null)
				cursor.close();
		}
	}

	public synchronized SensitiveWordsModel findLast() {
		Cursor cursor = null;
		try {
			SQLiteDatabase client = openWritableDatabase();

			// No selection or ordering is given, so the row picked is the last one in whatever
			// order the query returns the rows.
			cursor = client.query("sensitiveword",
					new String[] { "flownum", "type", "isGlobalPolicy", "bodyMD5", "words"},
					null,
					null,
					null,
					null,
					null);
			if (cursor != null) {
				cursor.moveToLast();
			}
			return cursorToModel(cursor);
		} finally {
			if (cursor != null)
				cursor.close();
		}
	}

	@Override
	public synchronized int insertSensitiveWord(SensitiveWordsModel info) {
		if (info == null) {
			return -1;
		}
		String content=GsonUtil.toJson2(info.content);
		// When a row for this type exists, the call goes to updateSensitiveWord. That method calls
		// back here only when the row is missing, so the two never loop.
		if (!(querySensitiveWord(info.type)!=null)) {
			ContentValues values = new ContentValues();
			values.put("flownum", info.flowNum);
			values.put("type", info.type);
			values.put("isGlobalPolicy", info.isGlobalPolicy);
			values.put("bodyMD5", info.bodyMD5);
			values.put("words", content);
			SQLiteDatabase client = openWritableDatabase();
			long rowID = client.insert("sensitiveword", null, values);
			// The row id is cast to int, so -1 from a failed insert passes through as -1.
			return (int) rowID;
		}else{
			return updateSensitiveWord(info);
		}
	}

	@Override
	public synchronized int updateSensitiveWord(SensitiveWordsModel info) {
		if (info == null) {
			return -1;
		}
		if(querySensitiveWord(info.type)==null){
			return insertSensitiveWord(info);
		}
		String content=GsonUtil.toJson2(info.content);
		ContentValues values = new ContentValues();
		values.put("flownum", info.flowNum);
		values.put("type", info.type);
		values.put("isGlobalPolicy", info.isGlobalPolicy);
		values.put("bodyMD5", info.bodyMD5);
		values.put("words", content);
		SQLiteDatabase client = openWritableDatabase();
		// Returns the number of rows rewritten. Every row sharing this type is replaced with the
		// same values.
		return client.update("sensitiveword", values, "type=?",
				new String[] { info.type + "" });
	}

	public boolean deleteAll(){
		boolean result=false;
		try {
			// A null where-clause removes every row. The result is true only if at least one row
			// was removed, so an empty table or an exception gives false.
			int i=openWritableDatabase().delete("sensitiveword", null,
					null);
			if(i>0){
				result=true;
			}
		} catch (Exception e) {
			Logger8.error(tag, "exception:" + e);
		}
		return result;
	}

	@Override
	public synchronized void clearSensitiveWords() {
	}
}
