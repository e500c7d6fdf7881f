/*
 * Supplies the Context used for permission checks and launches the activity that asks the user.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

/**
 * 申请权限的“主机”
 */

public interface PermissionHost {

    Context getContext();

    void startActivity(Intent intent);

}
