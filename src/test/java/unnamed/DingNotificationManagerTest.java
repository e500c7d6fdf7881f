package unnamed;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;

import com.alibaba.taurus.TaurusApplication;
import com.alibaba.taurus.im.ding.notification.DingSystemNotification;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Logout and kick-out (ImActivator's session listener) reset the DING notifications: the ones
 * still shown go, the app's other notifications stay.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TaurusApplication.class)
public class DingNotificationManagerTest {

    @Test
    public void logoutRemovesOnlyTheDingNotifications() {
        Application app = RuntimeEnvironment.getApplication();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        new DingSystemNotification.Builder(app).setNotificationId(7).setTitle("DING").setText("urgent").build().show();
        manager.createNotificationChannel(new NotificationChannel("other", "other", NotificationManager.IMPORTANCE_DEFAULT));
        manager.notify(8, new Notification.Builder(app, "other").setSmallIcon(android.R.drawable.ic_dialog_info).build());
        assertEquals(2, shadowOf(manager).size());

        DingNotificationManager.getInstance().init();
        DingNotificationManager.getInstance().reset();

        assertEquals(1, shadowOf(manager).size());
        assertEquals(8, manager.getActiveNotifications()[0].getId());
    }
}
