// Stand-in for the encrypted-SQLite library's DatabaseTask (com.alibaba.sqlcrypto): a unit of
// write work run on an open database; here the platform's SQLiteDatabase.
package com.alibaba.sqlcrypto.sqlite;

import android.database.sqlite.SQLiteDatabase;

public interface DatabaseTask {
    int execute(SQLiteDatabase db);
}
