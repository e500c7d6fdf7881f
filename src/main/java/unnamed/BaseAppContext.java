/*
 * Base application context that subclasses complete by implementing the abstract hooks for
 * foreground and background state, locale, login and logout, account receivers, user agent, audio
 * and quota. It keeps a per-instance key-value tag store, and a flag telling whether the default
 * proxy selector routes plain http traffic through a proxy. The flag only changes when a subclass
 * calls checkForProxy.
 */
package unnamed;

import android.app.Activity;
import android.media.AudioManager;

import com.google.gson.Gson;

import java.net.Proxy;
import java.net.ProxySelector;
import java.net.URI;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public abstract class BaseAppContext extends BaseAppContext2 {
    /**
     * Backs setTag and getTag. It is a plain HashMap, so null keys and values are accepted and a
     * repeated key overwrites the earlier value.
     */
    private HashMap<String, Object> mAppCache;

    /**
     * 网络是否已经代理
     */
    protected boolean mNetWorkHasProxy;

    public BaseAppContext() {
        mAppCache = new HashMap<String, Object>();
        mNetWorkHasProxy = false;
    }

    public void setTag(String key, Object value) {
        mAppCache.put(key, value);
    }

    public Object getTag(String key) {
        return mAppCache.get(key);
    }

    public boolean hasProxy() {
        return mNetWorkHasProxy;
    }


    /**
     * Clears the flag first so a stale result never survives. The first non-DIRECT proxy for a
     * fixed http URI sets the flag and stops the scan. An exception is printed and leaves the flag
     * false.
     */
    protected void checkForProxy() {
        mNetWorkHasProxy = false;
        try {
            ProxySelector defaultProxySelector = ProxySelector.getDefault();
            List<Proxy> selectedProxy = defaultProxySelector.select(URI.create("http://www.taobao.com"));
            if (selectedProxy != null) {
                Iterator iterator = selectedProxy.iterator();
                while (iterator.hasNext()) {
                    Proxy mProxy = (Proxy) iterator.next();
                    if (mProxy.type() != Proxy.Type.DIRECT) {
                        mNetWorkHasProxy = true;
                        break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public abstract void setAppFront();

    public abstract void setAppBack();

    public abstract Gson getGson();

    public abstract void setLocale();

    public abstract void clearLocalCache();

    public abstract void loginSuccess();

    public abstract void registerAccountReceiver();

    public abstract void unRegisterAccountReceiver();

    public abstract void logout(Activity activity);

    public abstract String getWKUserAgent();

    public abstract Locale getLocale();

    /**
     * 手机系统语言
     */
    public abstract Locale getSystemLocale();

    public abstract AudioManager genAudioManager();

    public abstract boolean isLogin();

    public abstract long getCurrentUid();

    public abstract void updateQuotaCenter(long cpSpace);
}
