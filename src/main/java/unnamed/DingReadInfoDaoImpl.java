/*
 * Stores and reads DingReadInfoPO rows through a RoomDatabase. insertAll writes a batch in one
 * transaction, while queryLatest and queryBefore read pages ordered newest first by dingId read as
 * an integer. To page, call queryLatest for the first page, then call queryBefore with the last
 * dingId of the page just read. Each query takes a pooled statement, copies every cursor row into
 * a new object, and closes the cursor and releases the statement in finally.
 */
package unnamed;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.database.Cursor;

import com.alibaba.taurus.android.database.ding.model.DingReadInfoPO;

import java.util.ArrayList;
import java.util.List;

public class DingReadInfoDaoImpl implements DingReadInfoDao {
	private final RoomDatabase database;
	private final EntityInsertionAdapter __insertionAdapterOfDingReadInfoPO;

	public DingReadInfoDaoImpl(RoomDatabase _db) {
		this.database = _db;
		this.__insertionAdapterOfDingReadInfoPO = new EntityInsertionAdapter<DingReadInfoPO>(_db) {
			@Override
			public String createQuery() {
				// OR REPLACE means a row that clashes with an existing one on a unique or primary
				// key replaces it, so reinserting an item updates it instead of failing.
				return "INSERT OR REPLACE INTO `DingReadInfoPO`(`dingId`,`sourceId`,`readInfo`) VALUES (?,?,?)";
			}

			@Override
			public void bind(SupportSQLiteStatement stmt, DingReadInfoPO value) {
				// Parameters 1 to 3 follow the column order in the INSERT text, and each null
				// field is bound as SQL NULL.
				if (value.getDingId() == null) {
					stmt.bindNull(1);
				} else {
					stmt.bindString(1, value.getDingId());
				}
				if (value.getSourceId() == null) {
					stmt.bindNull(2);
				} else {
					stmt.bindString(2, value.getSourceId());
				}
				if (value.getReadInfo() == null) {
					stmt.bindNull(3);
				} else {
					stmt.bindString(3, value.getReadInfo());
				}
			}
		};
	}

	@Override
	public List<Long> insertAll(List<DingReadInfoPO> dingReadInfos) {
		// If any insert throws, setTransactionSuccessful is skipped and endTransaction rolls back,
		// so none of the batch is kept; on success there is one row id per item, in input order.
		database.beginTransaction();
		try {
			List<Long> _result = __insertionAdapterOfDingReadInfoPO.insertAndReturnIdsList(dingReadInfos);
			database.setTransactionSuccessful();
			return _result;
		} finally {
			database.endTransaction();
		}
	}

	@Override
	public List<DingReadInfoPO> queryLatest(int count) {
		// The cast sorts numerically: for ids 9, 10 and 11, text order descending gives 9, 11, 10,
		// while the cast gives 11, 10, 9. In SQLite a negative limit returns every row and zero
		// returns none.
		final String _sql = "select * from DingReadInfoPO order by cast(dingId as integer) desc limit ?";
		final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
		int _argIndex = 1;
		_statement.bindLong(_argIndex, count);
		final Cursor _cursor = database.query(_statement);
		try {
			final int _cursorIndexOfDingId = _cursor.getColumnIndexOrThrow("dingId");
			final int _cursorIndexOfSourceId = _cursor.getColumnIndexOrThrow("sourceId");
			final int _cursorIndexOfReadInfo = _cursor.getColumnIndexOrThrow("readInfo");
			final List<DingReadInfoPO> _result = new ArrayList<DingReadInfoPO>(_cursor.getCount());
			while (_cursor.moveToNext()) {
				final DingReadInfoPO _item;
				_item = new DingReadInfoPO();
				final String _tmpDingId;
				_tmpDingId = _cursor.getString(_cursorIndexOfDingId);
				_item.setDingId(_tmpDingId);
				final String _tmpSourceId;
				_tmpSourceId = _cursor.getString(_cursorIndexOfSourceId);
				_item.setSourceId(_tmpSourceId);
				final String _tmpReadInfo;
				_tmpReadInfo = _cursor.getString(_cursorIndexOfReadInfo);
				_item.setReadInfo(_tmpReadInfo);
				_result.add(_item);
			}
			return _result;
		} finally {
			_cursor.close();
			_statement.release();
		}
	}

	@Override
	public List<DingReadInfoPO> queryBefore(String lastDingId, int count) {
		// Only rows strictly below lastDingId come back, so the boundary id is not repeated. A
		// null lastDingId makes the comparison never true and yields an empty list.
		final String _sql = "select * from DingReadInfoPO where cast(dingId as integer) < cast(? as integer) order by cast(dingId as integer) desc limit ?";
		final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
		int _argIndex = 1;
		if (lastDingId == null) {
			_statement.bindNull(_argIndex);
		} else {
			_statement.bindString(_argIndex, lastDingId);
		}
		_argIndex = 2;
		_statement.bindLong(_argIndex, count);
		final Cursor _cursor = database.query(_statement);
		try {
			final int _cursorIndexOfDingId = _cursor.getColumnIndexOrThrow("dingId");
			final int _cursorIndexOfSourceId = _cursor.getColumnIndexOrThrow("sourceId");
			final int _cursorIndexOfReadInfo = _cursor.getColumnIndexOrThrow("readInfo");
			final List<DingReadInfoPO> _result = new ArrayList<DingReadInfoPO>(_cursor.getCount());
			while (_cursor.moveToNext()) {
				final DingReadInfoPO _item;
				_item = new DingReadInfoPO();
				final String _tmpDingId;
				_tmpDingId = _cursor.getString(_cursorIndexOfDingId);
				_item.setDingId(_tmpDingId);
				final String _tmpSourceId;
				_tmpSourceId = _cursor.getString(_cursorIndexOfSourceId);
				_item.setSourceId(_tmpSourceId);
				final String _tmpReadInfo;
				_tmpReadInfo = _cursor.getString(_cursorIndexOfReadInfo);
				_item.setReadInfo(_tmpReadInfo);
				_result.add(_item);
			}
			return _result;
		} finally {
			_cursor.close();
			_statement.release();
		}
	}
}
