/*
 * Builds an explicit intent for a vendor permission-manager activity, naming its package and class
 * and passing this app's package name as the "packageName" extra.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;

/**
 * 华为应用授权管理页面
 */
public class HuaweiSettingsIntentProvider implements IntentFactory {

    @Override
    public Intent buildIntent(@NonNull Context context) {
        return new Intent()
            .setClassName("com.huawei.systemmanager", "com.huawei.permissionmanager.ui.MainActivity")
            .putExtra("packageName", context.getPackageName());
    }
}
