/*
 * Keeps the pushed task state for the current process and announces changes by local broadcast.
 * There are two kinds of state: a single task banner (lastTask) and a task list (lastTaskList).
 * Each one is kept in memory, mirrored as JSON in preferences, and broadcast whenever it is shown
 * or dismissed. The arrival of one kind dismisses the other, so only one is announced at a time.
 * Remind models are shown as either a floating window or a popup on the main thread. Clicked task
 * ids are persisted separately, so the clicked flags survive a reload. Every public entry point
 * except markTaskClicked, saving and unregisterReceiver does nothing unless isPushTaskEnabled
 * passes.
 */
package unnamed;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Parcelable;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.alibaba.android.dingtalk.userbase.ContactInterface;
import com.alibaba.android.dingtalk.userbase.FeatureSwitchInterface;
import com.alibaba.android.dingtalkbase.floatwindow.FloatCommonView;
import com.alibaba.android.dingtalkbase.floatwindow.FloatDisplayAsyncObject;
import com.alibaba.android.dingtalkbase.tools.DDPopupWindowShowObject;
import com.alibaba.android.dingtalkbase.widgets.dialog.DDPopupWindow;
import com.alibaba.android.dingtalkbase.widgets.popup.PopupDisplayAsyncObject;
import com.alibaba.android.dingtalkim.models.CommonRemindModel;
import com.alibaba.android.dingtalkim.models.CommonStripeModel;
import com.alibaba.android.dingtalkim.models.CommonTaskListModel;
import com.alibaba.android.dingtalkim.session.header.model.CommonTaskListObject;
import com.alibaba.android.dingtalkim.session.header.model.CommonTaskObject;
import com.alibaba.android.dingtalkim.session.header.model.PushTaskHeaderObject;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class PushTaskManager {
    /**
     * The singleton is created lazily under LOCK. LOCK also guards the reading and replacing of
     * lastTaskList.
     */
    private static PushTaskManager instance;
    private static final Object LOCK = new Object();
    /**
     * The current banner task. It is null after dismissPushTask and is kept in step with the
     * "key_pref_last_push_task_dispatch_object" preference.
     */
    private PushTaskHeaderObject lastTask;
    private CommonTaskListObject lastTaskList;
    /**
     * The application context, captured when the singleton is built. It is used to register and
     * unregister closeReceiver on the same LocalBroadcastManager.
     */
    private Context context = DingtalkBase.getInstance().getApplication();
    /**
     * Ids of task list entries the user has clicked. The set is stored as JSON and used by
     * showTaskList to set each task's isClicked flag.
     */
    private Set<Long> clickedTaskIds = new HashSet();
    private BroadcastReceiver closeReceiver;

    private PushTaskManager() {
    }

    /**
     * Creation and read both happen inside the lock, so concurrent first calls end up with the
     * same instance.
     */
    public static PushTaskManager getInstance() {
        PushTaskManager push;
        synchronized (LOCK) {
            if (instance == null) {
                instance = new PushTaskManager();
            }
            push = instance;
        }
        return push;
    }

    public void clearTaskCaches() {
        if (isPushTaskEnabled()) {
            TaskDispatchSyncHandler.init();
            RemindSyncHandler.init();
            TaskListSyncHandler.init();
        }
    }

    /**
     * The banner takes priority over the list. With a banner whose count is "3", the result is 3.
     * A count that Integer.parseInt rejects, such as "" or null, throws, and the catch logs it and
     * returns 0. The list's newTaskNum is used only when there is no banner and the new-task
     * notification setting is on.
     */
    public int getTaskCount() {
        if (isPushTaskEnabled() && (this.lastTask != null || this.lastTaskList != null)) {
            int i = 0;
            if (this.lastTask != null) {
                try {
                    i = Integer.parseInt(this.lastTask.count);
                } catch (Exception e) {
                    TraceLogger2.logError("im", "PushTaskManager", e.getMessage());
                }
            } else if (this.lastTaskList != null && isNewTaskNotifyEnabled()) {
                i = this.lastTaskList.newTaskNum;
            }
            return i;
        }
        return 0;
    }

    public void reloadLastPushTask() {
        if (isPushTaskEnabled()) {
            // The receiver is registered only on the first call, or on the first call after
            // unregisterReceiver has cleared it. This prevents a duplicate registration on every
            // reload.
            if (this.closeReceiver == null) {
                this.closeReceiver = new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context context, Intent intent) {
                        // The close action dismisses both the banner and the list, each sending
                        // its own change broadcast.
                        if (TextUtils.equals(intent.getAction(), "action_close_push_task_banner")) {
                            dismissPushTask();
                            onTaskListDismissed();
                        }
                    }
                };
                IntentFilter filter = new IntentFilter();
                filter.addAction("action_close_push_task_banner");
                LocalBroadcastManager.getInstance(this.context).registerReceiver(this.closeReceiver, filter);
            }
            // A restored banner is marked clicked before it is shown. Because showPushTask saves
            // it again, the stored copy keeps that flag. When nothing is stored, showPushTask
            // receives null and does nothing.
            this.lastTask = loadLastTask();
            if (this.lastTask != null) {
                this.lastTask.isClicked = true;
                TraceLogger2.logError("im", "PushTaskManager", "reloadLastTask, mLastTask != null");
            }
            showPushTask(this.lastTask);
        }
    }

    public void onPushTaskArrived(List<CommonStripeModel> list) {
        // The "received" statistics event is logged before the enabled and empty checks, so it is
        // recorded even when nothing is shown.
        ArtifactLocator.getStatistics().ctrlClicked("PushTaskManager", "guide_TaskCenter_received", null);
        if (isPushTaskEnabled() && list != null && !list.isEmpty()) {
            // The task list is dismissed first so the banner and the list are not shown together.
            // Only the last element of the list is turned into the banner; earlier ones are
            // dropped.
            onTaskListDismissed();
            PushTaskHeaderObject obj = PushTaskHeaderObject.fromIdlModel(list.get(list.size() - 1));
            TraceLogger2.logError("im", "PushTaskManager", "onTaskDispatchArrived, list:" + obj);
            showPushTask(obj);
        }
    }

    /**
     * A null task is ignored. Otherwise the task replaces lastTask, is written to preferences, and
     * is sent in an "action_push_task_change" broadcast.
     */
    private void showPushTask(PushTaskHeaderObject mObj) {
        TraceLogger2.logError("im", "PushTaskManager", "showTask, obj: " + mObj);
        if (mObj != null) {
            this.lastTask = mObj;
            savePushTask(this.lastTask);
            TraceLogger2.logError("im", "PushTaskManager", "showTask, obj:" + mObj.toString());
            Intent intent = new Intent("action_push_task_change");
            // The cast selects the Parcelable overload of putExtra, so the task object is carried
            // in the intent.
            intent.putExtra("key_push_task_dispatch_object", (Parcelable) mObj);
            LocalBroadcastManager.getInstance(DingtalkBase.getInstance().getApplication()).sendBroadcast(intent);
        }
    }

    /**
     * Writes the task as JSON using the shared Gson. An empty serialization result is skipped,
     * which leaves any previously stored value in place.
     */
    public void savePushTask(PushTaskHeaderObject lastTask) {
        if (lastTask != null) {
            String json = JsonUtils2.toJson(getGson(), lastTask);
            if (!TextUtils.isEmpty(json)) {
                PreferenceUtils2.putString("key_pref_last_push_task_dispatch_object", json);
            }
        }
    }

    private void clearLastTask() {
        this.lastTask = null;
        PreferenceUtils2.remove("key_pref_last_push_task_dispatch_object");
    }

    private PushTaskHeaderObject loadLastTask() {
        String string = PreferenceUtils2.getString("key_pref_last_push_task_dispatch_object");
        // An empty or missing preference gives null. Otherwise Gson rebuilds the task from the
        // stored JSON as a PushTaskHeaderObject.
        return TextUtils.isEmpty(string) ? null : (PushTaskHeaderObject) getGson().fromJson(string, new PushTaskHeaderObject().getClass());
    }

    /**
     * Clears the memory and preference copies first. It then broadcasts, instead of null, a task
     * built from a banner model whose expiredTime is 0.
     */
    public void dismissPushTask() {
        if (isPushTaskEnabled()) {
            TraceLogger2.logError("im", "PushTaskManager", "onTaskDispatchDismissArrived");
            clearLastTask();
            CommonStripeModel bannerData = new CommonStripeModel();
            bannerData.expiredTime = Long.valueOf(0);
            PushTaskHeaderObject obj = PushTaskHeaderObject.fromIdlModel(bannerData);
            Intent intent = new Intent("action_push_task_change");
            intent.putExtra("key_push_task_dispatch_object", (Parcelable) obj);
            LocalBroadcastManager.getInstance(DingtalkBase.getInstance().getApplication()).sendBroadcast(intent);
        }
    }

    /**
     * Does for the list what dismissPushTask does for the banner. The object broadcast in place of
     * a list has expiredTime set to 0.
     */
    public void onTaskListDismissed() {
        if (isPushTaskEnabled()) {
            TraceLogger2.logError("im", "PushTaskManager", "onTaskListDismissArrived");
            clearLastTaskList();
            CommonTaskListObject taskListData = new CommonTaskListObject();
            taskListData.expiredTime = Long.valueOf(0);
            Intent intent = new Intent("action_push_task_list_change");
            intent.putExtra("key_push_task_list_object", (Parcelable) taskListData);
            LocalBroadcastManager.getInstance(DingtalkBase.getInstance().getApplication()).sendBroadcast(intent);
        }
    }

    /**
     * Only the last model in the list is shown, and a null last model ends the call with nothing
     * posted. An empty or null list is logged and ignored.
     */
    public void onTaskRemindArrived(List<CommonRemindModel> list) {
        if (isPushTaskEnabled()) {
            if (list == null || list.isEmpty()) {
                TraceLogger2.logError("im", "PushTaskManager", "onTaskRemindArrived,list is empty:");
                return;
            }
            final CommonRemindModel model = list.get(list.size() - 1);
            TraceLogger2.logError("im", "PushTaskManager", TextHelper.concat("onTaskRemindArrived,list:", String.valueOf(list.size())));
            if (model != null) {
                // The display work is posted to the main handler because it creates views and
                // windows.
                MainHandler2.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        // The floating window is used when its config switch is on and the
                        // controller can show one. Otherwise the popup path below is taken.
                        if (PushTaskManager.isFloatWindowEnabled()) {
                            FloatDisplayAsyncObject displayObject = FloatRemindHelper.createFloatDisplayObject(model);
                            if (displayObject != null) {
                                FloatCommonView floatView = new FloatCommonView(DingtalkBase.getInstance().getApplication());
                                // The window is keyed by the model's hash code, converted to a
                                // string; the popup path below uses the same value as its tag.
                                FloatWindowHolder.FloatWindowBuilder builder = new FloatWindowHolder.FloatWindowBuilder(1, String.valueOf(model.hashCode()), floatView);
                                builder.setShowDelegate(new FloatWindowHolder.FloatShowDelegate() {
                                    @Override
                                    public boolean canShow() {
                                        // The delegate places no condition of its own on showing,
                                        // and does nothing on dismiss.
                                        return true;
                                    }

                                    @Override
                                    public void onShow() {
                                        TraceLogger2.logErrorByTag("PushTaskManager", "[showGlobalRemindPopupWindow]show");
                                    }

                                    @Override
                                    public void onDismiss() {
                                    }
                                });
                                builder.setDisplayAsyncObject(displayObject);
                                FloatWindowController.getInstance().showFloatWindow(builder.build());
                                // On the float path the method returns whether or not a display
                                // object was built, so a null object shows nothing and the popup
                                // is not tried.
                                return;
                            }
                            return;
                        }
                        final PopupDisplayAsyncObject displayObject2 = PopupRemindHelper.createPopupDisplayObject(model);
                        if (displayObject2 != null) {
                            DDPopupWindowShowObject ddPopupWindowShowObject = new DDPopupWindowShowObject();
                            // The popup is handed to the popup window manager as a show request of
                            // type USER_TASK_ARRIVED, carrying the model as its data.
                            ddPopupWindowShowObject.setShowType(DDPopupWindowShowObject.SHOW_TYPE.USER_TASK_ARRIVED);
                            ddPopupWindowShowObject.setTag(String.valueOf(model.hashCode()));
                            ddPopupWindowShowObject.setData(model);
                            ddPopupWindowShowObject.setShowDelegate(new DDPopupWindowShowObject.ShowDelegate() {
                                @Override
                                public boolean canShowAfter(DDPopupWindowShowObject ddPopupWindowShowObject) {
                                    return true;
                                }

                                @Override
                                public DDPopupWindow createPopupWindow(Activity activity, DDPopupWindow window) {
                                    TraceLogger2.logErrorByTag("PushTaskManager", "[showGlobalRemindPopupWindow]show");
                                    // An existing window is reused when it is already a
                                    // NotifyPopupWindow. Otherwise a new one is built for the
                                    // given activity, then shown with the display object.
                                    DDPopupWindow ddPopupWindow = (window instanceof NotifyPopupWindow) ? window : new NotifyPopupWindow(activity);
                                    ((NotifyPopupWindow) ddPopupWindow).show(displayObject2);
                                    return ddPopupWindow;
                                }

                                @Override
                                public void onDismiss(DDPopupWindow ddPopupWindow) {
                                    if (ddPopupWindow != null) {
                                        ddPopupWindow.dismiss();
                                    }
                                }
                            });
                            PopupWindowManagerHolder.getInstance().show(ddPopupWindowShowObject);
                        }
                    }
                });
            }
        }
    }

    public void onTaskListArrived(List<CommonTaskListModel> list) {
        if (isPushTaskEnabled() && list != null && !list.isEmpty()) {
            // The banner is dismissed first, so only the list is announced. Only the last list
            // model is used.
            dismissPushTask();
            CommonTaskListObject obj = CommonTaskListObject.fromIdlModel(list.get(list.size() - 1));
            TraceLogger2.logError("im", "PushTaskManager", "onTaskListArrived, list:" + obj);
            Map<String, String> params = new HashMap();
            // For a list whose first task has groupId 42, the params are version "2", the title,
            // and groupId "42". A null first task reports groupId "-1", and an empty task list
            // leaves groupId out.
            params.put("version", String.valueOf(2));
            params.put("title", obj.title);
            if (!CollectionUtils5.isEmpty(obj.tasks)) {
                params.put("groupId", String.valueOf(obj.tasks.get(0) == null ? -1L : obj.tasks.get(0).groupId));
            }
            ArtifactLocator.getStatistics().ctrlClicked("PushTaskManager", "guide_TaskCenter_received", params);
            showTaskList(obj);
        }
    }

    /**
     * Same flow as onTaskListArrived for an already converted object, but without the statistics
     * event.
     */
    public void onTaskListItemArrived(CommonTaskListObject obj) {
        if (isPushTaskEnabled() && obj != null) {
            TraceLogger2.logError("im", "PushTaskManager", "onTaskListArrived, item:" + obj.toString());
            dismissPushTask();
            showTaskList(obj);
        }
    }

    private void showTaskList(CommonTaskListObject mObj) {
        TraceLogger2.logError("im", "PushTaskManager", "showTaskList, obj: " + mObj);
        if (mObj != null) {
            // Holding LOCK here is allowed even when called from reloadLastTaskList, which already
            // holds it, because Java monitors are reentrant.
            synchronized (LOCK) {
                this.lastTaskList = mObj;
                saveTaskList(this.lastTaskList);
                if (this.lastTaskList != null) {
                    if (this.lastTaskList.tasks != null) {
                        // Restore the clicked state from the persisted set of clicked task ids
                        for (CommonTaskObject task : this.lastTaskList.tasks) {
                            if (task != null) {
                                // With clickedTaskIds {5, 9}, a task with id 5 becomes clicked and
                                // id 7 does not. An id of 0 or below is always unclicked, even if
                                // present in the set. Every non-null task's flag is overwritten,
                                // so stale flags from the stored JSON do not survive.
                                if (task.taskId > 0 && this.clickedTaskIds.contains(Long.valueOf(task.taskId))) {
                                    task.isClicked = true;
                                } else {
                                    task.isClicked = false;
                                }
                            }
                        }
                    }
                }
            }
            TraceLogger2.logError("im", "PushTaskManager", "showTaskList, obj:" + mObj.toString());
            Intent intent = new Intent("action_push_task_list_change");
            intent.putExtra("key_push_task_list_object", (Parcelable) mObj);
            LocalBroadcastManager.getInstance(DingtalkBase.getInstance().getApplication()).sendBroadcast(intent);
        }
    }

    /**
     * Writes the list as JSON under its own preference key. An empty serialization result is
     * skipped.
     */
    public void saveTaskList(CommonTaskListObject lastTaskList) {
        if (lastTaskList != null) {
            String json = JsonUtils2.toJson(getGson(), lastTaskList);
            if (!TextUtils.isEmpty(json)) {
                PreferenceUtils2.putString("key_pref_last_push_task_list_object", json);
            }
        }
    }

    /**
     * Clicked ids are loaded before showTaskList runs, so the restore step sees them. Returns true
     * only when a stored list was found. With no stored list, nothing is broadcast.
     */
    public boolean reloadLastTaskList() {
        if (!isPushTaskEnabled()) {
            return false;
        }
        synchronized (LOCK) {
            this.lastTaskList = loadLastTaskList();
            loadClickedTaskIds();
            TraceLogger2.logError("im", "PushTaskManager", "reloadLastTask, mLastTaskList:" + String.valueOf(this.lastTaskList == null));
            showTaskList(this.lastTaskList);
            if (this.lastTaskList != null) {
                return true;
            }
            return false;
        }
    }

    private void clearLastTaskList() {
        this.lastTaskList = null;
        PreferenceUtils2.remove("key_pref_last_push_task_list_object");
    }

    private CommonTaskListObject loadLastTaskList() {
        String string = PreferenceUtils2.getString("key_pref_last_push_task_list_object");
        // An empty or missing preference gives null. Otherwise Gson rebuilds the list from JSON.
        return TextUtils.isEmpty(string) ? null : getGson().fromJson(string, CommonTaskListObject.class);
    }

    /**
     * Only a new id triggers a write to preferences. The isClicked flag on the current list's
     * objects is not changed here; that happens on the next showTaskList.
     */
    public void markTaskClicked(long id) {
        if (!this.clickedTaskIds.contains(Long.valueOf(id))) {
            this.clickedTaskIds.add(Long.valueOf(id));
            saveClickedTaskIds();
        }
    }

    private void saveClickedTaskIds() {
        // An empty set is never written, so whatever was stored earlier stays in preferences.
        if (!this.clickedTaskIds.isEmpty()) {
            String json = JsonUtils2.toJson(getGson(), this.clickedTaskIds);
            if (!TextUtils.isEmpty(json)) {
                PreferenceUtils2.putString("key_pref_task_list_clicked_set", json);
            }
        }
    }

    private void loadClickedTaskIds() {
        // The set is cleared before reading. If parsing throws, the catch leaves it empty instead
        // of keeping ids from before.
        if (this.clickedTaskIds != null) {
            this.clickedTaskIds.clear();
        }
        String string = PreferenceUtils2.getString("key_pref_task_list_clicked_set");
        if (!TextUtils.isEmpty(string)) {
            try {
                // The TypeToken gives Gson the element type, so numbers come back as Long. Without
                // it, contains(Long) checks in showTaskList would not match them.
                this.clickedTaskIds = (Set) getGson().fromJson(string, new TypeToken<HashSet<Long>>() {
                }.getType());
            } catch (Exception e) {
            }
        }
    }

    private Gson getGson() {
        return DingtalkBase.getInstance().getDDContext().getGson();
    }

    /**
     * Both switches must pass. The feature switch defaults to open, and an unset cloud value
     * counts as "1". For example, a cloud value of "0" disables the feature even when the feature
     * switch is open.
     */
    private boolean isPushTaskEnabled() {
        boolean isOpen = FeatureSwitchInterface.getInterfaceImpl().isFeatureOpen("f_im_push_task_enable", true);
        String taskSwitch = CloudSettingManager2.getInstance().getValue("dt_user", "UserGuideSwitch");
        if (TextUtils.isEmpty(taskSwitch)) {
            taskSwitch = "1";
        }
        return isOpen && "1".equals(taskSwitch);
    }

    /**
     * Also clears the field, so the next reloadLastPushTask registers a fresh receiver.
     */
    public void unregisterReceiver() {
        if (this.closeReceiver != null) {
            LocalBroadcastManager.getInstance(this.context).unregisterReceiver(this.closeReceiver);
            this.closeReceiver = null;
        }
    }

    /**
     * Either the cloud setting "1" or the contact config switch, which defaults to off, turns this
     * on.
     */
    private boolean isNewTaskNotifyEnabled() {
        String taskNotify = CloudSettingManager2.getInstance().getValue("dt_user", "UserGuideNewTaskNotify");
        if ("1".equals(taskNotify) || ContactInterface.getInterfaceImpl().getConfigSwitch("new_im_top_task_enable", false)) {
            return true;
        }
        return false;
    }

    public boolean isNewTaskMoreEnabled() {
        // Same rule as isNewTaskNotifyEnabled: a cloud value of "1" or the config switch enables
        // it.
        String moreVal = CloudSettingManager2.getInstance().getValue("dt_user", "UserGuideNewTaskMore");
        if ("1".equals(moreVal) || ContactInterface.getInterfaceImpl().getConfigSwitch("uniguide_close", false)) {
            return true;
        }
        return false;
    }

    private static boolean isFloatWindowEnabled() {
        // Needs both the config switch, which defaults to off, and the float window controller's
        // permission to show.
        return ContactInterface.getInterfaceImpl().getConfigSwitch("config_switch_ding_show_float_window", false) && FloatWindowController.getInstance().canShowFloatWindow();
    }
}
