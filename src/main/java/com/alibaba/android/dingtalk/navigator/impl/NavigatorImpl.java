/*
 * Implements the NavigatorInterface operations by delegating each one. Home-page settings are
 * stored in and read back from the HomeConfig singleton. URL navigation is forwarded to UrlUtils
 * and the web view page to LightAppRuntimeReverseInterface. Home and file-picker navigation go
 * through the Navigator artifact fetched from Doraemon under "NAVIGATOR", each with an
 * IntentRewriter that adjusts the intent built for the target. setHomeActivitySchemeUri must be
 * called with a non-empty URI before nav2HomePage can do anything.
 */
package com.alibaba.android.dingtalk.navigator.impl;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.android.dingtalk.navigator.NavigatorInterface;
import com.alibaba.android.dingtalk.navigator.utils.UrlUtils;
import com.alibaba.dingtalk.runtimebase.LightAppRuntimeReverseInterface;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.navigator.IntentRewriter;
import com.alibaba.doraemon.navigator.Navigator;

import org.jetbrains.annotations.NotNull;

import unnamed.HomeConfig;

public class NavigatorImpl extends NavigatorInterface {
    private static final String TAG = "Navigator";

    @Override
    public void init(Application app) {

    }

    @Override
    public void setHomeActivityName(@NotNull String name) {
        HomeConfig.getInstance().setActivityName(name);
    }

    @Override
    public void setHomeActivitySchemeUri(@NotNull String schemeUri) {
        HomeConfig.getInstance().setSchemeUri(schemeUri);
    }

    @NotNull
    @Override
    public String getHomeActivitySchemeUri() {
        return HomeConfig.getInstance().getSchemeUri();
    }

    /**
     * Navigates to the stored home scheme URI inside this app's own package. The rewriter copies
     * extras into the intent and then sets FLAG_ACTIVITY_CLEAR_TOP. Because this uses setFlags
     * rather than addFlags, any flags set earlier are replaced. When the home activity is already
     * in the task, the activities above it are finished instead of a new instance being stacked on
     * top.
     */
    @Override
    public void nav2HomePage(@NotNull final Activity activity, @NotNull final Bundle extras) {
        // A null or empty URI leaves no target, so the call only logs an error and returns without
        // starting anything.
        if (TextUtils.isEmpty(HomeConfig.getInstance().getSchemeUri())) {
            Log.e(TAG, "home scheme uri is null!");
            return;
        }

        ((Navigator) Doraemon.getArtifact("NAVIGATOR"))
            .from(activity).to(HomeConfig.getInstance().getSchemeUri(), activity.getPackageName(), new IntentRewriter() {
                @Override
                public Intent onIntentRewrite(Intent intent) {
                    if (extras != null) {
                        intent.putExtras(extras);
                    }
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    return intent;
                }
            });
    }

    /**
     * The three URL methods pass their arguments unchanged to UrlUtils and return whatever it
     * returns: an int here, nothing for openUri, and a boolean for dispatchUrl.
     */
    @Override
    public int navigateFromUrl(@NotNull Activity activity, @NotNull Uri url, @NotNull Intent extras) {
        return UrlUtils.navigateToUri(activity, url, extras);
    }

    @Override
    public void navigateFromUrlInternally(@NotNull Activity activity, @NotNull Uri url, @NotNull Bundle extras) {
        UrlUtils.openUri(activity, url, extras);
    }

    @Override
    public boolean navigateToNativeFromUrlIfMatch(@NotNull Activity activity, @NotNull Uri url, @NotNull Intent extras) {
        return UrlUtils.dispatchUrl(activity, url, extras);
    }

    @Override
    public void nav2WebViewPage(@NotNull Activity activity, @NotNull Bundle extras) {
        // Hands the activity and the extras to navToCommonWebView of the runtime's registered
        // interface implementation.
        LightAppRuntimeReverseInterface.getInterfaceImpl().navToCommonWebView(activity, extras);
    }
    
    /**
     * Opens a fixed file-picker web URL through the Navigator, targeting pkgName rather than this
     * app's package. targetAction is passed under the "completed_back_to_target_action" extra and
     * maxSelection under the "choose_files_maxsize" extra.
     */
    @Override
    public void nav2FilePage(@NotNull Activity activity, @NotNull final String pkgName, @NotNull final String targetAction, final int maxSelection) {
        ((Navigator)Doraemon.getArtifact("NAVIGATOR")).from(activity).to("https://qr.example/common/filepicker.html", pkgName, new IntentRewriter() {

            @Override
            public Intent onIntentRewrite(Intent intent) {
                intent.putExtra("completed_back_to_target_action", targetAction);
                intent.putExtra("choose_files_maxsize", maxSelection);
                return intent;
            }
        });
    }
}
