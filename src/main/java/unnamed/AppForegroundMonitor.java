/*
 * Keeps one app-wide foreground flag and a list of listeners, all in static state behind the class
 * lock. init registers the ConfigReader instance for the application context, and does so only
 * once. setForeground stores the new flag and calls onForeground or onBackground on every
 * listener, but only when the value actually changes. The flag starts as true, so nothing fires
 * until background is first reported.
 */
package unnamed;

import android.annotation.TargetApi;
import android.app.Application;
import android.os.Build;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * @description APP运行状态监听
 */
public class AppForegroundMonitor {
  private static boolean initialized = false;
  /**
   * Starts true, so listeners added before any setForeground call get no callback.
   */
  private static boolean foreground = true;
  private static List<ForegroundListener> listeners = Collections.synchronizedList(new ArrayList<ForegroundListener>());

  public interface ForegroundListener {
    void onForeground();

    void onBackground();
  }

  @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
  public synchronized static void init(Application app) {
    if (!initialized) {
      Logger5.log("BackgroundTrigger", "init BackgroundTrigger");
      addListener(ConfigReader.getInstance(app.getApplicationContext()));
      initialized = true;
    }
  }

  /**
   * A listener already in the list, by equals, is ignored. A new listener added while the app is
   * in background gets onBackground at once, so it starts in step with the others; in foreground
   * it hears nothing until the next change.
   */
  public synchronized static void addListener(ForegroundListener listener) {
    if (listener != null) {
      if (!listeners.contains(listener)) {
        listeners.add(listener);
      } else {
        return;
      }

      if (!foreground) {
        listener.onBackground();
      }
    }
  }

  public synchronized static void removeListener(ForegroundListener listener) {
    if (listener != null) {
      listeners.remove(listener);
    }
  }

  public synchronized static void setForeground(boolean isForeground) {
    Logger5.log("BackgroundTrigger", "Old IsAppOnForeground", foreground, "Current IsAppOnForeground", isForeground);
    //前后台状态变化，通知所有监听器
    if (foreground != isForeground) {
      foreground = isForeground;
      // This indexed loop runs under the class lock, the same lock that addListener and
      // removeListener take. Other threads therefore cannot change the list while the callbacks
      // run.
      for (int i = 0; i < listeners.size(); i++) {
        if (isForeground) {
          listeners.get(i).onForeground();
        } else {
          listeners.get(i).onBackground();
        }
      }
    }
  }

}
