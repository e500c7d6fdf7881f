/*
 * Lazily creates one shared AppInfoDao with double-checked locking. The context of the first call
 * builds it, and later contexts are ignored.
 */
package unnamed;

import android.content.Context;

import com.obvivex.emmsdk.component.knox.db.appinfo.AppInfoDao;

public final class KnoxManagerProvider
{
  private static volatile AppInfoDao instance;
  private static Object lock = new Object();

  public static AppInfoDao getInstance(Context context)
  {
    if (instance == null)
      synchronized (lock)
      {
        if (instance == null)
          instance = new AppInfoDao(context);
      }
    return instance;
  }
}
