/*
 * Routes content URIs for the MDM database to SQLite tables, runs insert, query, update and delete
 * on them, and notifies content observers of changes. registerUris fills the static UriMatcher.
 * Each operation then turns the matched code n into TABLE_NAMES[n-1], so a collection path and its
 * "/#" item path share one table name: even indexes are whole tables, and odd indexes are single
 * rows whose id comes from the path. Every operation takes the same fair write lock and opens the
 * database through the helper created in onCreate. Each one catches its own exceptions, logs them
 * and returns null or 0. Changes to the sp_keys entries, indexes 28 and 29, are not sent to
 * observers.
 */
package com.obvivex.emmsdk.base.db;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.provider.BaseColumns;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import java.util.HashSet;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import unnamed.Logger8;
import unnamed.PolicyDbHelper;
import unnamed.ProviderUris;

/**
 * Content provider over the tables of the MDM database.
 * <p>
 * Every query/insert/update/delete runs under the same write lock.
 */
public class MDMProvider extends ContentProvider {

    private final static String TAG = MDMProvider.class.getSimpleName();

    private SQLiteOpenHelper dbHelper;
    /**
     * Fair lock (constructor argument true), so waiting threads get it roughly in arrival order.
     * Only its write side is used, so no two operations on this provider instance overlap, queries
     * included.
     */
    private ReentrantReadWriteLock lock = new ReentrantReadWriteLock(true);
    // Table indexes whose changes are not notified to observers
    private static HashSet<Integer> silentIds = new HashSet<Integer>();

    static {
        // Index 28 is the sp_keys table (match code 29) and 29 is its single-row form (code 30).
        // The set is checked against mappingTable, not against the match code.
        silentIds.add(28);
        silentIds.add(29);
    }

    /**
     * Routes paths under ProviderUris.AUTHORITY to the codes below. It holds no routes until
     * registerUris is called, and until then every match returns NO_MATCH.
     */
    private static final UriMatcher URI_MATCHER;
    /**
     * Indexed by match code minus one, so each name appears twice: index 2k serves collection code
     * 2k+1 and index 2k+1 serves item code 2k+2. For example, code 5 (vpnlist) and code 6
     * (vpnlist/#) both give VPN_LIST, so a new table needs both entries appended in code order.
     */
    private static final String[] TABLE_NAMES;

    // Used for the UriMatcher
    private static final int POLICY_HISTORY = 1;
    private static final int POLICY_HISTORY_ID = 2;
    private static final int POLICY_INFO = 3;
    private static final int POLICY_INFO_ID = 4;
    private static final int VPN_INFO = 5;
    private static final int VPN_INFO_ID = 6;
    private static final int POLICY_RULE = 15;
    private static final int POLICY_RULE_ID = 16;
    private static final int TRAFFIC_EVENT = 17;
    private static final int TRAFFIC_EVENT_ID = 18;
    private static final int REPLAY_INFO = 21;
    private static final int REPLAY_INFO_ID = 22;
    private static final int REQUEST_FAIL_HISTORY = 23;
    private static final int REQUEST_FAIL_HISTORY_ID = 24;
    /**
     * Path of the sp_keys routes. Its codes 29 and 30 are declared out of numeric order but still
     * map to TABLE_NAMES[28] and [29].
     */
    private static final String SP_KEYS = "spkeys";
    private static final int SP_KEYS_DATA = 29;
    private static final int SP_KEYS_DATA_ID = 30;
    private static final int UU_KEYWORD_RECORD = 25;
    private static final int UU_KEYWORD_RECORD_ID = 26;
    private static final int TRAFFIC = 27;
    private static final int TRAFFIC_ID = 28;
    private static final int APP_POLICY = 31;
    private static final int APP_POLICY_ID = 32;
    private static final int CHAT_AUDIT = 33;
    private static final int CHAT_AUDIT_ID = 34;
    private static final int WEB_APP = 35;
    private static final int WEB_APP_ID = 36;
    private static final int MEDIA_DATA = 37;
    private static final int MEDIA_DATA_ID = 38;
    private static final int APP_VIOLATION_CONFIG = 39;
    private static final int APP_VIOLATION_CONFIG_ID = 40;

