/*
 * Base activity that gives subclasses shared behaviour. attachBaseContext wraps the context in the
 * app locale. onCreate applies the saved font scale and the locale, then schedules a
 * necessary-permission check. Page enter and leave statistics fire from onResume and onPause while
 * trackPage is true, and onResume also forces portrait once when the static needPortraitReset flag
 * is set. A loading dialog can be shown now, after a delay, or retried until the window is
 * attached. Every pending show shares one token, so dismissLoading and onDestroy cancel them
 * together. Touch dispatch and activity starts catch exceptions, rethrowing them only in
 * non-release or debug mode respectively.
 */
package com.alibaba.android.dingtalkbase;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.ActionBar;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.MotionEvent;

import com.alibaba.android.dingtalkbase.widgets.dialog.DDProgressDialog;
import com.alibaba.android.dingtalkui.activity.BaseUIActivity;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.impl.statistics.ut.DoraemonUT;
import com.alibaba.doraemon.statistics.Statistics;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import unnamed.DingtalkBase;
import unnamed.FeatureConfig;
import unnamed.LogUtils;
import unnamed.MainHandler2;
import unnamed.MemoryLeakFixer;
import unnamed.NecessaryPermissionsManager;
import unnamed.OrientationHelper;
import unnamed.PreferenceUtils2;
import unnamed.RegisterCompat;
import unnamed.ResourceIds14;
import unnamed.ThemeStyleProvider;
import unnamed.TextHelper;
import unnamed.ToastUtils5;
import unnamed.TraceLogger2;

public class DingtalkBaseActivity extends BaseUIActivity {
    public ActionBar actionBar;
    protected DDProgressDialog progressDialog = null;
    private ThemeStyleProvider loadingDialogTheme = null;
    private static final String simpleClassName = DingtalkBaseActivity.class.getSimpleName();
    private Runnable delayedCheckTask;
    protected boolean trackPage = true;
    /**
     * Starts true so isDestroyed reports destroyed until onCreate has run; onDestroy sets it back.
     */
    private boolean destroyed = true;
    private boolean attachedToWindow = false;
    /**
     * Untyped key/value store for this instance; getValue casts without checking, so a wrong type
     * fails at the caller's assignment.
     */
    private Map<String, Object> valueStore = new HashMap<String, Object>();
    private String pageName = this.getClass().getSimpleName();
    private String pageSpm;
    /**
     * Shared by all instances; resetOrientationIfNeeded clears it the first time an activity
     * resumes with it set.
     */
    private static volatile boolean needPortraitReset = false;

    /**
     * Subclasses return true to keep their own orientation; onStart then skips OrientationHelper
     * and onResume skips the portrait reset.
     */
    public boolean isOrientationFixed() {
        return false;

    }

    public void setLoadingDialogTheme(ThemeStyleProvider loadingDialogTheme) {
        this.loadingDialogTheme = loadingDialogTheme;
    }

    private boolean skipStatistics = false;

    @Override
    @SuppressLint("NewApi")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        destroyed = false;
        // Font scale and locale are applied right after super.onCreate, before a subclass sets its
        // content view, so inflated text picks them up.
        applyFontScale();
        DingtalkBase.getInstance().getDDContext().setLocale();
        syncLocale();
        LogUtils.logError(simpleClassName, getClass().getName());
        // getDelayMillis controls whether and when the permission check runs.
        scheduleDelayedCheck();

