/*
 * Formats a string resource with arguments through the application held by DingtalkBase. Any
 * exception is printed and the result is null, so callers must handle null.
 */
package unnamed;

import android.support.annotation.StringRes;

/**
 * 格式化字符串
 *
 */
public class FormatStringUtils {

    /**
     * 获取格式化字符串
     */
    public static String getFormattedString(@StringRes int resId, Object... formatArgs) {
        String destStr = null;
        try {
            destStr = DingtalkBase.getInstance().getApplication().getString(resId, formatArgs);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return destStr;
    }

}
