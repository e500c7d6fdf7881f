/*
 * Prompts the user to turn on notifications when they are disabled. checkNotificationHint reads
 * two values from the user-scoped key-value store: an opt-out flag and the time the hint was last
 * dismissed. It shows the dialog only if the user has not opted out and at least seven days have
 * passed since that dismissal. The dialog's buttons open the notification settings or set the
 * opt-out flag, and its dismiss listener records the timestamp the next check compares against.
 */
package unnamed;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.taurus.utils.MineCustomDialog;

public class NotificationHintHelper {

    public static void checkNotificationHint(final Activity context) {
        StorageFactory storageService = ServiceLocator.getService(StorageFactory.class);
        KeyValueStore spStorage = storageService.create(UserStorageConfig.create());
        boolean isShow = spStorage.getBoolean("SHOW_NOTIFICATION_HINT_KEY", true);
        String lastDismissTimeStamp = spStorage.getString("SHOW_NOTIFICATION_TIMESTAMP_KEY", "");
        boolean isOver7days = true;
        // 7 days = 604,800,000 ms, which still fits in an int before being widened to long.
        long interval = 7 * 24 * 60 * 60 * 1000;
        if (!TextUtils.isEmpty(lastDismissTimeStamp)) {
            // The stored string is written only by the dismiss listener below, as String.valueOf
            // of a millisecond time, so it parses back to that long.
            long pre = Long.parseLong(lastDismissTimeStamp);
            isOver7days = (System.currentTimeMillis() - pre) >= interval;
        }
        // Example: dismissed 3 days ago gives 259,200,000 ms < 604,800,000, so the hint stays
        // hidden even with notifications off.
        if (isShow && !NotificationUtils.isNotificationEnabled(context) && isOver7days) {
            NotificationHintHelper.showNotificationHintDialog(context);
        }
    }

    public static void showNotificationHintDialog(final Activity context) {

        // Build info dialog
        MineCustomDialog.Builder builder = new MineCustomDialog.Builder(context);
        MineCustomDialog dlg = builder
                .setContentView(MineResources.Layout.mine_dialog_notification_hint)
                .setWidth(280)
                .setHeight(144)
                .setOnViewClickListener(MineResources.Id.tv_go_setting, new MineCustomDialog.OnViewClickListener() {
                    @Override
                    public void onClick(View view, MineCustomDialog.Builder refBuilder) {
                        NotificationUtils.openNotificationSettings(context);
                        refBuilder.dismiss();
                    }
                })
                .setOnViewClickListener(MineResources.Id.tv_no_hint, new MineCustomDialog.OnViewClickListener() {
                    @Override
                    public void onClick(View view, MineCustomDialog.Builder refBuilder) {
                        StorageFactory storageService = ServiceLocator.getService(StorageFactory.class);
                        KeyValueStore spStorage = storageService.create(UserStorageConfig.create());
                        // Permanent opt-out: once false, checkNotificationHint never shows the
                        // hint again for this user store.
                        spStorage.putBoolean("SHOW_NOTIFICATION_HINT_KEY", false);
                        refBuilder.dismiss();
                    }
                })
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // Records when the hint was dismissed, which starts the seven-day wait
                        // checked in checkNotificationHint.
                        StorageFactory storageService = ServiceLocator.getService(StorageFactory.class);
                        KeyValueStore spStorage = storageService.create(UserStorageConfig.create());
                        spStorage.putString("SHOW_NOTIFICATION_TIMESTAMP_KEY", String.valueOf(System.currentTimeMillis()));
                    }
                })
                .create();
        dlg.show();
    }
}
