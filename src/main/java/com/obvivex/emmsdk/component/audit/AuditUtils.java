/*
 * Holds audit keyword settings in static fields and provides a separator join that works on every
 * API level.
 */
package com.obvivex.emmsdk.component.audit;

import android.content.Context;
import android.os.Build;

public class AuditUtils {

    private static final String TAG = AuditUtils.class.getSimpleName();
    public static String keywordsRegex = null;
    public static boolean enableBlock = false;
    public static long keywordsVersion = -1;

    public static void enableAuditSetting(Context context, boolean auditEnabled){
        context.getPackageManager();
    }

    public static CharSequence doAudit(CharSequence text){
        return text;
    }

    public static void updateKeywordsRegex(){
    }

    public static void resetKeywordsVersion() {
    }

    /**
     * Uses String.join on Android O and later and a manual loop before that, and both give the
     * same result. For example, joining {"a","b","c"} with "," gives "a,b,c", with no separator
     * after the last element. An empty array gives "", and a null array throws.
     */
    public static String join(String seperator, String[] strings) {
        String returnValue = "";

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            returnValue = String.join(seperator, strings);
        } else {
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < strings.length; i++) {
                if (i == strings.length - 1) {
                    sb.append(strings[i]);
                } else {
                    sb.append(strings[i]).append(seperator);
                }
            }
            returnValue = new String(sb);
        }

        return returnValue;
    }
}
