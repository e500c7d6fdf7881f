package com.alibaba.taurus.todo.kit.mvp.presenter;

import android.text.TextUtils;

import com.alibaba.dinggov.ui.mvp.BasePresenter;
import com.alibaba.taurus.im.base.idl.NotificationModel;
import com.alibaba.taurus.im.notification.banner.model.MessageBoxAction;
import com.alibaba.taurus.im.notification.banner.model.MessageBoxBean;
import com.alibaba.taurus.im.notification.banner.model.MessageBoxReminder;
import com.alibaba.taurus.todo.kit.bean.TodoMessageBox;
import com.alibaba.taurus.todo.kit.mvp.model.TodoModel;
import com.alibaba.taurus.todo.model.Schedule;
import com.alibaba.taurus.todo.model.ScheduleSearchCondition;
import com.alibaba.taurus.todo.model.WorkflowSearchCondition;
import com.alibaba.taurus.todo.model.WorkflowTask;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.Nullable;

import unnamed.ApiCallback;
import unnamed.ErrorResult;
import unnamed.IMService;
import unnamed.LogUtil;
import unnamed.MediaIdUtils;
import unnamed.MessageBoxVO;
import unnamed.MessageWindowService;
import unnamed.MessageWindowServiceImp;
import unnamed.MessageWindowSyncListener;
import unnamed.ModelListener;
import unnamed.PagedResult;
import unnamed.ScheduleDateUtils;
import unnamed.ServiceLocator;
import unnamed.SessionManager;
import unnamed.SyncModel;
import unnamed.TodoContract;

public class TodoPresenter extends BasePresenter<TodoContract.TodoPresenter2, TodoContract.TodoView> {

    /**
     * Highest notification order already dispatched. A batch whose latest order is not above it is
     * ignored. It is reset to 0 when a reset marker arrives.
     */
    private long lastSyncOrder;
    private List<MessageBoxBean> messageBoxBeans = new ArrayList<>();
    /**
     * The same list instance is handed to the view by convertMessageBoxes and showMoreItems, so
     * changes to its elements change what the view holds.
     */
    private List<MessageBoxVO> messageBoxVOs = new ArrayList<>();

    private MessageWindowSyncListener syncListener = new MessageWindowSyncListener() {
        @Override
        public void onSynced(SyncModel messageWindowSyncModel) {
            // Applies the unread delta to the box whose key equals bizChannel and clamps the
            // result at 0. For example, a count of 2 with a delta of -5 gives -3, which is stored
            // as 0.
            if (messageWindowSyncModel != null && messageWindowSyncModel.content != null) {
                synchronized (messageBoxVOs) {
                    for (MessageBoxVO messageBoxVO : messageBoxVOs) {
                        if (TextUtils.equals(messageBoxVO.key, messageWindowSyncModel.bizChannel)) {
                            messageBoxVO.reminder.unreadCount +=
                                messageWindowSyncModel.content.unreadCountDelta;
                            messageBoxVO.reminder.unreadCount =
                                Math.max(0, messageBoxVO.reminder.unreadCount);
                        }
                        if (getRootView() != null) {
                            getRootView().showMoreItems(messageBoxVOs);
                        }
                    }
                }
            }
        }

        @Override
        public void onSyncReset() {
            loadMessageBoxes();
            loadSchedules();
            loadTodoMessageBoxes();
            loadWorkflowTasks(3);

        }
    };
    /**
     * Iteration over a synchronizedList is not locked by the list itself, so each loop over it
     * holds the list's monitor.
     */
    private final List<MessageWindowSyncListener> syncListeners = Collections
        .synchronizedList(new ArrayList<MessageWindowSyncListener>(1));
    private ModelListener<NotificationModel> notificationListener
        = new ModelListener<NotificationModel>() {
        @Override
        public void onReset() {
            // The cast requires the registered MessageWindowService to be a
            // MessageWindowServiceImp. Otherwise a ClassCastException is thrown before any
            // listener is told.
            MessageWindowServiceImp messageWindowService = (MessageWindowServiceImp) ServiceLocator
                .getService(MessageWindowService.class);
            messageWindowService.reset();
            synchronized (syncListeners) {
                for (MessageWindowSyncListener syncListener : syncListeners) {
                    syncListener.onSyncReset();
                }
            }
        }

        @Override
        public void onDataChanged(List<NotificationModel> syncDataList) {
            if (syncDataList != null && syncDataList.size() > 0) {
                // Ascending by order, so index 0 holds the earliest entry and the last index the
                // latest.
                Collections.sort(syncDataList, (o1, o2) -> (int) (o1.order - o2.order));
                NotificationModel firstModel = syncDataList.get(0);
                // An order of -1 marks a reset of the sync state
                if (firstModel.order == -1) {
                    // Zeroing lets the first positive order after the reset be dispatched again.
                    lastSyncOrder = 0;
                    onReset();
                } else {
                    NotificationModel latestModel = syncDataList.get(syncDataList.size() - 1);
                    // Only the latest model of a batch reaches the listeners. Earlier entries in
                    // the same batch are never delivered on their own.
                    if (latestModel.order > lastSyncOrder) {
                        lastSyncOrder = latestModel.order;
                        final SyncModel messageWindowSyncModel = SyncModel
                            .fromNotification(latestModel);
                        synchronized (syncListeners) {
                            for (final MessageWindowSyncListener syncListener : syncListeners) {

                                    syncListener.onSynced(messageWindowSyncModel);

                            }
                        }
                    }
                }
            }
        }
    };

