package unnamed;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Looper;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.Toast;

import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.threadpool.Thread;

import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The base layer's common helpers: toasts, activity liveness, sizes, worker threads and the build
 * and locale queries.
 */
public class ToastUtils5 {
    private static final AtomicInteger SEED = new AtomicInteger();

    private static Context appContext() {
        return DingtalkBase.getInstance().getApplication();
    }

    public static void showToast(final String text) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        if (Looper.myLooper() != Looper.getMainLooper()) {
            MainHandler2.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    showToast(text);
                }
            });
            return;
        }
        Toast.makeText(appContext(), text, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(int resId) {
        showToast(appContext().getString(resId));
    }

    public static void showToast(Context context, String text) {
        showToast(text);
    }

    /** An error: the server's reason when it gave one, else its code. */
    public static void showToast(String code, String reason) {
        showToast(TextUtils.isEmpty(reason) ? code : reason);
    }

    public static void show(int resId) {
        showToast(resId);
    }

    public static void show(String text) {
        showToast(text);
    }

    public static void show(String code, String reason) {
        showToast(code, reason);
    }

    public static void showError(String code, String reason) {
        showToast(code, reason);
    }

    public static void showErrorToast(String code, String reason) {
        showToast(code, reason);
    }

    public static boolean isActivityAlive(Context context) {
        Activity activity = toActivity(context);
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    public static boolean isActivityValid(Context context) {
        return isActivityAlive(context);
    }

    /** A chat screen takes input while it is on screen (the files helper asks this). */
    public static boolean isInputEnabled(Context context) {
        return isActivityAlive(context);
    }

    /** An activity or a fragment that is still on screen. */
    public static boolean isAlive(Object host) {
        if (host instanceof Context) {
            return isActivityAlive((Context) host);
        }
        if (host instanceof android.support.v4.app.Fragment) {
            android.support.v4.app.Fragment fragment = (android.support.v4.app.Fragment) host;
            return fragment.isAdded() && !fragment.isDetached() && isActivityAlive(fragment.getActivity());
        }
        if (host instanceof android.app.Fragment) {
            android.app.Fragment fragment = (android.app.Fragment) host;
            return fragment.isAdded() && !fragment.isDetached() && isActivityAlive(fragment.getActivity());
        }
        return false;
    }

    /** A view's context may be an application; only an activity context can die. */
    public static boolean isContextValid(Context context) {
        if (context == null) {
            return false;
        }
        return toActivity(context) == null || isActivityAlive(context);
    }

    private static Activity toActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    private static Resources res(Context context) {
        return (context != null ? context : appContext()).getResources();
    }

    public static int dpToPx(Context context, float dp) {
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, res(context).getDisplayMetrics()) + 0.5f);
    }

    public static int dipToPixel(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static int dp2px(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static int sp2px(Context context, float sp) {
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, res(context).getDisplayMetrics()) + 0.5f);
    }

    public static int toDimension(Context context, float dp) {
        return dpToPx(context, dp);
    }

    /**
     * A search box for an action bar, expanded, showing the hint string until something is typed; it
     * takes the action bar's theme, so its text and hint read on the bar.
     */
    public static android.widget.SearchView createSearchView(Activity activity, int hintRes) {
        Context themed = activity;
        if (activity instanceof android.support.v7.app.AppCompatActivity
                && ((android.support.v7.app.AppCompatActivity) activity).getSupportActionBar() != null) {
            themed = ((android.support.v7.app.AppCompatActivity) activity).getSupportActionBar().getThemedContext();
        } else if (activity.getActionBar() != null) {
            themed = activity.getActionBar().getThemedContext();
        }
        android.widget.SearchView searchView = new android.widget.SearchView(themed);
        searchView.setIconifiedByDefault(false);
        searchView.setIconified(false);
        searchView.setQueryHint(activity.getString(hintRes));
        return searchView;
    }

    public static void showKeyboard(Context context, View view) {
        android.view.inputmethod.InputMethodManager imm = (android.view.inputmethod.InputMethodManager)
                context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && view != null) {
            view.requestFocus();
            imm.showSoftInput(view, android.view.inputmethod.InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public static void hideSoftInput(View view) {
        if (view == null) {
            return;
        }
        android.view.inputmethod.InputMethodManager imm = (android.view.inputmethod.InputMethodManager)
                view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static float toPx(Context context, float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, res(context).getDisplayMetrics());
    }

    public static float pxToDp(Context context, float px) {
        return px / res(context).getDisplayMetrics().density;
    }

    public static float pxToSp(Context context, float px) {
        return px / res(context).getDisplayMetrics().scaledDensity;
    }

    public static int getScreenWidth(Context context) {
        return res(context).getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return res(context).getDisplayMetrics().heightPixels;
    }

    /**
     * The height a picture shown width pixels wide takes, from the size its media id carries;
     * 0 when the url names no size.
     */
    public static int getImageHeight(String url, int width) {
        com.selrovel.protocol.media.MediaId mediaId = MediaIdUtils.toMediaIdObj(MediaIdUtils.toMediaIdUrl(url));
        if (mediaId == null || mediaId.getWidth() <= 0) {
            return 0;
        }
        return (int) ((long) width * mediaId.getHeight() / mediaId.getWidth());
    }

    public static Bitmap decodeBitmap(Resources resources, int resId) {
        return BitmapFactory.decodeResource(resources, resId);
    }

    /** Shows a view that was gone. */
    public static void expandView(Context context, View view) {
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }
    }

    public static void collapseView(Context context, View view) {
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }

    /** A worker thread of the named group. */
    public static Thread getThread(String group) {
        Thread thread = (Thread) Doraemon.getArtifact(Thread.THREAD_ARTIFACT);
        return thread.addThread2Group(group);
    }

    public static Thread createThread(String group) {
        return getThread(group);
    }

    public static Thread createThread(String group, int concurrents) {
        return newThread(group, concurrents);
    }

    public static Thread newWorkerThread(String group) {
        return getThread(group);
    }

    public static Thread newThread(String group) {
        return getThread(group);
    }

    public static Thread newThread(String group, int concurrents) {
        return getThread(group).setGroupConcurrents(concurrents);
    }

    public static long getCurrentTime() {
        return System.currentTimeMillis();
    }

    public static long currentTimeMillis() {
        return System.currentTimeMillis();
    }

    /** A number that differs at each call, to tell requests apart. */
    public static int nextSeed() {
        return SEED.incrementAndGet();
    }

    /** The time the server stamps messages with; the device clock stands for it. */
    public static long getServerTime() {
        return System.currentTimeMillis();
    }

    /** A file name made of the time and a sequence number, unique within the process. */
    public static String generateFileName() {
        return System.currentTimeMillis() + "_" + nextSeed();
    }

    /** The signed-in user's id, 0 before sign-in. */
    public static long getUid() {
        BaseAppContext context = DingtalkBase.getInstance().getDDContext();
        return context == null ? 0 : context.getCurrentUid();
    }

    public static String getClientVersion(Context context) {
        return getAppVersionName(context == null ? appContext() : context);
    }

    public static void showToastRes(int resId) {
        showToast(resId);
    }

    public static void reportError(String code, String reason) {
        showError(code, reason);
    }

    public static boolean isContextAlive(Context context) {
        return isActivityAlive(context);
    }

    public static int screenWidth(Context context) {
        return getScreenWidth(context);
    }

    /** A height in dp, in pixels, at most the screen's height. */
    public static float fitToScreen(Context context, float dp) {
        return Math.min(toPx(context, dp), getScreenHeight(context));
    }

    public static String formatFileSize(long size) {
        return android.text.format.Formatter.formatFileSize(appContext(), size);
    }

    public static void showSoftKeyboard(Context context, View view) {
        showKeyboard(context, view);
    }

    public static void hideKeyboard(Context context, View view) {
        if (context == null || view == null) {
            return;
        }
        android.view.inputmethod.InputMethodManager imm = (android.view.inputmethod.InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void hideSoftInput(Context context, View view) {
        hideKeyboard(context, view);
    }

    public static void clearFocus(Context context, View view) {
        if (view != null) {
            view.clearFocus();
        }
        hideKeyboard(context, view);
    }

    public static void vibrate(Context context, long millis) {
        android.os.Vibrator vibrator = (android.os.Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null) {
            vibrator.vibrate(millis);
        }
    }

    public static boolean isWifiNetwork() {
        ConnectivityManager manager = (ConnectivityManager) appContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static boolean isDarkMode() {
        int mode = appContext().getResources().getConfiguration().uiMode & android.content.res.Configuration.UI_MODE_NIGHT_MASK;
        return mode == android.content.res.Configuration.UI_MODE_NIGHT_YES;
    }

    /** Message text is parsed for links and emotions; no build turns that off. */
    public static boolean skipContentParsing() {
        return false;
    }

    public static String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    public static String getCurrentLocale() {
        return Locale.getDefault().toString();
    }

    /** Messages are translated into the language the app shows. */
    public static String getTargetLanguage() {
        return getLanguage();
    }

    public static boolean isChineseLocale() {
        return "zh".equals(getLanguage());
    }

    /** Whether the shown language puts spaces between words ("A and B"); Chinese and Japanese do not. */
    public static boolean needsSpaceBetweenWords() {
        String language = getLanguage();
        return !"zh".equals(language) && !"ja".equals(language);
    }

    public static boolean isTraditionalChinese() {
        Locale locale = Locale.getDefault();
        String country = locale.getCountry();
        return isChineseLocale() && ("TW".equals(country) || "HK".equals(country) || "MO".equals(country) || "Hant".equals(locale.getScript()));
    }

    public static boolean isSimplifiedChinese() {
        return isChineseLocale() && !isTraditionalChinese();
    }

    public static boolean isChineseCn() {
        return isSimplifiedChinese();
    }

    public static boolean isChineseHk() {
        String country = Locale.getDefault().getCountry();
        return isChineseLocale() && ("HK".equals(country) || "MO".equals(country));
    }

    public static boolean isChineseTw() {
        return isTraditionalChinese() && !isChineseHk();
    }

    /** The device's region is mainland China. */
    public static boolean isChineseRegion() {
        return "CN".equals(Locale.getDefault().getCountry());
    }

    public static boolean isEnglish() {
        return "en".equals(getLanguage());
    }

    public static boolean isJapanese() {
        return "ja".equals(getLanguage());
    }

    /**
     * Whether the conversation rows show remind icons (the birthday icon), a server switch.
     */
    public static boolean canShowRemindIcon() {
        return com.alibaba.android.dingtalk.userbase.FeatureSwitchInterface.getInterfaceImpl().isFeatureOpen("f_im_session_remind_icon");
    }

    public static boolean isVietnamese() {
        return "vi".equals(getLanguage());
    }

    /** Whether words are set apart by spaces in the language the app shows (not in Chinese, Japanese, Korean or Thai). */
    public static boolean needsWordSpace() {
        String language = getLanguage();
        return !("zh".equals(language) || "ja".equals(language) || "ko".equals(language) || "th".equals(language));
    }

    /** When a link handed out now stops working: one day from now. */
    public static long getExpireTime() {
        return getServerTime() + 24L * 60 * 60 * 1000;
    }

    /** The last segment of a path or URL. */
    public static String getFileName(String path) {
        if (TextUtils.isEmpty(path)) {
            return path;
        }
        int slash = path.lastIndexOf('/');
        return slash < 0 ? path : path.substring(slash + 1);
    }

    public static boolean isLocalFileUrl(String url) {
        return !TextUtils.isEmpty(url) && (url.startsWith("file://") || url.startsWith("/"));
    }

    public static String urlEncode(String value) {
        if (value == null) {
            return "";
        }
        try {
            return java.net.URLEncoder.encode(value, "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            return value;
        }
    }

    /** The activity is alive and has its window focus or is resumed in front. */
    public static boolean isActivityVisible(Activity activity) {
        return isActivityAlive(activity) && activity.getWindow() != null && activity.getWindow().getDecorView().isShown();
    }

    /** Media are fetched without asking only over Wi-Fi. */
    public static boolean isAutoDownloadAllowed(Context context) {
        return isWifiNetwork();
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** Whether there is a network; without one the user is told so. */
    public static boolean checkNetwork(Context context) {
        if (context != null && isNetworkAvailable(context)) {
            return true;
        }
        showToast(AppResources11.StringIds.and_network_no_connection);
        return false;
    }

    public static void startServiceSafely(Context context, Intent intent) {
        try {
            context.startService(intent);
        } catch (RuntimeException e) {
            // the system refuses background starts on newer versions
        }
    }

    public static int getSdkInt() {
        return Build.VERSION.SDK_INT;
    }

    public static boolean isSdkAtLeast(int level) {
        return Build.VERSION.SDK_INT >= level;
    }

    public static String getLocaleName() {
        return Locale.getDefault().toString();
    }

    /** The language the app shows, in Locale.toString form (for example "zh_CN" or "en_US"). */
    public static String getCurrentLanguage() {
        return getLocaleName();
    }

    public static String getAppVersionName(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null ? "" : info.versionName;
    }

    public static int getAppVersionCode(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    private static PackageInfo packageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }

    /** This is the release build: none of the internal, test, dev or overseas builds. */
    public static boolean isInternalBuild() {
        return false;
    }

    public static boolean isTestBuild() {
        return false;
    }

    public static boolean isOverseasBuild() {
        return false;
    }

    /** The "from ..." tail under a received emotion picture is shown; no build turns it off. */
    public static boolean isEmotionTailEnabled() {
        return true;
    }

    public static boolean isDevMode(Application application) {
        return Doraemon.getRunningMode() == Doraemon.MODE_DEBUG;
    }

    public static boolean isTranslationDisabled() {
        return false;
    }
}
