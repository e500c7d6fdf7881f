/*
 * Persists StaffEntity rows in a RoomDatabase and looks them up by uid, by staffId, by lists of
 * either, or as a bounded batch. insertAll writes in one transaction through an insertion adapter
 * built once in the constructor. Each read takes a pooled statement, binds its arguments, copies
 * cursor rows into new StaffEntity objects, then closes the cursor and releases the statement in
 * finally. The entity's name lives in the staffContent column: bind writes getName there and every
 * read puts staffContent back through setName.
 */
package unnamed;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.util.StringUtil;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

public class StaffDaoImpl implements StaffDao {
	private final RoomDatabase database;
	/**
	 * Built once in the constructor and reused by every insertAll call for the statement text and
	 * parameter binding.
	 */
	private final EntityInsertionAdapter __insertionAdapterOfStaffEntity;

	public StaffDaoImpl(RoomDatabase _db) {
		this.database = _db;
		this.__insertionAdapterOfStaffEntity = new EntityInsertionAdapter<StaffEntity>(_db) {
			@Override
			public String createQuery() {
				// OR REPLACE turns a clash on a unique or primary key into replacing the stored
				// row, so inserting an existing staff member overwrites it rather than failing.
				return "INSERT OR REPLACE INTO `StaffEntity`(`uid`,`staffId`,`tenantId`,`staffCode`,`staffContent`) VALUES (?,?,?,?,?)";
			}

			@Override
			public void bind(SupportSQLiteStatement stmt, StaffEntity value) {
				if (value.getUid() == null) {
					stmt.bindNull(1);
				} else {
					stmt.bindString(1, value.getUid());
				}
				if (value.getStaffId() == null) {
					stmt.bindNull(2);
				} else {
					stmt.bindString(2, value.getStaffId());
				}
				if (value.getTenantId() == null) {
					stmt.bindNull(3);
				} else {
					stmt.bindString(3, value.getTenantId());
				}
				if (value.getStaffCode() == null) {
					stmt.bindNull(4);
				} else {
					stmt.bindString(4, value.getStaffCode());
				}
				// Parameter 5 is the staffContent column, which receives the name property; every
				// read reverses this mapping.
				if (value.getName() == null) {
					stmt.bindNull(5);
				} else {
					stmt.bindString(5, value.getName());
				}
			}
		};
	}

	@Override
	public List<Long> insertAll(List<StaffEntity> staffs) {
		// Any exception inside skips setTransactionSuccessful, so endTransaction rolls the whole
		// batch back; on success one row id per entity comes back in list order.
		database.beginTransaction();
		try {
			List<Long> _result = __insertionAdapterOfStaffEntity.insertAndReturnIdsList(staffs);
			database.setTransactionSuccessful();
			return _result;
		} finally {
			database.endTransaction();
		}
	}

	@Override
	public StaffEntity getByUid(String uid) {
		final String _sql = "select * from StaffEntity where uid = ?";
		final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
		int _argIndex = 1;
		// A null uid binds SQL NULL, and uid = NULL is never true in SQL, so that call always
		// returns null.
		if (uid == null) {
			_statement.bindNull(_argIndex);
		} else {
			_statement.bindString(_argIndex, uid);
		}
		final Cursor _cursor = database.query(_statement);
		try {
			// getColumnIndexOrThrow throws if the table lacks one of these columns; the finally
			// block still closes the cursor and releases the statement.
			final int _cursorIndexOfUid = _cursor.getColumnIndexOrThrow("uid");
			final int _cursorIndexOfStaffId = _cursor.getColumnIndexOrThrow("staffId");
			final int _cursorIndexOfTenantId = _cursor.getColumnIndexOrThrow("tenantId");
			final int _cursorIndexOfStaffCode = _cursor.getColumnIndexOrThrow("staffCode");
			final int _cursorIndexOfStaffContent = _cursor.getColumnIndexOrThrow("staffContent");
			final StaffEntity _result;
			// Only the first matching row is read. With no ORDER BY, which row comes first is not
			// defined if several share this uid, and no match yields null.
			if (_cursor.moveToFirst()) {
				_result = new StaffEntity();
				final String _tmpUid;
				_tmpUid = _cursor.getString(_cursorIndexOfUid);
				_result.setUid(_tmpUid);
				final String _tmpStaffId;
				_tmpStaffId = _cursor.getString(_cursorIndexOfStaffId);
				_result.setStaffId(_tmpStaffId);
				final String _tmpTenantId;
				_tmpTenantId = _cursor.getString(_cursorIndexOfTenantId);
				_result.setTenantId(_tmpTenantId);
				final String _tmpStaffCode;
				_tmpStaffCode = _cursor.getString(_cursorIndexOfStaffCode);
				_result.setStaffCode(_tmpStaffCode);
				final String _tmpStaffContent;
				_tmpStaffContent = _cursor.getString(_cursorIndexOfStaffContent);
				_result.setName(_tmpStaffContent);
			} else {
				_result = null;
			}
			return _result;
		} finally {
			_cursor.close();
			// release hands the statement back to Room's shared pool, so it must not be used after
			// this.
			_statement.release();
		}
	}

