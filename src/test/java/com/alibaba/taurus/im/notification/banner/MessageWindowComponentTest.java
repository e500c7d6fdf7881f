package com.alibaba.taurus.im.notification.banner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.dinggov.foundation.network.NetworkRequest;
import com.alibaba.taurus.im.base.idl.NotificationModel;

import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.ApiCallback;
import unnamed.AppResources5;
import unnamed.ConfigProvider;
import unnamed.ConfigProviderImpl;
import unnamed.IMService;
import unnamed.IMServiceImpl;
import unnamed.ModelListener;
import unnamed.RequestHandle;
import unnamed.RequestSender;
import unnamed.ServiceLocator;
import unnamed.SyncManager;

@RunWith(RobolectricTestRunner.class)
public class MessageWindowComponentTest {

    /** The notification server's answer to the message-box query of the "tabBar" position. */
    private static final String BOXES = "{\"data\":{\"tabBar\":["
            + "{\"messageBoxKey\":\"todo\",\"showName\":\"Todo\",\"unreadNum\":3,\"mute\":false,\"schema\":\"app://todo\"},"
            + "{\"messageBoxKey\":\"news\",\"showName\":\"News\",\"unreadNum\":0,\"mute\":true,\"schema\":\"app://news\"}]}}";

    @Test
    public void theBannerShowsTheBoxesAndTheirSyncedUnreadCounts() {
        ServiceLocator.registerService(ConfigProvider.class, new ConfigProviderImpl());
        ServiceLocator.registerService(IMService.class, new IMServiceImpl());
        ServiceLocator.registerService(RequestSender.class, new RequestSender() {
            @Override
            @SuppressWarnings("unchecked")
            public <T> RequestHandle send(NetworkRequest request, ApiCallback<T> callback) {
                if (request.getPath().endsWith("/positionMessageBox/query")
                        && "tabBar".equals(request.getParams().get("messageBoxPositions"))) {
                    ((ApiCallback<String>) callback).onSuccess(BOXES);
                }
                return () -> { };
            }
        });
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MessageWindowComponent component = new MessageWindowComponent(activity);
        component.init();
        activity.setContentView(component.getView());
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView banner = (RecyclerView) ((ViewGroup) component.getView()).getChildAt(0);
        assertEquals(2, banner.getAdapter().getItemCount());
        assertEquals("3", unreadText(banner));

        NotificationModel synced = new NotificationModel();
        synced.bizChannel = "todo";
        synced.order = 7L;
        synced.payload = "{\"unreadCountDelta\":2}";
        for (ModelListener listener : SyncManager.getInstance().getListeners(NotificationModel.class)) {
            listener.onDataChanged(Collections.singletonList(synced));
        }
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("5", unreadText(banner));
    }

    private static String unreadText(RecyclerView banner) {
        banner.measure(0, 0);
        banner.layout(0, 0, 1080, 400);
        return ((TextView) banner.getChildAt(0).findViewById(AppResources5.id.unread_tip_remind)).getText().toString();
    }
}
