/*
 * Opens the dialer pre-filled with the given number through a tel: URI. The intent is built first
 * and started only from the CALL_PHONE permission helper's onGranted callback.
 */
package unnamed;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public class DialUtils
{
    public static void dial(final Activity activity, String phoneNum)
    {
        final Intent intent = new Intent(Intent.ACTION_DIAL);
        Uri data = Uri.parse("tel:" + phoneNum);
        intent.setData(data);

        PermissionHelper.requestPermissions(activity, new String[]{Manifest.permission.CALL_PHONE}, 0, new PermissionHelper.PermissionCallback() {
            @Override
            public void onGranted()
            {
                activity.startActivity(intent);
            }
        });

    }
}