	@Override
	public StaffEntity getByStaffId(String staffId) {
		final String _sql = "select * from StaffEntity where staffId = ?";
		final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
		int _argIndex = 1;
		// This is the same lookup as getByUid, keyed on staffId: a null argument matches nothing,
		// several matches return only the first row read, and none returns null.
		if (staffId == null) {
			_statement.bindNull(_argIndex);
		} else {
			_statement.bindString(_argIndex, staffId);
		}
		final Cursor _cursor = database.query(_statement);
		try {
			final int _cursorIndexOfUid = _cursor.getColumnIndexOrThrow("uid");
			final int _cursorIndexOfStaffId = _cursor.getColumnIndexOrThrow("staffId");
			final int _cursorIndexOfTenantId = _cursor.getColumnIndexOrThrow("tenantId");
			final int _cursorIndexOfStaffCode = _cursor.getColumnIndexOrThrow("staffCode");
			final int _cursorIndexOfStaffContent = _cursor.getColumnIndexOrThrow("staffContent");
			final StaffEntity _result;
			if (_cursor.moveToFirst()) {
				_result = new StaffEntity();
				final String _tmpUid;
				_tmpUid = _cursor.getString(_cursorIndexOfUid);
				_result.setUid(_tmpUid);
				final String _tmpStaffId;
				_tmpStaffId = _cursor.getString(_cursorIndexOfStaffId);
				_result.setStaffId(_tmpStaffId);
				final String _tmpTenantId;
				_tmpTenantId = _cursor.getString(_cursorIndexOfTenantId);
				_result.setTenantId(_tmpTenantId);
				final String _tmpStaffCode;
				_tmpStaffCode = _cursor.getString(_cursorIndexOfStaffCode);
				_result.setStaffCode(_tmpStaffCode);
				final String _tmpStaffContent;
				_tmpStaffContent = _cursor.getString(_cursorIndexOfStaffContent);
				_result.setName(_tmpStaffContent);
			} else {
				_result = null;
			}
			return _result;
		} finally {
			_cursor.close();
			_statement.release();
		}
	}

	@Override
	public List<StaffEntity> getByUids(List<String> uids) {
		StringBuilder _stringBuilder = StringUtil.newStringBuilder();
		_stringBuilder.append("select * from StaffEntity where uid in (");
		final int _inputSize = uids.size();
		// appendPlaceholders writes one comma-separated ? per element, so three uids give where
		// uid in (?,?,?) with arguments bound at 1, 2 and 3; an empty list leaves the parentheses
		// empty.
		StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
		_stringBuilder.append(")");
		final String _sql = _stringBuilder.toString();
		// The 0 counts fixed parameters ahead of the list, of which this query has none.
		final int _argCount = 0 + _inputSize;
		final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
		int _argIndex = 1;
		// Binding follows iteration order, so parameter i holds the i-th element; null elements
		// bind NULL and match no row.
		for (String _item : uids) {
			if (_item == null) {
				_statement.bindNull(_argIndex);
			} else {
				_statement.bindString(_argIndex, _item);
			}
			_argIndex++;
		}
		final Cursor _cursor = database.query(_statement);
		try {
			final int _cursorIndexOfUid = _cursor.getColumnIndexOrThrow("uid");
			final int _cursorIndexOfStaffId = _cursor.getColumnIndexOrThrow("staffId");
			final int _cursorIndexOfTenantId = _cursor.getColumnIndexOrThrow("tenantId");
			final int _cursorIndexOfStaffCode = _cursor.getColumnIndexOrThrow("staffCode");
			final int _cursorIndexOfStaffContent = _cursor.getColumnIndexOrThrow("staffContent");
			// There is one entity per matching row, not per input: unmatched uids add nothing,
			// repeated uids do not repeat rows, and the order follows the database rather than the
			// input list. SQLite caps how many parameters one statement may bind, so a very long
			// list can fail.
			final List<StaffEntity> _result = new ArrayList<StaffEntity>(_cursor.getCount());
			while (_cursor.moveToNext()) {
				final StaffEntity _item_1;
				_item_1 = new StaffEntity();
				final String _tmpUid;
				_tmpUid = _cursor.getString(_cursorIndexOfUid);
				_item_1.setUid(_tmpUid);
				final String _tmpStaffId;
				_tmpStaffId = _cursor.getString(_cursorIndexOfStaffId);
				_item_1.setStaffId(_tmpStaffId);
				final String _tmpTenantId;
				_tmpTenantId = _cursor.getString(_cursorIndexOfTenantId);
				_item_1.setTenantId(_tmpTenantId);
				final String _tmpStaffCode;
				_tmpStaffCode = _cursor.getString(_cursorIndexOfStaffCode);
				_item_1.setStaffCode(_tmpStaffCode);
				final String _tmpStaffContent;
				_tmpStaffContent = _cursor.getString(_cursorIndexOfStaffContent);
				_item_1.setName(_tmpStaffContent);
				_result.add(_item_1);
			}
			return _result;
		} finally {
			_cursor.close();
			_statement.release();
		}
	}

