package unnamed;

import android.text.TextUtils;

import com.alibaba.taurus.im.base.idl.NotificationModel;
import com.alibaba.taurus.im.notification.banner.model.MessageBoxAction;
import com.alibaba.taurus.im.notification.banner.model.MessageBoxBean;
import com.alibaba.taurus.im.notification.banner.model.MessageBoxReminder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Keeps the message window's boxes: loads them for a user, applies the unread changes that the
 * IM server's notification sync brings (bizChannel names the box, the payload the delta) and
 * hands the list to the view on the main thread.
 */
public class MessageWindowPresenter {

    private final MessageBoxContract.MessageBoxView2 view;
    private final MessageWindowModel model;
    private final List<MessageBoxVO> messageBoxes = new ArrayList<>();
    /**
     * Highest notification order applied; a batch whose latest order is not above it is ignored.
     */
    private long lastSyncOrder;
    private long syncUid;
    private ModelListener<NotificationModel> notificationListener;

    private final MessageWindowSyncListener syncListener = new MessageWindowSyncListener() {
        @Override
        public void onSynced(SyncModel syncModel) {
            if (syncModel == null || syncModel.content == null) {
                return;
            }
            synchronized (messageBoxes) {
                for (MessageBoxVO box : messageBoxes) {
                    if (TextUtils.equals(box.key, syncModel.bizChannel)) {
                        box.reminder.unreadCount = Math.max(0, box.reminder.unreadCount + syncModel.content.unreadCountDelta);
                    }
                }
            }
            showMessageBoxes();
        }

        @Override
        public void onSyncReset() {
            loadMessageBoxes(syncUid);
        }
    };

    public MessageWindowPresenter(MessageBoxContract.MessageBoxView2 view, MessageWindowModel model) {
        this.view = view;
        this.model = model;
    }

    /**
     * Shows the user's boxes (those loaded before at once, then the server's) and listens to their
     * changes until detach. Called again while listening, it only reloads.
     */
    public synchronized void registerSyncListener(long uid) {
        if (notificationListener == null) {
            syncUid = uid;
            notificationListener = new ModelListener<NotificationModel>() {
                @Override
                public void onReset() {
                    syncListener.onSyncReset();
                }

                @Override
                public void onDataChanged(List<NotificationModel> models) {
                    dispatch(models);
                }
            };
            ServiceLocator.getService(IMService.class).addNotificationListener(notificationListener);
        }
        List<MessageBoxBean> cached = model.getCachedMessageBoxes(uid);
        if (cached != null) {
            setMessageBoxes(cached);
        }
        loadMessageBoxes(uid);
    }

    /**
     * Stops listening for the user the listener was registered for.
     */
    public synchronized void detach(long uid) {
        if (notificationListener != null && uid == syncUid) {
            ServiceLocator.getService(IMService.class).removeNotificationListener(notificationListener);
            notificationListener = null;
        }
    }

    /**
     * Only the latest notification of a batch is applied; an order of -1 marks a reset of the sync,
     * after which the boxes are loaded again.
     */
    private void dispatch(List<NotificationModel> models) {
        if (models == null || models.isEmpty()) {
            return;
        }
        List<NotificationModel> sorted = new ArrayList<>(models);
        Collections.sort(sorted, (o1, o2) -> Long.compare(o1.order, o2.order));
        if (sorted.get(0).order == -1) {
            lastSyncOrder = 0;
            syncListener.onSyncReset();
            return;
        }
        NotificationModel latest = sorted.get(sorted.size() - 1);
        if (latest.order > lastSyncOrder) {
            lastSyncOrder = latest.order;
            syncListener.onSynced(SyncModel.fromNotification(latest));
        }
    }

    private void loadMessageBoxes(long uid) {
        model.loadMessageBoxes(uid, new ApiCallback<List<MessageBoxBean>>() {
            @Override
            public void onFailure(ErrorResult error) {
                LogUtil.logError("IM", "MessageWindowPresenter", "load failed: " + (error == null ? null : error.errorMsg));
            }

            @Override
            public void onSuccess(List<MessageBoxBean> beans) {
                setMessageBoxes(beans);
            }
        });
    }

    private void setMessageBoxes(List<MessageBoxBean> beans) {
        synchronized (messageBoxes) {
            messageBoxes.clear();
            for (MessageBoxBean bean : beans) {
                messageBoxes.add(toMessageBox(bean));
            }
        }
        showMessageBoxes();
    }

    private void showMessageBoxes() {
        final List<MessageBoxVO> shown;
        synchronized (messageBoxes) {
            shown = new ArrayList<>(messageBoxes);
        }
        MainHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                view.showMessageBoxes(shown);
            }
        });
    }

    /**
     * The logo media id becomes an HTTP URL; a click opens the box's schema; a muted box shows a
     * dot (reminder type 1) instead of its count.
     */
    private static MessageBoxVO toMessageBox(MessageBoxBean bean) {
        MessageBoxVO box = new MessageBoxVO();
        box.key = bean.messageBoxKey;
        box.title = bean.showName;
        box.logo = MediaIdUtils.toHttpUrl(bean.logo);
        box.action = new MessageBoxAction();
        box.action.actionType = "link";
        box.action.actionValue = bean.schema;
        box.reminder = new MessageBoxReminder();
        box.reminder.reminderType = bean.mute ? 1 : 0;
        box.reminder.unreadCount = bean.unreadNum;
        return box;
    }
}
