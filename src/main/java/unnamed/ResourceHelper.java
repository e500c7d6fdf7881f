/*
 * Fetches a string resource, returning an empty string instead of failing when the context is
 * null.
 */
package unnamed;

import android.content.Context;

public class ResourceHelper {
    public static String getStringSafe(Context context, int resId) {
        if (context != null)
            return context.getResources().getString(resId);
        else
            return "";
    }
}