	@Override
	public List<StaffEntity> getByStaffIds(List<String> staffIds) {
		StringBuilder _stringBuilder = StringUtil.newStringBuilder();
		_stringBuilder.append("select * from StaffEntity where staffId in (");
		final int _inputSize = staffIds.size();
		// The query is built as in getByUids, one placeholder per staffId, so the same rules on
		// empty lists, null elements, duplicates and result order apply.
		StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
		_stringBuilder.append(")");
		final String _sql = _stringBuilder.toString();
		final int _argCount = 0 + _inputSize;
		final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
		int _argIndex = 1;
		for (String _item : staffIds) {
			if (_item == null) {
				_statement.bindNull(_argIndex);
			} else {
				_statement.bindString(_argIndex, _item);
			}
			_argIndex++;
		}
		final Cursor _cursor = database.query(_statement);
		try {
			final int _cursorIndexOfUid = _cursor.getColumnIndexOrThrow("uid");
			final int _cursorIndexOfStaffId = _cursor.getColumnIndexOrThrow("staffId");
			final int _cursorIndexOfTenantId = _cursor.getColumnIndexOrThrow("tenantId");
			final int _cursorIndexOfStaffCode = _cursor.getColumnIndexOrThrow("staffCode");
			final int _cursorIndexOfStaffContent = _cursor.getColumnIndexOrThrow("staffContent");
			final List<StaffEntity> _result = new ArrayList<StaffEntity>(_cursor.getCount());
			while (_cursor.moveToNext()) {
				final StaffEntity _item_1;
				_item_1 = new StaffEntity();
				final String _tmpUid;
				_tmpUid = _cursor.getString(_cursorIndexOfUid);
				_item_1.setUid(_tmpUid);
				final String _tmpStaffId;
				_tmpStaffId = _cursor.getString(_cursorIndexOfStaffId);
				_item_1.setStaffId(_tmpStaffId);
				final String _tmpTenantId;
				_tmpTenantId = _cursor.getString(_cursorIndexOfTenantId);
				_item_1.setTenantId(_tmpTenantId);
				final String _tmpStaffCode;
				_tmpStaffCode = _cursor.getString(_cursorIndexOfStaffCode);
				_item_1.setStaffCode(_tmpStaffCode);
				final String _tmpStaffContent;
				_tmpStaffContent = _cursor.getString(_cursorIndexOfStaffContent);
				_item_1.setName(_tmpStaffContent);
				_result.add(_item_1);
			}
			return _result;
		} finally {
			_cursor.close();
			_statement.release();
		}
	}

	@Override
	public List<StaffEntity> queryLimit(int limit) {
		// Without ORDER BY, which rows fill the limit is up to the database; a limit of 0 gives an
		// empty list and a negative one returns every row.
		final String _sql = "select * from StaffEntity limit ?";
		final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
		int _argIndex = 1;
		_statement.bindLong(_argIndex, limit);
		final Cursor _cursor = database.query(_statement);
		try {
			final int _cursorIndexOfUid = _cursor.getColumnIndexOrThrow("uid");
			final int _cursorIndexOfStaffId = _cursor.getColumnIndexOrThrow("staffId");
			final int _cursorIndexOfTenantId = _cursor.getColumnIndexOrThrow("tenantId");
			final int _cursorIndexOfStaffCode = _cursor.getColumnIndexOrThrow("staffCode");
			final int _cursorIndexOfStaffContent = _cursor.getColumnIndexOrThrow("staffContent");
			final List<StaffEntity> _result = new ArrayList<StaffEntity>(_cursor.getCount());
			while (_cursor.moveToNext()) {
				final StaffEntity _item;
				_item = new StaffEntity();
				final String _tmpUid;
				_tmpUid = _cursor.getString(_cursorIndexOfUid);
				_item.setUid(_tmpUid);
				final String _tmpStaffId;
				_tmpStaffId = _cursor.getString(_cursorIndexOfStaffId);
				_item.setStaffId(_tmpStaffId);
				final String _tmpTenantId;
				_tmpTenantId = _cursor.getString(_cursorIndexOfTenantId);
				_item.setTenantId(_tmpTenantId);
				final String _tmpStaffCode;
				_tmpStaffCode = _cursor.getString(_cursorIndexOfStaffCode);
				_item.setStaffCode(_tmpStaffCode);
				final String _tmpStaffContent;
				_tmpStaffContent = _cursor.getString(_cursorIndexOfStaffContent);
				// As in the other reads, the staffContent column goes into the name property.
				_item.setName(_tmpStaffContent);
				_result.add(_item);
			}
			return _result;
		} finally {
			_cursor.close();
			_statement.release();
		}
	}
}
