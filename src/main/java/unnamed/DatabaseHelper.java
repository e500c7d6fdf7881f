/*
 * Shares one SQLite connection per database name and counts its users. getWritableDatabase opens
 * the connection on first use and counts every call. releaseDatabase counts down and, at zero,
 * schedules CloseTask on BackgroundScheduler. CloseTask closes the connection only if the count is
 * still zero when it runs. onCreate and onUpgrade build each table class named by the config
 * through reflection. A corruption report to the shared error handler stops later opens for any
 * helper whose database is not yet open.
 */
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
 * the connection closes 30 s after the count reaches zero. A helper made from a DbConfig
 * (getInstance) has that config's tables create and upgrade themselves.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    /** A table of a configured database (built with its (Context) constructor). */
    public interface Callback {
        void onCreate(SQLiteDatabase db);

        void onUpgrade(SQLiteDatabase db);
    }

    /**
     * Keyed by DbConfig name only. A second getInstance with the same name returns the first
     * helper, even if that config's version or tables differ.
     */
    private static final java.util.Map<String, DatabaseHelper> instances = new java.util.HashMap<>();

    public static synchronized DatabaseHelper getInstance(Context context, DbConfig config) {
        DatabaseHelper helper = instances.get(config.getName());
        if (helper == null) {
            // Uses the application context when there is one, so the cached helper does not hold
            // on to the caller's context.
            Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
            helper = new DatabaseHelper(app, config);
            instances.put(config.getName(), helper);
        }
        return helper;
    }

    private Context context;
    private DbConfig config;

    private DatabaseHelper(Context context, DbConfig config) {
        super(context, config.getName(), null, config.getVersion(), errorHandler);
        this.context = context;
        this.config = config;
    }

    /**
     * Makes a new instance of each table class on every call, through its public (Context)
     * constructor. A class without that constructor raises IllegalStateException out of onCreate
     * or onUpgrade. getWritableDatabase catches it and returns null.
     */
    private void forEachTable(SQLiteDatabase db, boolean create) {
        if (config == null) {
            return;
        }
        for (Class<? extends Callback> type : config.getTables()) {
            try {
                Callback table = type.getConstructor(Context.class).newInstance(context);
                if (create) {
                    table.onCreate(db);
                } else {
                    table.onUpgrade(db);
                }
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("cannot create table " + type.getName(), e);
            }
        }
    }

    // Set once the database is reported corrupt; no further opens are attempted afterwards
    private static boolean closed = false;
    /**
     * This one static handler is shared by every helper, so a corruption report on any database
     * sets closed for all of them.
     */
    private static DatabaseErrorHandler errorHandler = (SQLiteDatabase dbObj) -> closed = true;

    private SQLiteDatabase database;

    /**
     * Counts getWritableDatabase calls not yet matched by releaseDatabase. CloseTask closes only
     * when it reads zero.
     */
    private AtomicInteger openCount = new AtomicInteger();
    private Future<?> closeFuture;
    private CloseTask closeTask = new CloseTask();

    public DatabaseHelper(Context context, String name) {
        // Schema version 2; without a config onCreate and onUpgrade do nothing, so tables are not
        // created or migrated here.
        super(context, name, null, 2, errorHandler);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        forEachTable(db, true);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // oldVersion and newVersion are not passed on, so each table's onUpgrade must cope with
        // any earlier schema it finds.
        forEachTable(db, false);
    }

    @Override
    public void onOpen(SQLiteDatabase db) {
        Cursor cursor = null;
        try {
            cursor = db.rawQuery("PRAGMA journal_mode=DELETE", null);
            cursor.moveToFirst();
        } catch (Throwable t) {
            ErrorLogger.error("TAG", "e", t);

        } finally {
            closeCursor(cursor);
        }
        super.onOpen(db);
    }

    /**
     * Returns the existing connection when one is open and counts the caller. Returns null without
     * counting when closed was set before the first open, or when opening throws. Example: two
     * callers each get the same database, and openCount goes to 2.
     */
    @Override
    public synchronized SQLiteDatabase getWritableDatabase() {
        try {
            if (database == null) {
                if (closed) {
                    return null;
                }
                database = super.getWritableDatabase();
            }
            openCount.incrementAndGet();
        } catch (Throwable t) {
            ErrorLogger.error("TAG", "e", t);
        }
        return database;
    }

    /**
     * A null argument is not counted down. This matches the null that getWritableDatabase returns
     * without counting. Each return to zero cancels the pending close and starts a fresh 30 s
     * delay. A new getWritableDatabase before the delay ends makes CloseTask skip the close.
     */
    public synchronized void releaseDatabase(SQLiteDatabase database) {
        try {
            // Once the last user has released it, close the database after 30 seconds
            if (database != null && openCount.decrementAndGet() == 0) {
                if (closeFuture != null) {
                    closeFuture.cancel(false);
                }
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
        } catch (Throwable ignored) {

        }
    }

    /**
     * Locks the helper so the close cannot run between a caller's getWritableDatabase and its use
     * of the count. After a close, the next getWritableDatabase opens the database again.
     */
    class CloseTask implements Runnable {
        @Override
        public void run() {
            synchronized (DatabaseHelper.this) {
                if (database != null && openCount.get() == 0  && database != null) {
                    database.close();
                    database = null;
                }
            }
        }
    }
}
