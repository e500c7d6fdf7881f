/*
 * Content provider that lets other processes read and write this app's SharedPreferences through
 * call; query, insert, update, delete and getType all throw. arg names the preference file, method
 * selects get, contains, apply or commit, and extras carry bundles built by RemoteSpCommand.
 * Writes arrive as a list of command bundles that are replayed on one editor. Reads reuse the
 * request bundle, replacing the default in key_value with the stored value. initAuthority must run
 * before authority or contentUri is read, because both stay null until then.
 */
package com.alibaba.android.dingtalkbase.bizframework.content;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import unnamed.DingtalkBase;

public class SharedPreferencesProvider extends ContentProvider {

    public static String authority;
    public static Uri contentUri;

    public static void initAuthority() {
        authority = DingtalkBase.getInstance().getApplication().getPackageName() + ".preference";
        contentUri = Uri.parse("content://" + authority);
    }

    @Override
    public boolean onCreate() {
        // Nothing to set up, because preferences are opened on each call.
        return true;
    }

    @Nullable
    @Override
    public Cursor query(@NonNull Uri uri, @Nullable String[] projection, @Nullable String
            selection, @Nullable String[] selectionArgs, @Nullable String sortOrder) {
        throw new UnsupportedOperationException();
    }

    @Nullable
    @Override
    public String getType(@NonNull Uri uri) {
        throw new UnsupportedOperationException();
    }

    @Nullable
    @Override
    public Uri insert(@NonNull Uri uri, @Nullable ContentValues values) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int delete(@NonNull Uri uri, @Nullable String selection, @Nullable
    String[] selectionArgs) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int update(@NonNull Uri uri, @Nullable ContentValues
            values, @Nullable String selection, @Nullable String[] selectionArgs) {
        throw new UnsupportedOperationException();
    }

    @Nullable
    @Override
    public Bundle call(@NonNull String method, @Nullable String arg, @Nullable Bundle
            extras) {
        // Both a bundle and a preference file name are required; if either is missing, the call
        // throws.
        if(extras == null || TextUtils.isEmpty(arg)) {
            throw new IllegalArgumentException();
        }
        Bundle retBundle = extras;
        // MODE_PRIVATE opens or creates the named file in this app's own storage.
        SharedPreferences sharedPreferences = getContext().getSharedPreferences(arg, Context
                .MODE_PRIVATE);

        if("method_get".equals(method)) {
            retBundle = getValues(sharedPreferences, extras);
        } else if("method_apply".equals(method) || "method_commit".equals(method)) {
            ArrayList<Bundle> bundleList = extras.getParcelableArrayList("key_value");
            // Commit writes synchronously and apply asynchronously; the default super.call returns
            // null, so callers get no result for writes.
            applyBundles(sharedPreferences, bundleList, "method_commit".equals(method));
            retBundle = super.call(method, arg, extras);
        } else if("method_contains".equals(method)) {
            String key = extras.getString("key_value_key");
            boolean contains = sharedPreferences.contains(key);
            // The answer goes back in the request bundle itself, under key_value.
            retBundle.putBoolean("key_value", contains);
        } else {
            // Unrecognised method names fall through to the default implementation, which returns
            // null.
            retBundle = super.call(method, arg, extras);
        }

        return retBundle;
    }

    private void applyBundles(SharedPreferences sharedPreferences, ArrayList<Bundle> bundleList, boolean isCommit) {
        // A write that lacks the key_value list is rejected before any edit is made.
        if(bundleList == null) {
            throw new IllegalArgumentException();
        }
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // Commands are replayed in list order on a single editor and saved once at the end, so the
        // batch lands together; the editor still performs a clear before the batch's puts,
        // whatever their order.
        for(Bundle bundle : bundleList) {
            RemoteSpCommand.Command command = RemoteSpCommand.Command.valueOf(bundle.getInt
                    ("key_command"));
            // GET, CONTAINS, EDITOR_APPLY and EDITOR_COMMIT entries are ignored here.
            switch (command) {
                case EDITOR_REMOVE:
                    String key = bundle.getString("key_value_key");
                    editor.remove(key);
                    break;
                case EDITOR_PUT:
                    putValue(editor, bundle);
                    break;
                case EDITOR_CLEAR:
                    editor.clear();
                    break;
                default:
                    break;
            }
        }
        if(isCommit) {
            editor.commit();
        } else {
            editor.apply();
        }
    }


