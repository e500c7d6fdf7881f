/*
 * Profile action handler that opens the settings profile page through ARouter, passing the
 * identity's uid as the staffId extra.
 */
package unnamed;

import android.content.Context;
import android.support.annotation.NonNull;

import com.alibaba.android.arouter.launcher.ARouter;

public class ProfileNavigator implements ProfileActionHandler {

    @Override
    public void handle(@NonNull Context context, @NonNull UserIdentity Condition) {
        ARouter.getInstance().build("/setting/profile.html")
                .withString("staffId", Condition.getUid())
                .navigation(context);
    }
}
