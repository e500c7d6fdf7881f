package unnamed;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;

/**
 * 魅族应用权限管理页面
 */
public class MeizuSettingsIntentProvider implements IntentFactory {

    @Override
    public Intent buildIntent(@NonNull Context context) {
        return new Intent("com.meizu.safe.security.SHOW_APPSEC")
            .addCategory(Intent.CATEGORY_DEFAULT)
            .putExtra("packageName", context.getPackageName());
    }
}