    /**
     * Has no table name: 99 - 1 = 98 is past the 40 names, so mappingTable becomes -1. Only query
     * serves it, by reading another provider.
     */
    private final static int LOCALAPP = 99;

    static {
        URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
        TABLE_NAMES = new String[]{"POLICY_HISTORY", "POLICY_HISTORY",
                "POLICY_INFO", "POLICY_INFO", "VPN_LIST", "VPN_LIST",
                "CERT_HISTORY", "CERT_HISTORY", "SAFE_LAUNCHER_SET",
                "SAFE_LAUNCHER_SET", "SAFE_LAUNCHER_APP", "SAFE_LAUNCHER_APP",
                "APP_CONFIG", "APP_CONFIG", "POLICY_RULE", "POLICY_RULE",
                "TRAFFIC_EVENT", "TRAFFIC_EVENT", "TRAFFIC_DAILY",
                "TRAFFIC_DAILY", "REPLAY_INFO", "REPLAY_INFO",
                "request_fail_history", "request_fail_history",
                "uu_keyword_record", "uu_keyword_record", "TRAFFIC", "TRAFFIC", "sp_keys", "sp_keys",
                "APP_POLICY","APP_POLICY","chat_audit","chat_audit","WebApp","WebApp",
                "MEDIA_DATA","MEDIA_DATA","APPVIOLATIONCONFIG","APPVIOLATIONCONFIG"};
    }

