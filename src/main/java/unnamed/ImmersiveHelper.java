package unnamed;

import android.app.Activity;

import com.alibaba.android.dingtalk.photoui.activitys.BaseActivity;

/**
 * Whether a screen draws under the status bar: the picture screens ask for it through
 * BaseActivity.isImmersiveEnabled (PicViewActivity does).
 */
public final class ImmersiveHelper {
    private ImmersiveHelper() {
    }

    public static boolean isImmersive(Activity activity) {
        return activity instanceof BaseActivity && ((BaseActivity) activity).isImmersiveEnabled();
    }
}
