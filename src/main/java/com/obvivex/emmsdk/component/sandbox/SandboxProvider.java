/*
 * Serves sandbox app configuration through a content provider under an authority built from a
 * package name. The query method forwards a package-name lookup to the app config provider and
 * hands back its cursor. The update method clears the clearAppData flag in the stored
 * configuration JSON of a container app. Insert, delete and getType do nothing. setAuthority must
 * be called before the first request, because the URI matcher is built only once, from the
 * authority value at that moment.
 */
package com.obvivex.emmsdk.component.sandbox;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.obvivex.emmsdk.base.model.AppConfigModel;

import unnamed.AppConfigUtil;
import unnamed.AppContextHolder;
import unnamed.Logger8;
import unnamed.ProviderUris;

/**
 * 提供沙箱配置查询
 */
public class SandboxProvider extends ContentProvider {
    public static String authority = "";

    /**
     * For example, "com.example" gives "com.example.uem.sandbox.provider.config". Calling this
     * after the matcher has been built does not change which URIs match.
     */
    public static void setAuthority(String pck) {
        SandboxProvider.authority = pck + ".uem.sandbox.provider.config";
    }

    private static final int APPCONFIG_MATCH_CODE = 13;
    private static final int APPCONFIG_MATCH_CODES = 14;

    private static UriMatcher uriMatcher;

    private static int matchUri(Uri uri) {
        if (uriMatcher == null) {
            uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
            uriMatcher.addURI(authority, "appconfig", APPCONFIG_MATCH_CODE);
            // "appconfig" matches the bare path, and "appconfig/#" matches that path followed by
            // one numeric segment. Both codes are then handled the same way.
            uriMatcher.addURI(authority, "appconfig/#", APPCONFIG_MATCH_CODES);
        }
        return uriMatcher.match(uri);
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int flag = matchUri(uri);
        // The package name is taken from the first selection argument, and the selection string is
        // ignored. Null arguments give a null package name.
        String pkgName = selectionArgs!=null?selectionArgs[0]:null;
        Logger8.debug("SandboxProvider", "===update===pkgName: " + pkgName);

        AppConfigModel appConfigModel;
        String appConfigJson;
        switch (flag) {
            case APPCONFIG_MATCH_CODE:
            case APPCONFIG_MATCH_CODES:
                // 获取所请求的应用的信息
                appConfigModel = AppConfigUtil.getAppConfig(AppContextHolder.getContext(), pkgName);
                appConfigJson = AppConfigUtil.getAppConfigJson(AppContextHolder.getContext(), pkgName);

                if (!TextUtils.isEmpty(appConfigJson) && appConfigJson.contains("uemContainerConfig")) {
                    // 将 clearAppData 改为 0
                    appConfigJson = appConfigJson.replace("\"clearAppData\":1", "\"clearAppData\":0");
                    Logger8.debug("SandboxProvider", "update over:" + appConfigJson);
                    AppConfigUtil.saveAppConfig(AppContextHolder.getContext(), appConfigModel.getAppId(), pkgName, appConfigJson);
                }
                break;
        }
        // The result is always 0, whether or not anything was saved.
        return 0;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        int flag = matchUri(uri);

        Cursor customcursor = null;
        switch (flag) {
            case APPCONFIG_MATCH_CODE:
            case APPCONFIG_MATCH_CODES:
                // 获取所请求的应用的信息
                if (getContext() != null) {
                    // Only the APP_ID and CONFIG columns are asked for, filtered by PKG_NAME, with
                    // the caller's selection arguments passed straight through. The caller's
                    // projection, selection and sortOrder are not used.
                    Cursor cursor = getContext().getContentResolver().query(
                            ProviderUris.APP_CONFIG_URI,
                            new String[]{
                                    "APP_ID",
                                    "CONFIG"
                            },
                            "PKG_NAME=?",
                            selectionArgs,
                            null);
                    if (cursor != null) {
                        Logger8.debug("SandboxProvider", "com.nq.sandbox.config:" + cursor.toString());
                        customcursor = cursor;
                    }
                }
                break;
        }

        // Unmatched URIs and a missing context both give null. Otherwise the caller receives the
        // forwarded cursor and is responsible for closing it.
        return customcursor;
    }

}
