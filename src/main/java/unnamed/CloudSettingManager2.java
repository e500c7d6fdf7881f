/*
 * Wraps a cloud-settings service so that reads see a locally pending value while a write is in
 * flight, and listeners hear of each successful write. setValue records the value in
 * pendingValues, sends it, and clears that entry on success or failure; getValue prefers the entry
 * over the stored setting. Listeners are held by weak reference, and edits made during a
 * notification go to a copy that replaces the live list once the outermost notification ends, so
 * the loop never sees its list change.
 */
package unnamed;

import com.alibaba.wukong.Callback;
import com.alibaba.wukong.settings.CloudSetting;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Wrapper for CloudSettingManager
 */
public class CloudSettingManager2 {
  /**
   * volatile lets the double-checked locking in getInstance publish a fully built instance to
   * other threads.
   */
  private static volatile CloudSettingManager2 instance = null;

  public static CloudSettingManager2 getInstance() {
    if (instance == null) {
      synchronized (CloudSettingManager2.class) {
        if (instance == null) {
          instance = new CloudSettingManager2();
        }
      }
    }

    return instance;
  }

  private CloudSettingManager2() {}

  private final ArrayList<WeakReference<SettingChangeListener>> listeners = new ArrayList<WeakReference<SettingChangeListener>>();
  /**
   * Copy of listeners that is edited while notifyDepth is above 0; null when no edit is waiting.
   */
  private ArrayList<WeakReference<SettingChangeListener>> pendingListeners;
  private boolean enabled = false;
  private Map<String, String> pendingValues = new ConcurrentHashMap<String, String>();
  /**
   * Count of notifyListeners calls in progress; a listener that triggers another notification
   * raises it above 1.
   */
  private int notifyDepth = 0;

  public static interface SettingChangeListener {
    void onSettingChanged(String module, String key, String oldValue, String newValue, int status);
  }

  @Deprecated
  public int getLegacyStatus(String module, String key) {
    return 2;
  }

  public String getValue(String module, String key) {
    String value = null;
    String realKey = buildKey(module, key);

    // check if pending
    if (pendingValues.containsKey(realKey)) {
      // A pending entry holds "" when null was written, so a read during that write returns ""
      // rather than null.
      value = pendingValues.get(realKey);
    } else {
      CloudSetting setting = CloudSettingManager.getInstance().getSetting(module, key);
      if (setting != null) {
        value = setting.getValue();
      }
    }

    return value;
  }

  public void setValue(final String module, final String key, final String thisValue, CloudSetting.EffectScopeType effectScopeType) {
    if (module != null && key != null) {
      // save pending value
      final String realKey = buildKey(module, key);
      // ConcurrentHashMap rejects null values, so a null write is stored as "".
      pendingValues.put(realKey, thisValue == null ? "" : thisValue);

      // send request to commit change
      CloudSettingManager.getInstance().putSetting(module, key, thisValue, effectScopeType, new Callback<CloudSetting>() {
        @Override
        public void onSuccess(CloudSetting c) {
          pendingValues.remove(realKey);
          if (c != null) {
            // The old value is always passed as "", so listeners hear of every successful write
            // except one whose new value is "".
            notifyListeners(module, key, "", c.getValue(), 1);
          }
        }

        @Override
        public void onProgress(CloudSetting c, int e) {

        }

        @Override
        public void onException(String code, String reason) {
          pendingValues.remove(realKey);
        }
      });
    }
  }

  private String buildKey(String module, String key) {
    return StringUtils2.concat(module, "_", key);
  }

  public synchronized void addListener(SettingChangeListener listener) {
    if (listener != null) {
      if (this.notifyDepth > 0) {
        if (pendingListeners == null) {
          // The copy is taken the first time an edit happens during a notification; later edits in
          // the same pass reuse it.
          pendingListeners = new ArrayList<WeakReference<SettingChangeListener>>(this.listeners);
        }
        pendingListeners.add(new WeakReference<SettingChangeListener>(listener));
      } else {
        this.listeners.add(new WeakReference<SettingChangeListener>(listener));
      }
    }
  }

  public synchronized void removeListener(SettingChangeListener listener) {
    if (listener != null) {
      ArrayList<WeakReference<SettingChangeListener>> editListeners;
      if (this.notifyDepth > 0) {
        if (pendingListeners == null) {
          pendingListeners = new ArrayList<WeakReference<SettingChangeListener>>(this.listeners);
        }
        editListeners = pendingListeners;
      } else {
        editListeners = this.listeners;
      }

      // Walks backward so that removing index i does not shift entries still to be checked;
      // cleared references are dropped on the same pass, and every entry holding the listener goes
      // if it was added twice.
      for (int i = editListeners.size() - 1; i >= 0; i--) {
        final WeakReference<SettingChangeListener> wr = editListeners.get(i);
        final SettingChangeListener g = wr.get();
        if (g == null || listener == g) {
          editListeners.remove(i);
        }
      }
    }
  }

  private synchronized void flushPendingListeners() {
    if (pendingListeners != null) {
      listeners.clear();
      listeners.addAll(pendingListeners);
      pendingListeners = null;
    }
  }

  private synchronized void notifyListeners(String module, String key, String oldValue, String newValue, int status) {
    // Skips the call when both values are null or they are equal: ("a","a") is skipped, while
    // (null,"a") and ("a",null) notify.
    if ((oldValue != null || newValue != null) && (oldValue == null || !oldValue.equals(newValue))) {
      this.notifyDepth++;
      for (WeakReference<SettingChangeListener> listener : this.listeners) {
        final SettingChangeListener g = listener.get();
        if (g != null) {
          g.onSettingChanged(module, key, oldValue, newValue, status);
        }
      }
      this.notifyDepth--;
      // Only the outermost call applies queued listener edits, after its loop has finished.
      if (this.notifyDepth == 0) {
        flushPendingListeners();
      }
    }
  }
}
