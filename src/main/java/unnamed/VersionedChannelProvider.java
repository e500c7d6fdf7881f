/*
 * Implements ChannelProvider by adding a version number to each base channel id, so invalidating a
 * channel moves it to a new id. The global version loads once from PreloadCache and defaults to 0.
 * Per-channel versions are cached in a map and seeded from PreloadCache under the enum name, with
 * the global version as the default. Versions of 0 or less add no suffix. bumpChannelVersion
 * clears the ChannelManager entry and raises the persisted version, and deleteOldChannels removes
 * suffixes below the global version on API 26 and up.
 */
package unnamed;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.RawRes;

import com.alibaba.android.dingtalkbase.notification.DtChannel;
import com.alibaba.android.dingtalkbase.notification.DtChannelUtils;

import java.util.HashMap;

class VersionedChannelProvider implements ChannelProvider {
    /**
     * -1 means not yet loaded; volatile so the double-checked load is seen by every thread.
     */
    private volatile int globalVersion = -1;
    /**
     * Guarded by its own monitor in both readers.
     */
    private final HashMap<DtChannel, Integer> channelVersions = new HashMap<DtChannel, Integer>(8);

    // 获取版本号,如果本地没有,则从预加载获取,并存入本地缓存
    private int getChannelVersion(DtChannel channelId) {
        ensureVersionLoaded();
        if (null == channelId) {
            return globalVersion;
        }
        synchronized (channelVersions) {
            Integer ver = channelVersions.get(channelId);
            if (null == ver) {
                // The first lookup per channel is cached, so later store changes are seen only
                // through incrementChannelVersion.
                ver = PreloadCache.getInt(channelId.name(), globalVersion);
                channelVersions.put(channelId, ver);
            }
            return ver;
        }
    }

    // 升级版本号,如果本地没有,则从预加载获取,并加1存入本地缓存及预加载,并返回原版本号
    private int incrementChannelVersion(DtChannel channelId) {
        ensureVersionLoaded();
        if (null == channelId) {
            return globalVersion;
        }

        synchronized (channelVersions) {
            Integer ver = channelVersions.get(channelId);
            if (null == ver) {
                ver = PreloadCache.getInt(channelId.name(), globalVersion);
            }
            // Example: nothing cached or stored with global 0 gives ver 0; 1 is cached and
            // persisted, 0 is returned, and the id gains suffix "1".
            int newver = ver + 1;
            channelVersions.put(channelId, newver);
            PreloadCache.putInt(channelId.name(), newver);
            return ver;
        }
    }

    public boolean ensureVersionLoaded(){
       if (globalVersion < 0) {
           // Rechecks under the lock, so concurrent first callers load only once; the method
           // returns true in every case.
           synchronized (NotificationChannelHelper.class) {
               if (globalVersion < 0) {
                   globalVersion = PreloadCache.getInt("notice_channel_version", 0);
               }
           }
       }
        return true;
    }

    private String getVersionSuffix(DtChannel channelId) {
        int version = getChannelVersion(channelId);
        return versionToSuffix(version);
    }

    private String versionToSuffix(int version) {
        // Example: 0 or a negative value gives "", and 2 gives "2".
        return version <= 0 ? "" : String.valueOf(version);
    }

    @Override
    public void deleteOldChannels(DtChannel notificationChannelId) {
        ensureVersionLoaded();
        // 如果没有升级过版本号，则不需要删除旧channel.
        if (globalVersion < 1 || Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }
        NotificationManager manager = (NotificationManager) DingtalkBase.getInstance().getApplication().
                getSystemService(Context.NOTIFICATION_SERVICE);
        if (null == manager) {
            return;
        }
        // Uses the global version for every channel. Example: global 3 checks suffixes "2", "1"
        // and "".
        for (int i = globalVersion - 1; i >= 0; --i) {
            String channelFullId = notificationChannelId.getChannelId() + versionToSuffix(i);
            NotificationChannel channel = manager.getNotificationChannel(channelFullId);
            if (null != channel) {
                DtChannelUtils.logInfo(TextHelper.concat("find error channel, delete: ",channelFullId ));
                manager.deleteNotificationChannel(channelFullId);
            }
        }

    }

    @Override
    public boolean invalidateChannel(DtChannel channelId) {
        // Returns true for every input, including null.
        bumpChannelVersion(channelId);
        return true;
    }
    @Override
    public Uri getSoundUri(@RawRes int resId) {
        Uri soundUri;
        if (0 == resId) {
            soundUri = null;//0的含义就是silent
        } else {
            Context context = DingtalkBase.getInstance().getApplication();
            // A non-zero id becomes an android.resource URI built from the app package and the
            // numeric id.
            soundUri = Uri.parse("android.resource://" + context.getPackageName() + "/" + resId);
        }
        return soundUri;
    }


    //获取当前最新的channel id
    @Override
    public String getChannelId(DtChannel notificationChannelId) {
        ensureVersionLoaded();
        // The base id plus the version suffix; for example, version 2 appends "2".
        return notificationChannelId.getChannelId() + getVersionSuffix(notificationChannelId);
    }

    //提升版本号
    public boolean bumpChannelVersion(DtChannel chan) {
        if (null != chan) {
            ensureVersionLoaded();
            // 提升版本号
            // 删除 channelHelper 的缓存
            ChannelManager.getInstance().removeChannel(chan);
            // Gets the old version, so the log shows old and old+1.
            int oldVer = incrementChannelVersion(chan);
            DtChannelUtils.logInfo(TextHelper.concat(chan.name(), " invalid, version increase from ", String.valueOf(oldVer), " to ", String.valueOf(oldVer + 1)));
        }
        return true;
    }

}
