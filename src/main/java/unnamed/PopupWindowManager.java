/*
 * Shows queued popups one at a time on the foreground activity. show() accepts a request on the
 * main thread and schedules showRunnable one second later; a lifecycle listener tracks the resumed
 * activity, restarts that delay on each resume, and dismisses the shown popup on pause. When the
 * runnable fires, it checks the activity and login state, then builds the popup, possibly reusing
 * a window cached per activity and show type, and moves the request from queuedPopup to
 * pendingPopup until the window is dismissed.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.PopupWindow;

import com.alibaba.android.dingtalkbase.tools.DDPopupWindowShowObject;
import com.alibaba.android.dingtalkbase.widgets.dialog.DDPopupWindow;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.wukong.auth.AuthService;

import java.util.HashMap;
import java.util.Map;

public class PopupWindowManager {

  /**
   * The activity most recently resumed with notifications enabled; cleared when that same activity
   * pauses.
   */
  private Activity currentActivity;
  /**
   * Activity meta-data flag; any value other than 1 keeps that activity from becoming
   * currentActivity.
   */
  private final String notificationMetaKey = "com.alibaba-inc.ding.notification.enabled";
  /**
   * A request waiting for showRunnable; a newer request replaces it only when canShowAfter allows.
   */
  private DDPopupWindowShowObject queuedPopup;
  /**
   * The request whose window is showing; cleared on dismiss or when any activity pauses.
   */
  private DDPopupWindowShowObject pendingPopup;

  /**
   * Windows kept per activity and show type so that createPopupWindow can reuse one; an activity's
   * entry is dropped when that activity is destroyed.
   */
  private Map<Activity, Map<DDPopupWindowShowObject.SHOW_TYPE, DDPopupWindow>> popupCache = new HashMap<Activity, Map<DDPopupWindowShowObject.SHOW_TYPE, DDPopupWindow>>();

  PopupWindowManager() {
    DingtalkBase.getInstance().getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
      @Override
      public void onActivityResumed(final Activity activity) {
        if (null != activity) {
          // Stays enabled when the activity has no meta-data or no such key, or when the lookup
          // throws.
          int notificationEnabled = 1;
          try {
            PackageManager pm = activity.getPackageManager();
            ActivityInfo activityInfo = pm.getActivityInfo(activity.getComponentName(), PackageManager.GET_META_DATA);
            if (null != activityInfo && null != activityInfo.metaData) {
              notificationEnabled = activityInfo.metaData.getInt(notificationMetaKey, 1);
            }
          } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
          } catch (Throwable e) {
            e.printStackTrace();
            TraceLogger2.logError("base", null, TextHelper.concat("DDPopupWindowManager [onActivityResume] error: ", Log.getStackTraceString(e)));
          }
          if (1 == notificationEnabled) {
            currentActivity = activity;
            // Removing before posting restarts the one-second wait, so several quick resumes lead
            // to a single run.
            MainHandler2.getInstance().removeCallbacks(showRunnable);
            MainHandler2.getInstance().postDelayed(showRunnable, 1000);
          }
        }
      }

      @Override
      public void onActivityPaused(Activity activity) {
        // Pausing any activity, not only currentActivity, dismisses the shown popup.
        if (null != pendingPopup) {
          pendingPopup.dismiss();
          pendingPopup = null;
        }

        if (null != activity && null != currentActivity && activity == currentActivity) {
          currentActivity = null;
        }

      }

      @Override
      public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

      }

      @Override
      public void onActivityStarted(Activity activity) {

      }

      @Override
      public void onActivityStopped(Activity activity) {

      }

      @Override
      public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

      }

      @Override
      public void onActivityDestroyed(Activity activity) {
        if (popupCache.containsKey(activity)) {
          popupCache.remove(activity);
        }
      }
    });
  }

  public void show(DDPopupWindowShowObject ddPopupWindowShowObject) {
    StatisticsUtils.trackClickPage("popwindow_called_show");
    // Off the main thread, the call throws in debug mode and is otherwise dropped without touching
    // the queue.
    if (Looper.getMainLooper() != Looper.myLooper()) {
      if (Doraemon.getRunningMode() == Doraemon.MODE_DEBUG) {
        throw new RuntimeException("cannot call showPopupWindow outside main thread");
      }
    } else {
      // A request is accepted only if it may follow both the showing request and the queued one;
      // with nothing showing or queued, any non-null request is accepted.
      if (null != ddPopupWindowShowObject && (null == pendingPopup || ddPopupWindowShowObject.canShowAfter(pendingPopup))
          && (null == queuedPopup || ddPopupWindowShowObject.canShowAfter(queuedPopup))) {
        queuedPopup = ddPopupWindowShowObject;
        MainHandler2.getInstance().removeCallbacks(showRunnable);
        MainHandler2.getInstance().postDelayed(showRunnable, 1000);
      }
    }
  }

  private Runnable showRunnable = new Runnable() {
    @Override
    public void run() {
      if (null != queuedPopup) {
        StatisticsUtils.trackClickPage("popwindow_prepare_show_1");
        // Needs a valid AppCompatActivity that is not in landscape (missing Resources or
        // Configuration counts as not landscape) and an open id above 0; if any check fails, the
        // request stays queued for a later run.
        if (null != currentActivity && ToastUtils5.isActivityValid(currentActivity)
            && currentActivity instanceof AppCompatActivity && (currentActivity.getResources() == null || currentActivity.getResources().getConfiguration() == null || currentActivity.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE)
            && AuthService.getInstance().getOpenId() > 0) {
          StatisticsUtils.trackClickPage("popwindow_prepare_show_2");
          // A request whose own canShow rejects this activity is discarded, not retried.
          if (!queuedPopup.canShow(currentActivity)) {
            queuedPopup = null;
          } else {
            if (null != pendingPopup) {
              pendingPopup.dismiss();
              pendingPopup = null;
            }
            DDPopupWindow cachePopupWindow = null;
            if (null != popupCache.get(currentActivity)) {
              cachePopupWindow = popupCache.get(currentActivity).get(queuedPopup.getShowType());
            }
            // When createPopupWindow returns null, the request stays queued and nothing is cached.
            DDPopupWindow popupWindowToShow = queuedPopup.createPopupWindow(currentActivity, cachePopupWindow);
            if (null != popupWindowToShow) {
              StatisticsUtils.trackClickPage("popwindow_real_show");
              if (null == popupCache.get(currentActivity)) {
                popupCache.put(currentActivity, new HashMap<DDPopupWindowShowObject.SHOW_TYPE, DDPopupWindow>());
              }
              popupCache.get(currentActivity).put(queuedPopup.getShowType(), popupWindowToShow);
              pendingPopup = queuedPopup;
              queuedPopup = null;
              // The dismiss listener frees the slot so that the next queued request can show.
              popupWindowToShow.addDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                  pendingPopup = null;
                }
              });
            }
          }
        }
      }
    }
  };
}
