package unnamed;

import com.alibaba.fastjson.JSON;
import com.alibaba.taurus.im.base.idl.NotificationModel;

/**
 * A message-box change synced from the IM server: the box's business channel and the change read
 * from the notification's JSON payload.
 */
public class SyncModel {
    public String bizChannel;
    public Content content;

    /** The change of one box. */
    public static class Content {
        public int unreadCountDelta;
    }

    /** A payload that is missing or not a JSON object leaves content null. */
    public static SyncModel fromNotification(NotificationModel notification) {
        SyncModel model = new SyncModel();
        model.bizChannel = notification.bizChannel;
        try {
            model.content = JSON.parseObject(notification.payload, Content.class);
        } catch (RuntimeException e) {
            LogUtil.logException("IM", "SyncModel", "bad payload: ", e);
        }
        return model;
    }
}
