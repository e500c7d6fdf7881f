/*
 * Reports a violation when a required app named in the condition value is missing or not at the
 * required version code. The condition is either a bare package name or a three-part colon form
 * whose third part is the version code. The installed version is looked up locally first, and
 * through KnoxUtil.getPackageStatus when that lookup gives a negative value.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.obvivex.emmsdk.base.model.ProcessStrategyModel;
import com.obvivex.emmsdk.base.model.ViolationModel;
import com.obvivex.emmsdk.component.knox.util.KnoxUtil;
import com.obvivex.emmsdk.component.violation.ViolationHandler;

import java.util.List;

/**
 * 必装应用违规
 */
public final class MustInstalledAppViolation extends ViolationHandler {

    public MustInstalledAppViolation(Context context, ViolationModel violation, List<ProcessStrategyModel> processStrategyList) {
        super(context, violation, processStrategyList);
    }

    @Override
    public final boolean isViolated() {
        String apkName = violation.getCondition_value();
        // An empty condition or an unusable package name makes checkApkExist return false, which
        // this reports as a violation.
        return !checkApkExist(context, apkName);
    }

    @Override
    public final void initDescription() {
        description = "must installed app violation:";
    }

    private static boolean checkApkExist(Context context, String conditionValue) {
        Logger8.debug("MustInstalledApp", "checkApkExist,conditionValue is" + conditionValue);
        if (TextUtils.isEmpty(conditionValue)) {
            return false;
        }
        String packageName = null;
        int versionCode = -1;
        // Only one or three colon-separated parts are understood; any other count leaves
        // packageName null and returns false below. A non-numeric third part drops the version
        // requirement, e.g. "pkg:x:abc" is checked for presence only.
        String[] mustInstalledApp = conditionValue.split(":");
        if(mustInstalledApp.length == 1){
            packageName = mustInstalledApp[0];
            versionCode = -1;
        }else if(mustInstalledApp.length == 3){
            packageName = mustInstalledApp[0];
            try {
                versionCode = Integer.parseInt(mustInstalledApp[2]);
            }catch (NumberFormatException e){
                Logger8.error("MustInstalledApp","exception:" +e);
                versionCode = -1;
            }

        }
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }

        int localVersionCode;

        localVersionCode = AppUtil.getInstalledVersionCode(context, packageName);
        Logger8.debug("MustInstalledApp","  localVersionCode :" +localVersionCode);
        // 本地未查到时再通过KNOX查询
        if(localVersionCode <0){
            localVersionCode = KnoxUtil.getPackageStatus(packageName);
            Logger8.debug("MustInstalledApp","  knox localVersionCode :" +localVersionCode);
        }

        //不校验版本号
        if (versionCode == -1) {
            // Any lookup value other than -1 counts as installed here; with a version code set,
            // e.g. 3, only an exact match passes, so an installed 4 is still a violation.
            return localVersionCode != -1;
        }

        return localVersionCode == versionCode;

    }

    @Override
    public final String getViolationValue() {
        return violation.getCondition_value();
    }

    @Override
    public final String getConditionValue() {
        return violation.getCondition_value();
    }
}