        //设置page跳过统计功能
        if (shouldSkipStatistics()) {
            ((Statistics)Doraemon.getArtifact("STATISTICS")).skipPage(this);
        }

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        boolean handled = false;
        try {
            // Outside release mode the failure is rethrown so it surfaces in development; in
            // release it is logged and the event counts as unhandled.
            handled = super.dispatchTouchEvent(event);
        } catch (Throwable t) {
            if (Doraemon.getRunningMode() != Doraemon.MODE_RELEASE) {
                throw t;
            }
            TraceLogger2.logError("dingtalkbase",simpleClassName,TextHelper.concat("dispatchTouchEvent error=",t.getMessage()));
        }
        return handled;
    }



    @Override
    protected void onStart() {
        // Orientation is applied before super.onStart so it is in place as the activity becomes
        // visible.
        if(!isOrientationFixed()) {
            OrientationHelper.applyOrientation(this);
        }
        super.onStart();
    }

    private void syncLocale() {
        Configuration config = getResources().getConfiguration();
        Locale locale = Locale.getDefault();
        if (config == null) {
            TraceLogger2.logError("dingtalkbase", simpleClassName, TextHelper.concat(getClass().getSimpleName(), " config:null"));
        } else if (locale == null) {
            TraceLogger2.logError("dingtalkbase", simpleClassName, TextHelper.concat(getClass().getSimpleName(), " locale:null"));
        } else {
            TraceLogger2.logError("dingtalkbase", simpleClassName, TextHelper
                    .concat(getClass().getSimpleName(), " locale:", locale.toString(), " config.locale", config.locale == null ? "null" : config.locale.toString()));
            // The application resources are updated only when no locale is set or the language or
            // country differs; for example, a default of zh_CN against a config of en_US triggers
            // the update, while en_US against en_US does not.
            if (config.locale == null || !TextUtils.equals(config.locale.getLanguage(), locale.getLanguage())
                    || !TextUtils.equals(config.locale.getCountry(), locale.getCountry())) {
                config.locale = locale;
                getApplication().getBaseContext().getResources().updateConfiguration(config,
                        getApplication().getBaseContext().getResources().getDisplayMetrics());
            }
        }
    }

    @Override
    public void setContentView(int resourceId) {
        super.setContentView(resourceId);
        // Refreshed after every setContentView so subclasses can use actionBar directly; it is
        // null if the theme has no action bar.
        actionBar = getSupportActionBar();
    }

    private void applyFontScale() {
        final float fontScale = PreferenceUtils2.getFloat(this, "pref_font_scale", 1.0f);
        Configuration config = getResources().getConfiguration();
        // For example, a stored 1.15 against a system 1.0 rewrites the configuration; with nothing
        // stored, the default 1.0 resets any other scale.
        if (config.fontScale != fontScale) {
            config.fontScale = fontScale;
            getResources().updateConfiguration(config, getResources().getDisplayMetrics());
        }
    }

    protected void enableLayoutStable() {//开启 SYSTEM_UI_FLAG_LAYOUT_STABLE
        // The flag is OR-ed into the current visibility so other flags stay set; any exception is
        // ignored and leaves the window unchanged.
        try {
            FeatureConfig featureImpl = DingtalkBase.getInstance().getService();
            if (featureImpl != null && featureImpl.isSystemUiFlagOpen()) {
                if (null != getWindow() && null != getWindow().getDecorView()) {
                    getWindow().getDecorView().setSystemUiVisibility(getWindow().getDecorView().getSystemUiVisibility() | 0x00000100);
                }
            }
        } catch (Exception e){
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }

        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (trackPage) {
            trackPageLeave();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        resetOrientationIfNeeded();
        if (trackPage) {
            trackPageEnter();
        }
    }

    private void resetOrientationIfNeeded() {
        if (needPortraitReset) {
            needPortraitReset = false;
            if(!isOrientationFixed()) {
                int ori = getRequestedOrientation();
                // Only BEHIND or UNSPECIFIED requests are overridden, so an activity that asked
                // for a concrete orientation keeps it; portrait is forced unless both the global
                // and the per-activity pad checks report a pad.
                if (ori == ActivityInfo.SCREEN_ORIENTATION_BEHIND || ori == ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED) {
                    //不是pad，强制回到portrait
                    if (!OrientationHelper.isPad() || !OrientationHelper.isPad(this)) {
                        TraceLogger2.logError("DingtalkBase", simpleClassName, "onResume: enter foreground, set portrait@" + simpleClassName);
                        Log.w("DingtalkBase", " enter fg set orientation portrait");
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    }
                }
            }
        }
    }

    /**
     * 子类可以通过重写这个方法, 发送自己需要的离开埋点
     */
    protected void trackPageLeave() {
        // Extra parameters come from a map under the ut-map extra; an empty map is sent when the
        // extra is absent or is not a Map.
        Bundle b = getIntent().getExtras();
        HashMap<String, String> trackParams = new HashMap<String, String>();
        if (b != null && b.containsKey("ut-map")) {
            Object obj = b.get("ut-map");
            if (obj instanceof Map) {
                try {
                    HashMap<String, String> params = (HashMap<String, String>) obj;
                    trackParams.putAll(params);
                } catch (Exception e) {
                    TraceLogger2.logError("DingtalkBase", simpleClassName, "[DingtalkBaseActivity]trackPageLeave : " + e.getMessage());
                }
            }
        }
        ((Statistics)Doraemon
                .getArtifact("STATISTICS")).leavePage(this, null, trackParams);
    }

    /**
     * 子类可以通过重写这个方法, 发送自己需要的进入埋点
     */
    protected void trackPageEnter() {
        Intent intent = getIntent();
        Bundle b = intent.getExtras();

        // Enter uses the page name and all intent extras, then updates the spm with getUtParams;
        // unless overridden, both getPageSpm and getUtParams return null.
        DoraemonUT.trackPageEnter(this, getPageName(), b);
        DoraemonUT.updatePageSpmCnt(this, getPageSpm(), getUtParams());
    }

    protected String getPageName() {
        return pageName;
    }

    public String getPageSpm() {
        return pageSpm;
    }

    protected boolean shouldSkipStatistics() {
        return skipStatistics;
    }

    /**
     * 供子类重写，来将需要的额外的数据加在埋点上
     */
    @Nullable
    public Map<String, String> getUtParams() {

        return null;
    }

    @Override
    public boolean isDestroyed() {
        // Combines the local flag, isFinishing and, on API 17 and up, the framework's own
        // isDestroyed: all false gives false, any true gives true, and a framework exception falls
        // back to the local result.
        boolean destroyed = this.destroyed || isFinishing();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (!destroyed) {
                try {
                    if (!super.isDestroyed()) {
                        return false;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    return destroyed;
                }
            }
            return true;
        }
        return destroyed;
    }

    @Override
    protected void onDestroy() {
        // Set before super.onDestroy so isDestroyed already answers true during teardown
        // callbacks.
        destroyed = true;
        super.onDestroy();
        RegisterCompat.init();
        MemoryLeakFixer.getInstance().fixAll();
        // Pending loading shows and the permission check are cancelled so they do not run against
        // a destroyed activity.
        MainHandler2.getHandler().removeCallbacksAndMessages(TOKEN_DELAY_SHOW);
        cancelDelayedCheck();
    }

    @Override
    public void onBackPressed() {
        // Back is ignored once the activity is no longer alive, and an exception thrown during
        // back is printed instead of crashing.
        if (ToastUtils5.isAlive(this)) {
            try {
                super.onBackPressed();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        attachedToWindow = true;
    }

    @Override
    public void onDetachedFromWindow() {
        attachedToWindow = false;
        super.onDetachedFromWindow();
    }

    @Override
    public void startActivity(Intent intent) {
        try {
            super.startActivity(intent);
        } catch (Exception e) {
            // Only debug mode rethrows; in other modes a failed start, such as no matching
            // activity, is printed and ignored.
            if (Doraemon.getRunningMode() == Doraemon.MODE_DEBUG) {
                throw e;
            }
            e.printStackTrace();
        }
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        try {
            super.startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            if (Doraemon.getRunningMode() == Doraemon.MODE_DEBUG) {
                throw e;
            }
            e.printStackTrace();
        }
    }

    public boolean isAttached() {
        return attachedToWindow;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    /**
     * show default loading res
     */
    public void showDefaultLoading() {
        showLoadingRes(ResourceIds14.StringIds.loading);
    }

    /**
     * show loading with res id
     */
    public void showLoadingRes(int resId) {
        showLoadingResDelayed(resId, 0);
    }

    /**
     * show loading
     */
    public void showLoadingText(String text) {
        showLoadingTextDelayed(text, 0);
    }

    /**
     * show default loading delayed
     */
    public void showDefaultLoadingDelayed(long delayedMillis) {
        showLoadingResDelayed(ResourceIds14.StringIds.loading, delayedMillis);
    }

    /**
     * Every delayed show of this page is posted with this token, so a single
     * removeCallbacksAndMessages cancels all of this page's pending shows.
     */
    private final String TOKEN_DELAY_SHOW = new String("token_delay_show");

    /**
     *
     * @param resId the res id for loading tips
     * @param delayedMillis delayed millis, < or == 0 means no explicit delay
     */
    public void showLoadingResDelayed(int resId, long delayedMillis) {
        final String text = getString(resId);
        showLoadingTextDelayed(text, delayedMillis);
    }

    /**
     * @param text loading tips
     * @param delayedMillis delayed millis, < or == 0 means no explicit delay
     */
    public void showLoadingTextDelayed(final String text, long delayedMillis) {
        // Three cases: a positive delay posts the show at now plus the delay; otherwise an
        // attached window shows at once; otherwise a live activity retries after 500 ms. Each case
        // first removes earlier pending shows, so only the latest request runs; for example,
        // showLoadingText("x") before attachment is posted for 500 ms later.
        if(delayedMillis > 0 && ToastUtils5.isAlive(this)){
            MainHandler2.getHandler().removeCallbacksAndMessages(TOKEN_DELAY_SHOW);
            MainHandler2.getHandler().postAtTime(new Runnable() {
                @Override
                public void run() {
                    showProgressDialog(text);
                }
            }, TOKEN_DELAY_SHOW, SystemClock.uptimeMillis() + delayedMillis);
        } else if (isAttached()) {
            MainHandler2.getHandler().removeCallbacksAndMessages(TOKEN_DELAY_SHOW);
            showProgressDialog(text);
        }else if(ToastUtils5.isAlive(this)){
            //onCreate阶段，isAttach一般都为false. 这边隔一段延迟重试
            MainHandler2.getHandler().removeCallbacksAndMessages(TOKEN_DELAY_SHOW);
            MainHandler2.getHandler().postAtTime(new Runnable() {
                @Override
                public void run() {
                    showProgressDialog(text);
                }
            }, TOKEN_DELAY_SHOW, SystemClock.uptimeMillis() + 500);
        }
    }

    public void setDialogCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
        if (progressDialog != null) {
            progressDialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        }
    }

    /**
     * The dialog is built once, themed if a theme provider was set, and later calls only swap its
     * message; cancel-on-touch-outside is set back to true on every show, overriding
     * setDialogCanceledOnTouchOutside.
     */
    private void showProgressDialog(String text) {
        if (progressDialog == null) {
            if (loadingDialogTheme != null) {
                progressDialog = DDProgressDialog.showThemedProgress(this, loadingDialogTheme.getThemeStyle(), null, text, true, true, null);
            } else {
                progressDialog = DDProgressDialog.showProgress(this , null, text, true, true);
            }
        } else {
            progressDialog.setMessage(text);
        }
        progressDialog.setCanceledOnTouchOutside(true);
        progressDialog.show();
    }

    public void dismissLoading() {
        // Pending delayed shows are removed first so a dialog cannot appear after the dismissal.
        MainHandler2.getHandler().removeCallbacksAndMessages(TOKEN_DELAY_SHOW);
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        Context wrapContext;
        // With no app locale set, the context is attached unwrapped and the system locale applies.
        Locale locale = DingtalkBase.getInstance().getDDContext().getLocale();
        if (locale != null) {
            wrapContext = DingtalkContextWrapper.wrap(newBase, locale);
            super.attachBaseContext((wrapContext));
        } else {
            super.attachBaseContext(newBase);
        }
    }

    private void scheduleDelayedCheck() {
        long delayMillis = getDelayMillis();
        // A negative delay disables the check, and an already granted state skips it; the runnable
        // is created once and reused, so cancelDelayedCheck can remove it by identity.
        if (delayMillis < 0) {
            return;
        }
        if (NecessaryPermissionsManager.getInstance(DingtalkBaseActivity.this).isGranted()) {
            return;
        }

        if (delayedCheckTask == null) {
            delayedCheckTask = new Runnable() {
                @Override
                public void run() {
                    NecessaryPermissionsManager.getInstance(DingtalkBaseActivity.this).requestNecessaryPermissions(DingtalkBaseActivity.this);
                }
            };
        }
        MainHandler2.getHandler().postDelayed(delayedCheckTask, delayMillis);
    }

    private void cancelDelayedCheck() {
        if (delayedCheckTask != null) {
            MainHandler2.getHandler().removeCallbacks(delayedCheckTask);
            delayedCheckTask = null;
        }
    }

    protected long getDelayMillis() {
        // The default check runs 800 ms after onCreate; subclasses return a negative value to skip
        // it.
        return 800;
    }

    public <T> T getValue(String key) {
        return (T)valueStore.get(key);
    }

    public void putValue(String key, Object value) {
        valueStore.put(key, value);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        //分发配置变化的广播
        Intent intent = new Intent("intent_action_broadcast_configuration_changed");
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }
}
