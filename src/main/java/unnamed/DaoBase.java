package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * One SQLite database per {@link LabelProvider}: its label is the file name, its priority the
 * schema version, and each of its supported types (built with their (Context) constructor)
 * creates and upgrades its own table.
 */
public final class DaoBase {
    /** A table of a database: created with the database, and upgraded with it. */
    public interface FilterHandler {
        void createTable(SQLiteDatabase db);

        void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);
    }

    private static final Map<String, Helper> helpers = new HashMap<>();

    private DaoBase() {
    }

    public static synchronized SQLiteOpenHelper getHelper(Context context, LabelProvider provider) {
        String name = provider.getLabel(context);
        Helper helper = helpers.get(name);
        if (helper == null) {
            helper = new Helper(context.getApplicationContext() != null ? context.getApplicationContext() : context,
                    name, provider);
            helpers.put(name, helper);
        }
        return helper;
    }

    private static final class Helper extends SQLiteOpenHelper {
        private final Context context;
        private final LabelProvider provider;

        Helper(Context context, String name, LabelProvider provider) {
            super(context, name, null, provider.getPriority());
            this.context = context;
            this.provider = provider;
        }

        private FilterHandler create(Class<? extends FilterHandler> type) {
            try {
                return type.getConstructor(Context.class).newInstance(context);
            } catch (Exception e) {
                throw new IllegalStateException("cannot create table handler " + type.getName(), e);
            }
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            for (Class<? extends FilterHandler> type : provider.getSupportedTypes()) {
                create(type).createTable(db);
            }
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            for (Class<? extends FilterHandler> type : provider.getSupportedTypes()) {
                create(type).onUpgrade(db, oldVersion, newVersion);
            }
        }
    }
}
