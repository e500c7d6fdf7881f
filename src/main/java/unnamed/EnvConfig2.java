package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * App Env Config 2
 *
 */
public class EnvConfig2 {

    /**
     * get Env Name.
     * @param context Context
     * @param flag Env flag, can be:<br/>
     * <br/>0: daily Env
     * <br/>1: Base Env
     * @param autoGetId if the Env ID is read from the current Env instead of flag
     * @return "" for the Taurus package or the Base Env, else the Env Name
     */
    public static String getEnvName(Context context, int flag, boolean autoGetId) {
        String strEnv = "";

        // The Taurus package always gets an empty name, whatever the flag.
        if (isTaurusPackage()) {
            return strEnv;
        }
        int id = flag;
        if (autoGetId) {
            // autoGetId replaces flag with the current environment's id.
            id = EnvManager.getInstance(context).getCurrentEnv().getEnvId();
        }
        // Ids other than 0 keep the empty default, the same as 1.
        switch (id) {
            case 0:
                strEnv = "\u6d4b\u8bd5\u73af\u5883";
                break;
            case 1:
                strEnv = "";
                break;
        }
        return strEnv;
    }

    public static int getEnvId2() {
        // Unknown env types fall back to 1, the same as "online".
        int id = 1;

        switch (AppRuntime.getEnvType()) {
            case "daily":
                id = 0;
                break;
            case "online":
                id = 1;
                break;
        }
        return id;
    }

    /**
     * 判断是否第一次运行.<br/>
     * 仅在第一次运行、非Debug模式且环境ID为0时返回true
     * @param context Context
     * @return 是否第一次运行
     */
    public static boolean isFirstRun(Context context) {

        if (isTaurusPackage()) {
            return false;
        }
        Boolean isNeedProduceaddTipRemindDialog = true;
        SharedPreferences first = context.getSharedPreferences("FirstRun", Context.MODE_PRIVATE);
        Boolean user_first = first.getBoolean("First", true);
        if (user_first) {
            // The flag is cleared on the first call whatever is returned below, so every later
            // call returns false. commit writes synchronously.
            first.edit().putBoolean("First", false).commit();
            if (isNeedProduceaddTipRemindDialog
                    && !AppRuntime.isDebugMode() && EnvManager.getInstance(context).getCurrentEnv().getEnvId() == 0) {
                return true;
            }
        } else {
            return false;
        }
        return false;
    }

    /**
     * 是否为金牛渠道包。
     * @return 是否为金牛渠道包
     */
    public static boolean isTaurusPackage(){
        boolean isTaurusPackage = false;
        String packageName = AppRuntime.getApplication().getPackageName();
        // Exact package name match. Any other package name is not Taurus.
        if("com.alibaba.taurus.xxxs".equals(packageName)){
            isTaurusPackage = true;
        }

        return isTaurusPackage;
    }
}
