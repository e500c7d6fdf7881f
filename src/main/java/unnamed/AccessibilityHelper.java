package unnamed;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.accessibility.AccessibilityManager;

import com.alibaba.android.dingtalk.config.base.ConfigInterface;
import com.alibaba.android.dingtalk.config.base.constant.ConfigKey;

import java.util.ArrayList;
import java.util.List;

public class AccessibilityHelper {
    private static int cachedState = -1;
    public static boolean isAccessibilityEnabled(Context context) {
        boolean result = false;
        if(context != null){
            switch (cachedState) {
                case 0:
                    break;
            case 1:
                result = true;
                break;
            default:
                    if(ConfigInterface.getInstance().getBoolean(ConfigKey.ACESSIBILITY_DOWNGRADE, false)) { //强制降级
                        break;
                }

                try {
                        AccessibilityManager am = (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);
                        if (am == null) {
                            cachedState = 0;
                            TraceLogger2.logError("accessibility","","isAccessibilityEnable and am is null return false");
                        } else {
                            boolean isAccessibilityEnable = am.isEnabled();
                            TraceLogger2.logError("accessibility","",TextHelper.concat("isAccessibilityEnable and result: ",String.valueOf(isAccessibilityEnable)));
                            boolean isExploreByTouchEnable = isExploreByTouchEnabled(context);
                            TraceLogger2.logError("accessibility","",TextHelper.concat("isExploreByTouchEnable and result: ",String.valueOf(isExploreByTouchEnable)));
                            cachedState = (isAccessibilityEnable && isExploreByTouchEnable ? 1 : 0);
                            result = isAccessibilityEnable && isExploreByTouchEnable;
                        }
                    } catch (Throwable e) {
                        TraceLogger2.logError("accessibility","",TextHelper.concat("isAccessibilityEnable exception and e: ",e.getMessage()));
                    cachedState = 0;
                    }
                break;
            }
        }
        return result;
    }

    private static boolean isExploreByTouchEnabled(Context context) {
        boolean result = false;
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
            Intent screenReaderIntent = new Intent("android.accessibilityservice.AccessibilityService");
            screenReaderIntent.addCategory("android.accessibilityservice.category.FEEDBACK_SPOKEN");

            List<ResolveInfo> screenReaders = context.getPackageManager().queryIntentServices(screenReaderIntent, 0);
            if (screenReaders != null && screenReaders.size() > 0) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    boolean screenReadEnable = false;
                    for(ResolveInfo info : screenReaders) {
                        screenReadEnable |= isServiceEnabled(context, info.serviceInfo.packageName+"/"+info.serviceInfo.name);
                    }
                    result = screenReadEnable;
                } else {
                    List<String> runningServices = new ArrayList<String>();
                    ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

                    if (manager != null) {
                        for (ActivityManager.RunningServiceInfo service : manager
                                .getRunningServices(Integer.MAX_VALUE)) {
                            runningServices.add(service.service.getPackageName());
                        }

                        boolean screenReadEnable = false;
                        for (ResolveInfo info : screenReaders) {
                            if (runningServices.contains(info.serviceInfo.packageName)) {
                                screenReadEnable = true;
                            }
                        }

                        result = screenReadEnable;
                    }
                }

            }
        }
        return result;
    }

    private static boolean isServiceEnabled(Context context, String serviceName) {
        boolean result = false;
        String settingValue = Settings.Secure.getString(context.getApplicationContext().getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);

        if (settingValue != null) {
            TextUtils.SimpleStringSplitter mStringColonSplitter = new TextUtils.SimpleStringSplitter(':');
            mStringColonSplitter.setString(settingValue);
            while (mStringColonSplitter.hasNext()) {
                String accessibilityService = mStringColonSplitter.next();
                if(accessibilityService.equalsIgnoreCase(serviceName)) {
                result = true;
                    break;
                }
            }
        }

        return result;
    }
}