    /**
     * Registers all the uri paths to the MDM Provider
     */
    public static void registerUris() {
        // Codes must line up with TABLE_NAMES, since code n reads TABLE_NAMES[n-1]. The literal
        // codes 7 to 14, 19 and 20 fill the slots of CERT_HISTORY, SAFE_LAUNCHER_SET,
        // SAFE_LAUNCHER_APP, APP_CONFIG and TRAFFIC_DAILY.
        URI_MATCHER.addURI(ProviderUris.AUTHORITY, "policyhistories", POLICY_HISTORY);
        // The # wildcard matches digits only, so the second path segment later read as the row id
        // is numeric; for example, policyhistories/7 yields 7.
        URI_MATCHER.addURI(ProviderUris.AUTHORITY, "policyhistories/#", POLICY_HISTORY_ID);
        URI_MATCHER.addURI(ProviderUris.AUTHORITY, "policyinfos", POLICY_INFO);
        URI_MATCHER.addURI(ProviderUris.AUTHORITY, "policyinfos/#", POLICY_INFO_ID);
        URI_MATCHER.addURI(ProviderUris.AUTHORITY, "vpnlist", VPN_INFO);
        URI_MATCHER.addURI(ProviderUris.AUTHORITY, "vpnlist/#", VPN_INFO_ID);
        URI_MATCHER.addURI(ProviderUris.AUTHORITY, "cerhistories", 7);
        URI_MATCHER.addURI(ProviderUris.AUTHORITY, "cerhistories/#", 8);
        URI_MATCHER.addURI(ProviderUris.AUTHORITY, "safelauncherset", 9);
        URI_MATCHER.addURI(ProviderUris.AUTHORITY, "safelauncherset/#", 10);
        URI_MATCHER.addURI(ProviderUris.AUTHORITY, "safelauncherapp", 11);
        URI_MATCHER.addURI(ProviderUris.AUTHORITY, "safelauncherapp/#", 12);
        URI_MATCHER.addURI(ProviderUris.AUTHORITY, "appconfig", 13);
        URI_MATCHER.addURI(ProviderUris.AUTHORITY, "appconfig/#", 14);
        URI_MATCHER.addURI(ProviderUris.AUTHORITY, "policyrule", POLICY_RULE);
        URI_MATCHER.addURI(ProviderUris.AUTHORITY, "policyrule/#", POLICY_RULE_ID);
        URI_MATCHER.addURI(ProviderUris.AUTHORITY, "trafficEvent", TRAFFIC_EVENT);
        URI_MATCHER.addURI(ProviderUris.AUTHORITY, "trafficEvent/#", TRAFFIC_EVENT_ID);
        URI_MATCHER.addURI(ProviderUris.AUTHORITY, "trafficDaily", 19);
        URI_MATCHER.addURI(ProviderUris.AUTHORITY, "trafficDaily/#", 20);
        URI_MATCHER.addURI(ProviderUris.AUTHORITY, "replayInfo", REPLAY_INFO);
        URI_MATCHER.addURI(ProviderUris.AUTHORITY, "replayInfo/#", REPLAY_INFO_ID);
        URI_MATCHER.addURI(ProviderUris.AUTHORITY, "requestFail", REQUEST_FAIL_HISTORY);
        URI_MATCHER.addURI(ProviderUris.AUTHORITY, "requestFail/#", REQUEST_FAIL_HISTORY_ID);
        URI_MATCHER.addURI(ProviderUris.AUTHORITY, SP_KEYS, SP_KEYS_DATA);
        URI_MATCHER.addURI(ProviderUris.AUTHORITY, SP_KEYS + "/#", SP_KEYS_DATA_ID);
        URI_MATCHER.addURI(ProviderUris.AUTHORITY, "uuKeywordRecord", UU_KEYWORD_RECORD);
        URI_MATCHER.addURI(ProviderUris.AUTHORITY, "uuKeywordRecord/#", UU_KEYWORD_RECORD_ID);
        URI_MATCHER.addURI(ProviderUris.AUTHORITY, "traffic", TRAFFIC);
        URI_MATCHER.addURI(ProviderUris.AUTHORITY, "traffic/#", TRAFFIC_ID);
        URI_MATCHER.addURI(ProviderUris.AUTHORITY, "appPolicy", APP_POLICY);
        URI_MATCHER.addURI(ProviderUris.AUTHORITY, "appPolicy/#", APP_POLICY_ID);
        URI_MATCHER.addURI(ProviderUris.AUTHORITY, "chatAudit", CHAT_AUDIT);
        URI_MATCHER.addURI(ProviderUris.AUTHORITY, "chatAudit/#", CHAT_AUDIT_ID);
        URI_MATCHER.addURI(ProviderUris.AUTHORITY, "webApp", WEB_APP);
        URI_MATCHER.addURI(ProviderUris.AUTHORITY, "webApp/#", WEB_APP_ID);
        URI_MATCHER.addURI(ProviderUris.AUTHORITY, "mediaData", MEDIA_DATA);
        URI_MATCHER.addURI(ProviderUris.AUTHORITY, "mediaData/#", MEDIA_DATA_ID);
        URI_MATCHER.addURI(ProviderUris.AUTHORITY, "appviolationconfig", APP_VIOLATION_CONFIG);
        URI_MATCHER.addURI(ProviderUris.AUTHORITY, "appviolationconfig/#", APP_VIOLATION_CONFIG_ID);

        // Registered without a table name. query answers it from ProviderUris.APP_CONTENT_URI,
        // while insert returns null for it and delete and update return 0.
        URI_MATCHER.addURI(ProviderUris.AUTHORITY, "localapp", LOCALAPP);

    }

    /**
     * Initialize the Helper for the SQLite database
     */
    @Override
    public boolean onCreate() {
        // Only builds the helper; the mdm.db file is opened on the first getWritableDatabase call
        // inside an operation, not here.
        dbHelper = new PolicyDbHelper(getContext(), "mdm.db", null,
                22);
        return true;
    }