    /**
     * Registration here must be undone in finish, or IMService keeps calling into this
     * presenter after the view is gone.
     */
    public TodoPresenter(TodoContract.TodoView rootView) {
        super(new TodoModel(), rootView);
        if (syncListener != null) {

            syncListeners.add(syncListener);

            final IMService imService = ServiceLocator.getService(IMService.class);
            imService.addNotificationListener(notificationListener);

        }

    }

    public void loadWorkflowTasks(int pageSize) {
        WorkflowSearchCondition searchCondition = new WorkflowSearchCondition.WorkflowSearchConditionBuilder()
            .setPageNum(1).setPageSize(pageSize).setType("todo").build();
        if (getModel() != null) {
            getModel().searchWorkflows(searchCondition,
                new ApiCallback<PagedResult<WorkflowTask>>() {
                    @Override
                    public void onFailure(ErrorResult result) {
                        // The failure object is cast to ErrorResult, so any other type throws
                        // ClassCastException here.
                        handleError((ErrorResult) result);
                    }

                    @Override
                    public void onSuccess(PagedResult<WorkflowTask> result) {
                        if (result != null && result.getList() != null
                            && result.getList().size() > 0) {
                            if (getRootView() != null) {
                                getRootView()
                                    .showWorkflowTasks(result.getList(), result.getTotalSize());
                            }
                        } else {
                            if (getRootView() != null) {
                                getRootView().hideLoading();
                            }
                        }

                    }

                    public void handleError(ErrorResult errorResult) {
                        if (getRootView() != null) {
                            getRootView().showLoadError(errorResult);
                        }
                    }
                });

        }

    }

    /**
     * Failures are only logged and the view is not told. On success the result is passed on
     * unchanged, even when empty or null.
     */
    public void loadTodoMessageBoxes() {
        if (getModel() != null) {
            getModel().loadMessageBoxes(new ApiCallback<List<TodoMessageBox>>() {
                @Override
                public void onFailure(ErrorResult result) {
                    handleError((ErrorResult) result);
                }

                @Override
                public void onSuccess(List<TodoMessageBox> result) {
                    if (getRootView() != null) {
                        getRootView().showMessageBoxes(result);
                    }
                }

                public void handleError(ErrorResult errorResult) {
                    LogUtil.logError("TODO", "TodoPresenter",
                        "onError: " + errorResult.errorMsg);
                }
            });
        }
    }