    private void putValue(SharedPreferences.Editor editor, Bundle bundle) {
        String key = bundle.getString("key_value_key");
        RemoteSpCommand.ValueType valueType = RemoteSpCommand.ValueType.valueOf(bundle.getInt
                ("key_value_type"));
        // The value is read with the type given in key_value_type; if the stored type differs, the
        // Bundle getter returns its default of 0, false or null.
        switch (valueType) {
            case TYPE_STRING:
                String str = bundle.getString("key_value");
                editor.putString(key, str);
                break;
            case TYPE_INTEGER:
                int putValue = bundle.getInt("key_value");
                editor.putInt(key, putValue);
                break;
            case TYPE_BOOLEAN:
                boolean putValue1 = bundle.getBoolean("key_value");
                editor.putBoolean(key, putValue1);
                break;
            case TYPE_FLOAT:
                float putValue2 = bundle.getFloat("key_value");
                editor.putFloat(key, putValue2);
                break;
            case TYPE_LONG:
                long putValue3 = bundle.getLong("key_value");
                editor.putLong(key, putValue3);
                break;
            case TYPE_STRING_SET:
                ArrayList<String> putValueList = bundle.getStringArrayList("key_value");
                // The list from RemoteSpCommand becomes a HashSet again, losing its order; a null
                // list is passed on as a null set.
                editor.putStringSet(key, putValueList == null ? null : new HashSet<>(putValueList));
                break;
            default:
                throw new IllegalArgumentException("Unknown value type");
        }
    }

    private Bundle getValues(SharedPreferences sharedPreferences, @Nullable Bundle extras) {
        // Uses the same decoding as putValue; extras cannot be null here because call rejects a
        // null bundle first.
        RemoteSpCommand.ValueType valueType = RemoteSpCommand.ValueType.valueOf(extras.getInt("key_value_type"));
        String key = extras.getString("key_value_key");
        switch (valueType) {
            case TYPE_STRING:
                // The caller's key_value serves as the default when the key is absent and is then
                // overwritten with the result; for example, a TYPE_INTEGER request with key_value
                // 7 for a missing key returns 7.
                String getValue = sharedPreferences.getString(key, extras.getString("key_value"));
                extras.putString("key_value", getValue);
                break;
            case TYPE_INTEGER:
                int getValue1 = sharedPreferences.getInt(key, extras.getInt("key_value"));
                extras.putInt("key_value", getValue1);
                break;
            case TYPE_BOOLEAN:
                boolean getValue2 = sharedPreferences.getBoolean(key, extras.getBoolean("key_value"));
                extras.putBoolean("key_value", getValue2);
                break;
            case TYPE_FLOAT:
                float getValue3 = sharedPreferences.getFloat(key, extras.getFloat("key_value"));
                extras.putFloat("key_value", getValue3);
                break;
            case TYPE_LONG:
                long getValue4 = sharedPreferences.getLong(key, extras.getLong("key_value"));
                extras.putLong("key_value", getValue4);
                break;
            case TYPE_STRING_SET:
                ArrayList<String> defValue = extras.getStringArrayList("key_value");
                Set<String> getValues = sharedPreferences.getStringSet(key, defValue == null ? null : new HashSet<>(defValue));
                extras.putStringArrayList("key_value", getValues == null ? null : new ArrayList<>(getValues));
                break;
            default:
                throw new IllegalArgumentException("Unknown value type");
        }
        return extras;
    }
}
