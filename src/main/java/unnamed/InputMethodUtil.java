/*
 * Collects the package names of input methods from the input method service and from secure
 * settings, filters them through a vendor signature check, and sends the user to the input method
 * settings or picker. getInstalledInputMethods feeds getTrustedInputMethods, and
 * isUntrustedInstalledInputMethod combines the two to flag an installed package that fails the
 * check. hasEnabledTrustedInputMethod instead parses the enabled list from settings. Both
 * navigation methods first start the home screen, then post the follow-up screen to the main
 * thread.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;

import com.obvivex.emmsdk.component.ui.EmptyActivity;

import java.util.ArrayList;
import java.util.List;

public class InputMethodUtil {

	private static final String TAG = InputMethodUtil.class.getSimpleName();

    /**
     * 获取所有已安装的输入法
     * @param context
     */
    public static List<String> getInstalledInputMethods(Context context) {
        List<String> packageNames = new ArrayList<>();

        // The history string is only logged and does not affect the returned list.
        String defaultInputMethodHistory = Settings.Secure.getString(context.getContentResolver(), "input_methods_subtype_history");
        Logger8.d(TAG, "getInstalledInputMethod historyString = " + defaultInputMethodHistory);

        InputMethodManager im = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        List<InputMethodInfo> tmpList = im.getInputMethodList();
        // One package can host several input methods, so the contains check keeps each package
        // name once, in the order the service returns them.
        for (InputMethodInfo in : tmpList) {
            String packageName = in.getPackageName();
            if (!packageNames.contains(packageName)) {
                packageNames.add(packageName);
            }
        }

        // These two packages are always dropped, so they are never reported as installed here and
        // therefore never as untrusted.
        packageNames.remove("com.google.android.googlequicksearchbox");
        packageNames.remove("com.android.inputmethod.latin");
        
        Logger8.d(TAG, "getInstalledInputMethod packageNames = " + packageNames);

        return packageNames;
    }

    /**
     * 获取已安装输入法中通过校验的输入法
     * @param context
     * @param packageNames
     * @return
     */
    public static List<String> getTrustedInputMethods(Context context, List<String> packageNames) {
        List<String> apps = new ArrayList<>();
        // The try wraps the whole loop, so an exception from the check on one package ends the
        // loop and returns only the packages accepted before it.
        try {
            for (String pkgName : packageNames) {
                if (SignatureChecker.isVendorSignedApp(context, pkgName)) {
                    apps.add(pkgName);
                }
            }
        } catch (Exception e) {
            Logger8.e(TAG, "getAcmeBrowser apps exception:" + Log.getStackTraceString(e));
        }
        Logger8.d(TAG, "getAcmeInputMethod packageNames = " + apps);
        return apps;
    }

    /**
     * 获取当前输入法
     * @param context
     */
    public static String getDefaultInputMethod(Context context) {
        String str = Settings.Secure.getString(context.getContentResolver(), "default_input_method");
        // The setting holds a component name such as "pkg/.Service", and the part before the first
        // slash is the package; a null setting gives an empty string.
        String defaultInputMethodName = str == null ? "" : str.split("/")[0];
        Logger8.d(TAG, "default_input_method = " + defaultInputMethodName);
        return defaultInputMethodName;
    }

    /**
     * 判断已启用的输入法中是否有通过校验的输入法
     * @param context
     */
    public static boolean hasEnabledTrustedInputMethod(Context context) {
        boolean hasEnabledTrustedInputMethod = false;
        String enabledInputMethodString = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ENABLED_INPUT_METHODS);
        List<String> enabledInputMethods = new ArrayList<>();
        if (!TextUtils.isEmpty(enabledInputMethodString)) {
            // Entries are colon-separated and each begins with "package/", so "a/.X:b/.Y" yields
            // packages a and b; empty package parts are skipped.
            String[] enabledInputMethodStringArr = enabledInputMethodString.split(":");
            if (enabledInputMethodStringArr != null && enabledInputMethodStringArr.length > 0) {
                for (int i = 0; i < enabledInputMethodStringArr.length; i++) {
                    String[] strArr = enabledInputMethodStringArr[i].split("/");
                    String packageName = strArr[0];
                    if (!TextUtils.isEmpty(packageName)) {
                        enabledInputMethods.add(packageName);
                    }
                }
            }
        }
        Logger8.d(TAG, "enabled_input_methods = " + enabledInputMethods);

        // Stops at the first enabled package that passes the signature check; a missing or empty
        // setting yields false.
        for (String pkgName : enabledInputMethods) {
            if (SignatureChecker.isVendorSignedApp(context, pkgName)) {
                hasEnabledTrustedInputMethod = true;
                break;
            }
        }
        return hasEnabledTrustedInputMethod;
    }

    /**
     * 判断包名属于已安装的输入法且未通过校验
     * @param context
     * @param packageName
     * @return
     */
    public static boolean isUntrustedInstalledInputMethod(Context context, String packageName) {
        // Both lists are rebuilt on every call, so each call queries the service and checks
        // signatures again.
        List<String> installedInputMethods = getInstalledInputMethods(context);
        List<String> trustedInputMethods = getTrustedInputMethods(context, installedInputMethods);
        // A package that is not an installed input method returns false even if it would fail the
        // check.
        return (installedInputMethods.contains(packageName)) && (!trustedInputMethods.contains(packageName));
    }

    public static void goHomeAndOpenInputMethodSettings(final Context context) {
        Intent home = new Intent(Intent.ACTION_MAIN);
        home.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        home.addCategory(Intent.CATEGORY_HOME);
        context.startActivity(home);

        // The settings screen is started in a task posted after the home intent, so it opens after
        // the home screen has been launched.
        ThreadUtil.postToMainDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    Intent intent = new Intent(Settings.ACTION_INPUT_METHOD_SETTINGS);
                    // SINGLE_TOP reuses the settings activity if it is already on top instead of
                    // stacking another copy.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    context.startActivity(intent);
                } catch (Exception e) {
                    Logger8.e(TAG, "showInputMethodSettingsPage Exception = " + e);
                }
            }
        });
    }

    public static void goHomeAndShowInputMethodPicker(final Context context) {
        Intent home = new Intent(Intent.ACTION_MAIN);
        home.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        home.addCategory(Intent.CATEGORY_HOME);
        context.startActivity(home);

        ThreadUtil.postToMainDelayed(new Runnable() {
            @Override
            public void run() {
                // Launches an empty activity of this app from the application context, then
                // requests the system input method picker within the same posted task.
                Context cxt = AppContextHolder.getContext();
                Intent intent = new Intent(cxt, EmptyActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                cxt.startActivity(intent);
                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showInputMethodPicker();
            }
        });
    }


}
