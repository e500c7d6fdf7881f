/*
 * Performs a one-time migration of notification channel sounds on API 26 and up, and maps
 * DtChannel types to channel ids and raw sound resources to URIs through a
 * VersionedChannelProvider. ChannelManager calls ensureCompat before each channel lookup; it
 * deletes old channels, then either accepts the channel's current sound or invalidates the channel
 * and clears ChannelManager's cache. All state is static and shared by every caller.
 */
package unnamed;

import android.app.NotificationChannel;
import android.content.ContentResolver;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.RawRes;
import android.text.TextUtils;

import com.alibaba.android.dingtalkbase.notification.DtChannel;
import com.alibaba.android.dingtalkbase.notification.DtChannelUtils;
import com.alibaba.android.dingtalkbase.notification.Sound;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

public class ChannelSoundManager {
    private static ChannelProvider soundProvider = new VersionedChannelProvider();
    /**
     * Set once any invalidation succeeds; from then on ensureCompat returns at once for every
     * channel.
     */
    private static AtomicBoolean soundCompatDone = new AtomicBoolean(false);
    /**
     * Channels already found compatible; a failed invalidation leaves no entry, so the next call
     * for that channel retries.
     */
    private static ConcurrentHashMap<DtChannel, Boolean> compatCache = new ConcurrentHashMap<>(8);

    static void ensureCompat(DtChannel channel) {
        if (channel == null) {
            return;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }
        if (soundCompatDone.get()) {
            return;
        }
        Boolean compatSuc = compatCache.get(channel);
        if (compatSuc != null && compatSuc) {
            return;
        }

        // 删除老版本channel
        soundProvider.deleteOldChannels(channel);

        if (isSoundSupported(channel)) {
            DtChannelUtils.logInfo("sound uri support");
            compatCache.put(channel, true);
            return;
        }

        // Success is recorded both per channel and globally, and ChannelManager's cache is emptied
        // so its next lookup builds the channel again.
        if (soundProvider.invalidateChannel(channel)) {
            compatCache.put(channel, true);
            // 清空ChannelManager的缓存
            ChannelManager.getInstance().clearChannels();
            soundCompatDone.set(true);
        } else {
            DtChannelUtils.logInfo("channel sound compat failed.");
        }
    }

    public static Uri getSoundUri(@RawRes int rawId) {
        return soundProvider.getSoundUri(rawId);
    }

    public static String getSoundName(DtChannel channel) {
        return soundProvider.getChannelId(channel);
    }

    /**
     * Returns false only for a channel whose sound is an android.resource URI of this app whose
     * numeric path names a raw id that Sound rejects; no channel, no sound, a foreign URI, a path
     * without a leading slash or a parse failure all give true. Example: path "/123" becomes
     * "123", parses to 123 and is checked with Sound.isSoundVailed.
     */
    private static boolean isSoundSupported(DtChannel channel) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return true;
        }
        NotificationChannel nc = NotificationChannelHelper.getChannel(channel);
        boolean supported = true;
        if (null != nc) {
            try {
                Uri uri = nc.getSound();
                if (uri != null && !TextUtils.isEmpty(uri.toString())) {
                    if (!(TextUtils.equals(uri.getHost(), DingtalkBase.getInstance().getApplication().getPackageName())
                            && TextUtils.equals(uri.getScheme(), ContentResolver.SCHEME_ANDROID_RESOURCE)
                            && TextUtils.equals(uri.getHost(), DingtalkBase.getInstance().getApplication().getPackageName()))) {
                        // 非dt提供的铃声无需判断
                        return true;

                    }

                    String path = uri.getPath();
                    if (null == path || !path.startsWith("/")) {
                        return supported;
                    }

                    String rawIdStr = path.substring(1);
                    int rawId = Integer.valueOf(rawIdStr);
                    if (!Sound.isSoundVailed(rawId)) {
                        DtChannelUtils.logInfo(TextHelper.concat("channel sound uri invalid:", rawIdStr));
                        supported = false;
                    }
                }
            } catch (Exception e) {
                DtChannelUtils.logInfo(TextHelper.concat("isChannelSoundSupport exception:", channel.name()));
            }
        }
        return supported;
    }
}