    @Override
    public String getType(@NonNull Uri uri) {
        // No MIME type is reported for any URI.
        return null;
    }

    @Override
    public Uri insert(@NonNull Uri uri, ContentValues values) {
        Uri insertedUri = null;
        // The lock is taken before the try, so the unlock in finally only runs once the lock is
        // held.
        lock.writeLock().lock();
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            int match = URI_MATCHER.match(uri);
            // Code n selects TABLE_NAMES[n-1]; LOCALAPP's 99 gives 98, which fails the bound, so
            // the index is -1.
            int mappingTable = (match - 1 < TABLE_NAMES.length ? match - 1
                    : -1);
            // LOCALAPP has no table to write to, so the insert stops here with a warning and null.
            if (mappingTable == -1) {
                Logger8.warn(TAG,
                        "insert db row error mapping:"
                                + uri);
                return null;
            }
            // For an item URI the path id is not used; the appended id is the one SQLite returns.
            // For example, policyinfos plus new row 12 gives policyinfos/12.
            long id = db.insert(TABLE_NAMES[mappingTable], null, values);
            // SQLiteDatabase.insert returns -1 on failure. This check also treats 0 as failure,
            // and both fall through to the final warning and null.
            if (id > 0) {
                insertedUri = ContentUris.withAppendedId(uri, id);
                // notify listener
                if (getContext() != null
                        && getContext().getContentResolver() != null
                        && !silentIds.contains(mappingTable)) {
                    // Observers are told the new row's URI, not the URI that was passed in.
                    getContext().getContentResolver().notifyChange(insertedUri,
                            null);
                }
                return insertedUri;
            }
        } catch (Exception e) {
            // insertedUri is set just before notifying, so when notifyChange throws, the log shows
            // the row URI.
            if (insertedUri != null) {
                uri = insertedUri;
            }
            Logger8.warn(TAG,
                    "insert db row error:" + uri + ",exception:"
                            + e);
        } finally {
            lock.writeLock().unlock();
        }
        // Reached when insert gave an id of 0 or less, or after a caught exception.
        Logger8.warn(TAG, "insert db row error:" + uri);
        return null;
    }

    @Override
    public int delete(@NonNull Uri uri, String selection, String[] selectionArgs) {
        int rowsDeleted = 0;
        lock.writeLock().lock();
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            int match = URI_MATCHER.match(uri);
            int mappingTable = (match - 1 < TABLE_NAMES.length ? match - 1
                    : -1);
            if (mappingTable == -1) {
                // Caught below, so the caller gets 0 rather than an exception.
                throw new IllegalArgumentException("Unknown URI " + uri);
            } else if (mappingTable % 2 > 0) {
                // Item URIs prepend the path id to any caller selection. For example,
                // trafficEvent/5 with "type=?" becomes "_id=5 AND (type=?)", and selectionArgs
                // still bind only the caller's placeholders.
                String idStr = uri.getPathSegments().get(1);
                String selectionTest = TextUtils.isEmpty(selection) ? "" : " AND ("
                        + selection + ")";
                selection = BaseColumns._ID + "=" + idStr + selectionTest;
            }
            // With a null selection on a collection URI, every row of the table is deleted.
            rowsDeleted = db.delete(TABLE_NAMES[mappingTable], selection,
                    selectionArgs);
            // notify listener
            if (getContext() != null && getContext().getContentResolver() != null
                    && !silentIds.contains(mappingTable)) {
                // Notifies on the URI as given, even when no row was removed.
                getContext().getContentResolver().notifyChange(uri, null);
            }
        } catch (Exception e) {
            Logger8.error(TAG, "exception while delete row:" + uri + ",exception:" + e);
            return 0;
        } finally {
            lock.writeLock().unlock();
        }
        return rowsDeleted;
    }

    @Override
    public Cursor query(@NonNull Uri uri, String[] projection, String selection,
                        String[] selectionArgs, String sortOrder) {
        Cursor cursor = null;
        lock.writeLock().lock();
        try {
            SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();

            // Set the table
            int match = URI_MATCHER.match(uri);
            int mappingTable = (match - 1 < TABLE_NAMES.length ? match - 1
                    : -1);
            if (mappingTable == -1) {
                if (match != LOCALAPP) {
                    throw new IllegalArgumentException("Unknown URI " + uri);
                }
                // localapp is answered from ProviderUris.APP_CONTENT_URI with only APP_ID and
                // PKG_NAME. The caller's projection, selection and sort order are ignored, and the
                // nested query runs while this provider's write lock is held.
                ContentResolver resolver = getContext().getContentResolver();
                cursor = resolver.query(ProviderUris.APP_CONTENT_URI, new String[]{"APP_ID", "PKG_NAME"}, null, null, null);
                if (cursor != null) {
                    cursor.moveToPrevious();
                }
                return cursor;
            }
            // For item URIs, appendWhere adds _id=<path id> and the builder ANDs it with the
            // caller's selection. For example, policyrule/3 with "enabled=1" reads rows where
            // _id=3 AND enabled=1.
            if (mappingTable % 2 == 1) {
                // Adding the ID to the original query
                String idStr = uri.getPathSegments().get(1);
                queryBuilder.appendWhere(BaseColumns._ID + "=" + idStr);
            }
            queryBuilder.setTables(TABLE_NAMES[mappingTable]);
            // Make the query and set the notification URI
            String orderBy = TextUtils.isEmpty(sortOrder) ? "_id ASC" : sortOrder;
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            // Without a caller sort order, rows come back by _id ascending.
            cursor = queryBuilder.query(db, projection, selection,
                    selectionArgs, null, null, orderBy);
            if (getContext() != null && getContext().getContentResolver() != null
                    && !silentIds.contains(mappingTable)) {
                // Ties the cursor to this URI, so later notifyChange calls from insert, update or
                // delete reach its observers. sp_keys cursors get no such URI.
                cursor.setNotificationUri(getContext().getContentResolver(), uri);
            }
        } catch (Exception e) {
            Logger8.error(TAG, "exception while query row:" + uri + ",exception:" + e);
            return null;
        } finally {
            lock.writeLock().unlock();
        }
        return cursor;
    }

    @Override
    public int update(@NonNull Uri uri, ContentValues values, String selection,
                      String[] selectionArgs) {
        int rowsUpdated = 0;
        lock.writeLock().lock();
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            int match = URI_MATCHER.match(uri);
            int mappingTable = (match - 1 < TABLE_NAMES.length ? match - 1
                    : -1);
            if (mappingTable == -1) {
                throw new IllegalArgumentException("Unknown URI " + uri);
            } else if (mappingTable % 2 > 0) {
                // Item URIs get the same "_id=<id> AND (selection)" rewrite as delete; for
                // example, webApp/8 with a null selection becomes "_id=8".
                String idStr = uri.getPathSegments().get(1);
                String selectionTest = TextUtils.isEmpty(selection) ? "" : " AND ("
                        + selection + ")";
                selection = BaseColumns._ID + "=" + idStr + selectionTest;
            }
            // values replace the named columns in every matched row. A collection URI with a null
            // selection updates the whole table.
            rowsUpdated = db.update(TABLE_NAMES[mappingTable], values,
                    selection, selectionArgs);
            // notify listener
            if (getContext() != null && getContext().getContentResolver() != null
                    && !silentIds.contains(mappingTable))
                getContext().getContentResolver().notifyChange(uri, null);
        } catch (Exception e) {
            // Errors, including the rejected LOCALAPP mapping above, are logged and reported as 0
            // rows.
            Logger8.error(TAG, "exception while update uri:" + e + ",uri:" + uri);
            return 0;
        } finally {
            lock.writeLock().unlock();
        }
        return rowsUpdated;
    }
}
