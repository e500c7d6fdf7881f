/*
 * Keeps one SQLite row per pair of remote and local path, holding an upload's file token, bytes
 * sent, total bytes and a file time, so an upload can be looked up and resumed. Every public
 * method opens its own database handle and closes it before returning. insertOrUpdateData passes
 * its open handle to the isDataExist overload that leaves closing to the caller. Lookups by token
 * use LIKE, so % and _ in a token act as wildcards and ASCII case is ignored.
 */
package com.syrotro.ui.fileManager;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class FileUploadSQLHelper extends SQLiteOpenHelper {

	private static final String DB_NAME = "files_upload_db";
	private static final String UPLOAD_TABLE_NAME = "upload_info";
	private static final String KEY_ID = "id";
	private static final String KEY_NET_PATH = "netpath";
	private static final String KEY_NATIVE_PATH = "nativepath";
	private static final String KEY_TOTAL_SIZE = "totalsize";
	private static final String KEY_CURRENT_SIZE = "currentsize";
	private static final String KEY_FILETOKEN = "filetoken";
	private static final String KEY_NATIVE_FILE_CURRENT_TIME = "currenttime";
	private static final int VERSION = 1;

	public FileUploadSQLHelper(Context context) {
		super(context, DB_NAME, null, VERSION);
	}

	/**
	 * Removes every row whose token matches under LIKE.
	 */
	public void deleteData(String fileToken) {
		SQLiteDatabase db = getWritableDatabase();
		db.delete(UPLOAD_TABLE_NAME, KEY_FILETOKEN + " like ?",
				new String[] { fileToken });
		db.close();
	}

	/**
	 * Returns the token only when exactly one row has this path pair; no rows or several rows give
	 * null.
	 */
	public String getFileToken(String netPath, String nativePath) {

		String fileToken = null;
		SQLiteDatabase db = getReadableDatabase();
		Cursor cursor = db.query(UPLOAD_TABLE_NAME, null, KEY_NET_PATH
				+ " = ? and " + KEY_NATIVE_PATH + " = ?", new String[] {
				netPath, nativePath }, null, null, null);
		if (cursor.getCount() == 1) {
			cursor.moveToFirst();
			fileToken = cursor.getString(cursor.getColumnIndex(KEY_FILETOKEN));
		}
		cursor.close();
		db.close();
		return fileToken;
	}

	/**
	 * Returns {current, total, time}, or -1 in all three slots unless exactly one row matches and
	 * 0 < current <= total and time > 0. Example: stored values 512, 1024 and t give {512, 1024,
	 * t}, while a stored current of 0 gives {-1, -1, -1}.
	 */
	public long[] getSize(String fileToken) {
		long[] sizes = new long[] { -1, -1, -1 };
		
		SQLiteDatabase db = getReadableDatabase();
		Cursor cursor = db.query(UPLOAD_TABLE_NAME, null, KEY_FILETOKEN
				+ " like ?", new String[] { fileToken }, null, null, null);
		if (cursor.getCount() == 1) {
			cursor.moveToFirst();
			long currentSize = cursor.getLong(cursor
					.getColumnIndex(KEY_CURRENT_SIZE));
			long totalSize = cursor.getLong(cursor
					.getColumnIndex(KEY_TOTAL_SIZE));
			long currentFileTime = cursor.getLong(cursor
					.getColumnIndex(KEY_NATIVE_FILE_CURRENT_TIME));
			if (currentSize > 0 && currentSize <= totalSize && currentFileTime>0) {
				sizes[0] = currentSize;
				sizes[1] = totalSize;
				sizes[2] = currentFileTime;
			}
			cursor.close();
			db.close();
		} else {
			cursor.close();
			db.close();
		}
		return sizes;
	}

	/**
	 * Writes every column for the path pair, updating the row if it exists and inserting one
	 * otherwise, all on a single open handle.
	 */
	public void insertOrUpdateData(String netPath, String nativePath,
			long currentSize, long totalSize, String fileToken, long currentTime) {

		SQLiteDatabase db = getWritableDatabase();
		// The row is found and updated by path pair, so a new token replaces the stored one.
		if (isDataExist(db, netPath, nativePath)) {
			ContentValues values = new ContentValues();
			values.put(KEY_NET_PATH, netPath);
			values.put(KEY_NATIVE_PATH, nativePath);
			values.put(KEY_TOTAL_SIZE, totalSize);
			values.put(KEY_CURRENT_SIZE, currentSize);
			values.put(KEY_FILETOKEN, fileToken);
			values.put(KEY_NATIVE_FILE_CURRENT_TIME, currentTime);
			db.update(UPLOAD_TABLE_NAME, values, KEY_NET_PATH + " = ? and "
					+ KEY_NATIVE_PATH + " = ?", new String[] { netPath, nativePath });
		} else {
			ContentValues values = new ContentValues();
			values.put(KEY_NET_PATH, netPath);
			values.put(KEY_NATIVE_PATH, nativePath);
			values.put(KEY_TOTAL_SIZE, totalSize);
			values.put(KEY_CURRENT_SIZE, currentSize);
			values.put(KEY_FILETOKEN, fileToken);
			values.put(KEY_NATIVE_FILE_CURRENT_TIME, currentTime);
			// KEY_ID is never put, so SQLite assigns it as the integer primary key.
			db.insert(UPLOAD_TABLE_NAME, KEY_ID, values);
		}
		db.close();
	}

	/**
	 * Uses the caller's handle and does not close it, so it can run while that handle is still in
	 * use.
	 */
	public boolean isDataExist(SQLiteDatabase db, String netPath,
			String nativePath) {

		Cursor cursor = db.query(UPLOAD_TABLE_NAME, null, KEY_NET_PATH
				+ " = ? and " + KEY_NATIVE_PATH + " = ?", new String[] {
				netPath, nativePath }, null, null, null);
		boolean bool = cursor.getCount() > 0 ? true : false;
		cursor.close();
		return bool;
	}

	public boolean isDataExist(String netPath, String nativePath) {
		SQLiteDatabase db = getReadableDatabase();
		Cursor cursor = db.query(UPLOAD_TABLE_NAME, null, KEY_NET_PATH
				+ " = ? and " + KEY_NATIVE_PATH + " = ?", new String[] {
				netPath, nativePath }, null, null, null);
		boolean bool = cursor.getCount() > 0 ? true : false;
		cursor.close();
		db.close();
		return bool;
	}
	
	/**
	 * True only when exactly one row matches the token and its stored time equals
	 * newCurrentFileTime; otherwise it returns false.
	 */
	public boolean isUploadFileNotChanged(String fileToken,long newCurrentFileTime){
		SQLiteDatabase db = getReadableDatabase();
		Cursor cursor = db.query(UPLOAD_TABLE_NAME, null, KEY_FILETOKEN + " like ?",
				new String[] { fileToken }, null, null, null);
		boolean isNotChange = false;
		if(cursor.getCount() == 1){
			cursor.moveToFirst();
			long queryFileTime = cursor.getLong(cursor.getColumnIndex(KEY_NATIVE_FILE_CURRENT_TIME));
			isNotChange = queryFileTime == newCurrentFileTime ? true : false;
		}
		cursor.close();
		db.close();
		return isNotChange;
	}


	@Override
	public void onCreate(SQLiteDatabase db) {
		// The table name is written literally here and must stay equal to UPLOAD_TABLE_NAME. The
		// paths and the token are declared not null, while the sizes and the time may be left
		// empty.
		String sql = "create table if not exists upload_info"
				+ "(" + KEY_ID + " integer primary key,"
				+ KEY_NET_PATH + " text not null,"
				+ KEY_NATIVE_PATH + " text not null,"
				+ KEY_TOTAL_SIZE + " bigint,"
				+ KEY_CURRENT_SIZE + " bigint,"
				+ KEY_FILETOKEN + " text not null"
				+ "," + KEY_NATIVE_FILE_CURRENT_TIME + " bigint"
				+ ")";
		db.execSQL(sql);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

}
