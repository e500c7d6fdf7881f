/*
 * Decides which launcher packages to report. The returned list holds "com.nq.safelauncher" only
 * when three conditions are met: that package has a positive installed version code, the device
 * isn't in keyguard-restricted input mode, and the host app's appconfig content provider has a row
 * for the package. Otherwise the list is empty.
 */
package unnamed;

import android.app.KeyguardManager;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import java.util.ArrayList;
import java.util.HashSet;

public final class MdmLauncherGuard {
    private static HashSet<String> whitelistPackages = new HashSet<String>();
    static {
        whitelistPackages.add("com.nq.safelauncher");
        whitelistPackages.add("com.huawei.vdrive");
        whitelistPackages.add("com.huawei.android.dsdscardmanager");
        whitelistPackages.add("com.android.settings");
    }
    
    //增加白名单(品牌)
    private static  HashSet<String> brandNames = new HashSet<>();
    static{
        brandNames.add("OPPO");
    }
    //增加白名单(品牌下的机型)
    private static  HashSet<String> oppoModels = new HashSet<>();
    static{
        oppoModels.add("OPPO R9m");
        oppoModels.add("OPPO A37m");
    }
    //增加机型白名单 全名
    private static  HashSet<String> modelNames = new HashSet<>();
    static{
        modelNames.add("Lenovo A7600-m");
        modelNames.add("PRO 7-H");
        modelNames.add("M6 Note");
        modelNames.add("vivo Y75A");
        modelNames.add("SNE-AL00");
        modelNames.add("vivo X20A");
    }

    public static ArrayList<String>  getLauncherPackages(Context context) {
        ArrayList<String> result = new ArrayList<String>();
        
        // A version code of zero or less stops the check, and the list stays empty.
        int svc = AppUtil.getInstalledVersionCode(context, "com.nq.safelauncher");
        if (svc > 0) {
            KeyguardManager mKeyguardManager =
                    (KeyguardManager) AppContextHolder.getContext().getSystemService(Context.KEYGUARD_SERVICE);
            // While the lock screen restricts input, the launcher is left out even when it is
            // installed and configured. This check uses the context from AppContextHolder, not the
            // context parameter.
            boolean inKeyguardRestrictedInputMode = mKeyguardManager.inKeyguardRestrictedInputMode();
            if((!inKeyguardRestrictedInputMode)  && isPackageInConfig(context,"com.nq.safelauncher")){
                result.add("com.nq.safelauncher");
            }
        }

        return result;
    }

    public static String providerAuthority = "";
    /**
     * Both fields start with an empty authority. isPackageInConfig overwrites them from the
     * context's package name, so they point at the real provider only after its first call.
     */
    public static Uri configUri = Uri.parse("content://"+providerAuthority+"/appconfig");
    private static boolean isPackageInConfig(Context context,String pkgName){
        providerAuthority = context.getPackageName() + ".com.nq.mdm.provider.mdmprovider";
        configUri = Uri.parse("content://" + providerAuthority + "/appconfig");
        Cursor c = null;
        boolean isExited = false;
        try{
             // Looks up rows whose PKG_NAME equals pkgName, and any row counts as present. A null
             // cursor or any query exception gives false.
             c = context.getContentResolver().query(configUri,null,"PKG_NAME=?",new String[]{pkgName},null);
            if( c != null ){
                isExited = c.getCount() > 0;
            }
        }catch (Exception e){
        }finally {
            if( c != null ){
                c.close();
            }
        }
        return isExited;
    }
}
