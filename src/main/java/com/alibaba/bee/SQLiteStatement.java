package com.alibaba.bee;

/**
 * A compiled statement of a DBManager database (over the platform's statement). isClosed lets the
 * debug checks find statements left open.
 */
public class SQLiteStatement {
    private final android.database.sqlite.SQLiteStatement mStatement;
    private volatile boolean mClosed;

    public SQLiteStatement(android.database.sqlite.SQLiteStatement statement) {
        mStatement = statement;
    }

    public void bindNull(int index) {
        mStatement.bindNull(index);
    }

    public void bindLong(int index, long value) {
        mStatement.bindLong(index, value);
    }

    public void bindDouble(int index, double value) {
        mStatement.bindDouble(index, value);
    }

    public void bindString(int index, String value) {
        mStatement.bindString(index, value);
    }

    public void bindBlob(int index, byte[] value) {
        mStatement.bindBlob(index, value);
    }

    public void clearBindings() {
        mStatement.clearBindings();
    }

    public void execute() {
        mStatement.execute();
    }

    public long executeInsert() {
        return mStatement.executeInsert();
    }

    public int executeUpdateDelete() {
        return mStatement.executeUpdateDelete();
    }

    public long simpleQueryForLong() {
        return mStatement.simpleQueryForLong();
    }

    public String simpleQueryForString() {
        return mStatement.simpleQueryForString();
    }

    public boolean isClosed() {
        return mClosed;
    }

    public void close() {
        if (!mClosed) {
            mClosed = true;
            mStatement.close();
        }
    }
}