    /**
     * Requests in-progress and not-started conferences. An empty or null result shows the loading
     * state rather than an empty list.
     */
    public void loadSchedules() {
        ScheduleSearchCondition searchCondition = new ScheduleSearchCondition.ScheduleSearchConditionBuilder()
            .setStartTimeStamp(ScheduleDateUtils.todayStartMillis())
            .setEndTimeStamp(ScheduleDateUtils.todayEndMillis())
            .addStatus("inProgress")
            .addStatus("notStarted")
            .addType("conference").build();

        if (getModel() != null) {
            getModel().searchSchedules(searchCondition,
                new ApiCallback<List<Schedule>>() {

                    @Override
                    public void onFailure(ErrorResult result) {
                        handleError((ErrorResult) result);
                    }

                    @Override
                    public void onSuccess(List<Schedule> result) {

                        if (result != null && result.size() > 0) {
                            if (getRootView() != null) {
                                getRootView().showSchedules(result);
                            }
                        } else {
                            if (getRootView() != null) {
                                getRootView().showLoading();
                            }
                        }
                    }

                    public void handleError(ErrorResult errorResult) {
                        if (getRootView() != null) {
                            getRootView().showError(errorResult);
                        }
                    }
                });

        }

    }

    /**
     * Loads boxes for the current session user. An empty or null result leaves messageBoxBeans and
     * the view untouched.
     */
    public void loadMessageBoxes() {
        if (getModel() != null) {
            getModel()
                .loadMessageBoxesByType(SessionManager.getInstance().getUserId(),
                    new ApiCallback<List<MessageBoxBean>>() {
                        @Override
                        public void onFailure(@Nullable ErrorResult result) {
                            handleError(result);
                        }

                        @Override
                        public void onSuccess(List<MessageBoxBean> result) {
                            if (result != null && result.size() > 0) {
                                messageBoxBeans.clear();
                                messageBoxBeans.addAll(result);
                                if (getRootView() != null) {
                                    getRootView().showDetails(convertMessageBoxes(result));
                                }
                            }
                        }

                        public void handleError(@Nullable ErrorResult errorResult) {
                            if (getRootView() != null) {
                                getRootView().showRefreshError(errorResult);
                            }
                        }
                    });
        }
    }

    /**
     * Rebuilds messageBoxVOs in place and returns that same instance, so onSynced later updates
     * the objects the view received.
     */
    private List<MessageBoxVO> convertMessageBoxes(List<MessageBoxBean> result) {
        messageBoxVOs.clear();
        for (MessageBoxBean messageBoxBean : result) {
            messageBoxVOs.add(convertMessageBox(messageBoxBean));
        }
        return messageBoxVOs;
    }

    private MessageBoxVO convertMessageBox(MessageBoxBean messageBoxBean) {
        MessageBoxVO messageBoxVO = new MessageBoxVO();
        messageBoxVO.title = messageBoxBean.showName;
        // The bean holds a media id, which is turned into an HTTP URL for display.
        messageBoxVO.logo = MediaIdUtils.toHttpUrl(messageBoxBean.logo);
        messageBoxVO.action = new MessageBoxAction();
        messageBoxVO.action.actionType = "link";
        messageBoxVO.action.actionValue = messageBoxBean.schema;
        messageBoxVO.key = messageBoxBean.messageBoxKey;
        messageBoxVO.reminder = new MessageBoxReminder();
        // Muted boxes get reminder type 1, all others 0.
        messageBoxVO.reminder.reminderType = (messageBoxBean.mute) ? 1 : 0;
        messageBoxVO.reminder.unreadCount = messageBoxBean.unreadNum;
        return messageBoxVO;
    }

    @Override
    public void finish() {
        // Nulling notificationListener makes a second finish skip the unregister. Clearing
        // syncListeners leaves a late notification with nobody to deliver to.
        super.finish();

        if (notificationListener != null) {
            final IMService imService = ServiceLocator.getService(IMService.class);
            imService.removeNotificationListener(notificationListener);
            notificationListener = null;
        }
        syncListeners.clear();
    }
}
