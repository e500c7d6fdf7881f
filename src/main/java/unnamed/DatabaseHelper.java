package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Reference-counted helper. Each getWritableDatabase call must be matched by releaseDatabase, and
 * the connection closes 30 s after the count reaches zero.
 */
class DatabaseHelper extends SQLiteOpenHelper {

    // Set once the database is reported corrupt; no further opens are attempted afterwards
    private static boolean closed = false;
    /**
     * Static, so one corruption report blocks opening for every helper instance until the process
     * restarts.
     */
    private static DatabaseErrorHandler errorHandler = (SQLiteDatabase dbObj) -> closed = true;

    private SQLiteDatabase database;

    private AtomicInteger openCount = new AtomicInteger();
    private Future<?> closeFuture;
    private CloseTask closeTask = new CloseTask();

    public DatabaseHelper(Context context, String name) {
        // Schema version 2 with empty onCreate and onUpgrade. Tables are not created or migrated
        // here.
        super(context, name, null, 2, errorHandler);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    @Override
    public void onOpen(SQLiteDatabase db) {
        Cursor cursor = null;
        try {
            cursor = db.rawQuery("PRAGMA journal_mode=DELETE", null);
        } catch (Throwable t) {

        } finally {
            closeCursor(cursor);
        }
        super.onOpen(db);
    }

    @Override
    public synchronized SQLiteDatabase getWritableDatabase() {
        try {
            if (database == null) {
                // Once corrupt, callers get null and must handle it.
                if (closed) {
                    return null;
                }
                database = super.getWritableDatabase();
            }
            // Also counts callers that reuse the open connection. The counter is not incremented
            // when opening fails.
            openCount.incrementAndGet();
        } catch (Throwable t) {
            ErrorLogger.error("TAG", "e", t);
        }
        return database;
    }

    public synchronized void releaseDatabase(SQLiteDatabase database) {
        try {
            // Once the last user has released it, close the database after 30 seconds
            if (database != null && openCount.decrementAndGet() == 0) {
                // A release that reaches zero restarts the 30 s delay.
                if (closeFuture != null) {
                    closeFuture.cancel(false);
                }
                // 30 * 1000L = 30000 ms. The long literal keeps the delay arithmetic in long.
                closeFuture = BackgroundScheduler.getInstance().scheduleReplacing(null, closeTask, 30 * 1000L);
            }
        } catch (Throwable e) {
        }
    }

    public void closeCursor(Cursor cursor) {
        try {
            if (cursor != null) {
                cursor.close();
            }
        } catch (Throwable localThrowable) {

        }
    }

    class CloseTask implements Runnable {
        @Override
        public void run() {
            // Holds the helper lock so a concurrent getWritableDatabase cannot receive a
            // connection while it is being closed.
            synchronized (DatabaseHelper.this) {
                // Closes only if no user has taken the database again since the close was
                // scheduled.
                if (database != null && openCount.get() == 0  && database != null) {
                    database.close();
                    database = null;
                }
            }
        }
    }
}
