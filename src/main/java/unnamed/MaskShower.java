/*
 * Draws a module's watermark over a mask view, deferred with View.post. It is skipped for a null
 * or finishing activity or a null mask.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

public class MaskShower
{
    public static void showMask(final Activity activity, final View mask, final String moduleName)
    {
        if(activity == null || activity.isFinishing() || mask == null)
            return;
        mask.post(new Runnable() {
            @Override
            public void run()
            {
                DingGuardManager.getInstance().drawWaterMark(activity, mask, moduleName);
            }
        });
    }
}
