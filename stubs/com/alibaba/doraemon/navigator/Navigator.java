// Stand-in for the Doraemon Navigator (not published): Navigator.from(context).to(url, rewriter) opens
// the activity of this app whose manifest intent-filter (ACTION_VIEW) matches the URL, found through
// PackageManager.queryIntentActivities.
package com.alibaba.doraemon.navigator;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.DoraemonLog;

import java.util.List;

public class Navigator {
    public static final String NAVIGATOR_ARTIFACT = "NAVIGATOR";
    private static final String TAG = "Navigator";

    private static volatile Authenticator sAuthenticator;

    private final Context context;

    public Navigator() {
        this(null);
    }

    private Navigator(Context context) {
        this.context = context;
    }

    public Navigator from(Context context) {
        return new Navigator(context);
    }

    public void setLoginProcesser(Authenticator authenticator) {
        sAuthenticator = authenticator;
    }

    public boolean to(String url) {
        return to(url, null);
    }

    public boolean to(String url, IntentRewriter rewriter) {
        return to(url, null, rewriter);
    }

    /**
     * Opens the page for url among the activities of packageName (this app when null); false when
     * nothing serves it or the rewriter cancelled.
     */
    public boolean to(String url, String packageName, IntentRewriter rewriter) {
        Context ctx = context != null ? context : Doraemon.getContext();
        if (ctx == null || TextUtils.isEmpty(url)) {
            return false;
        }
        Authenticator auth = sAuthenticator;
        if (auth != null && !auth.isLogin()) {
            auth.login(ctx);
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.setPackage(packageName != null ? packageName : ctx.getPackageName());
        ActivityInfo target = resolve(ctx, intent);
        if (target != null) {
            intent.setClassName(target.packageName, target.name);
        }
        if (rewriter != null) {
            intent = rewriter.onIntentRewrite(intent);
            if (intent == null) {
                return false;
            }
        }
        if (intent.getComponent() == null) {
            DoraemonLog.outLogError(TAG, "no page for " + url);
            return false;
        }
        if (!(ctx instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            ctx.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            DoraemonLog.outLogError(TAG, "no page for " + url + ": " + e.getMessage());
            return false;
        }
    }

    private static ActivityInfo resolve(Context ctx, Intent intent) {
        List<ResolveInfo> infos = ctx.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        if (infos == null || infos.isEmpty()) {
            infos = ctx.getPackageManager().queryIntentActivities(intent, 0);
        }
        return infos == null || infos.isEmpty() ? null : infos.get(0).activityInfo;
    }
}
