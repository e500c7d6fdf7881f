/*
 * Reads a Gson-encoded list of AppInfo4 entries stored under "cacheAppList" in the shared
 * preference store, and removes entries from that parsed list.
 */
package unnamed;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Iterator;
import java.util.List;

public final class AppListCache extends ConfigBase {

	public static List<AppInfo4> getCachedAppList() {
		String value = store.getString("cacheAppList");
		List<AppInfo4> result = null;
		// Nothing stored, or an empty string, returns null rather than an empty list.
		if (!TextUtils.isEmpty(value)) {

			Type type = new TypeToken<List<AppInfo4>>() {
			}.getType();

			result = (List<AppInfo4>) new Gson().fromJson(value, type);
			
		}
		return result;
	}

	public static void removeCachedApp(String id) {
		List<AppInfo4> cachedAppList = getCachedAppList();
		if (cachedAppList != null) {
			Iterator<AppInfo4> itor = cachedAppList.iterator();
			while (itor.hasNext()) {
				AppInfo4 cachedAppInfo4 = itor.next();
				if (id.equals(cachedAppInfo4.versionName)) {
					// Only the first entry whose versionName equals id is removed; returning at
					// once keeps the iterator from advancing over the changed list.
					cachedAppList.remove(cachedAppInfo4);
					return;
				}
			}
		}
	}
}
