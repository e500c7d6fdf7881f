/*
 * Static shortcuts to CustomToast.showToast. The one-argument form uses the application from
 * AppRuntime as its Context, and the private constructor prevents instances.
 */
package unnamed;

import android.content.Context;

@Deprecated
public class ToastUtil2
{
    private ToastUtil2()
    {
    }

    public static void showToast(String text)
    {
        CustomToast.showToast(AppRuntime.getApplication(), text);
    }

    public static void showToast(Context context, String text)
    {
        CustomToast.showToast(context, text);
    }
}
