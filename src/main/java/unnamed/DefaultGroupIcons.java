/*
 * Supplies the default group icons as a DefaultGroupIconsModel, either built locally from a fixed
 * list of media ids or fetched from the contact service behind a cache kept in preferences. The
 * static block fills the media-id list once, and buildDefaultModel and getFirstMediaId read from
 * it. getGroupIcons picks the local path or the fetch path from a configuration flag. The fetch
 * path returns the cached model, or null, at once, and delivers fresh data later through the
 * listener after writing it and a time stamp back to preferences.
 */
package unnamed;

import android.text.TextUtils;

import com.alibaba.android.dingtalkim.base.IMInterface;
import com.alibaba.android.dingtalkim.models.idl.DefaultAvatarsModel;
import com.alibaba.android.dingtalkim.models.idl.DefaultGroupIconsModel;

import java.util.ArrayList;
import java.util.List;

public class DefaultGroupIcons {
    /**
     * Filled once by the static block and never changed afterward; it always ends up non-empty, so
     * getFirstMediaId always has an entry to return.
     */
    private static List<String> mediaIds = new ArrayList<>();
    static {
        // A non-empty configured list replaces the built-in ids entirely; the two are never mixed.
        if (IMInterface.getInterfaceImpl().getConfigModel().C.M.length > 0) {
            for (String mediaId : IMInterface.getInterfaceImpl().getConfigModel().C.M) {
                mediaIds.add(mediaId);
            }
        } else {
            // default value
            mediaIds.add("@lALOA0BpO80CWM0CWA");
            mediaIds.add("@lALOA0CVYc0CWM0CWA");
            mediaIds.add("@lALOA0CWLc0CWM0CWA");
            mediaIds.add("@lALOA0CWYs0CWM0CWA");
            mediaIds.add("@lALOA0CeWs0CWM0CWA");
            mediaIds.add("@lALOA0CW_c0CWM0CWA");
        }
    }

    public static DefaultGroupIconsModel getGroupIcons(final DataListener2<DefaultGroupIconsModel> listener) {
        if (IMInterface.getInterfaceImpl().getConfigModel().r) {
            return buildDefaultModel();
        } else {
            return fetchGroupIcons(listener);
        }

    }

    public static DefaultGroupIconsModel fetchGroupIcons(final DataListener2<DefaultGroupIconsModel> listener) {

        // The two preference keys are read and written together: one holds the model as JSON, the
        // other the time at which it was stored.
        String cacheString = PreferenceUtils2.getString(DingtalkBase.getInstance().getApplication(), "im_default_avatars_cache");
        String cacheTimeString = PreferenceUtils2.getString(DingtalkBase.getInstance().getApplication(), "im_default_avatars_cache_time_stamp");
        DefaultGroupIconsModel defaultGroupIconsModelCache = null;
        if(!TextUtils.isEmpty(cacheString) && !TextUtils.isEmpty(cacheTimeString)) {
            long timeStamp = 0;
            try {
                // If the stored time cannot be parsed, timeStamp stays 0, and the cache then
                // counts as fresh only while the current time is below validTime itself.
                timeStamp = Long.valueOf(cacheTimeString);
            } catch(Exception e) {

            }
            defaultGroupIconsModelCache = JsonUtils2.fromJson(cacheString, DefaultGroupIconsModel.class);
            if(defaultGroupIconsModelCache != null) {
                long currentTime = System.currentTimeMillis();
                // Fresh means stored time <= now < stored time + validTime. With a time stamp of
                // 1000 and a validTime of 500, calls from 1000 through 1499 return the cache
                // without a request. A clock set back before the stored time forces a refresh.
                if(currentTime >= timeStamp && currentTime < defaultGroupIconsModelCache.validTime + timeStamp) {
                    // cache is yet valid, reutrn directly
                    return defaultGroupIconsModelCache;
                }
            }
        }
        final DefaultGroupIconsModel finalCache = defaultGroupIconsModelCache;
        // The cached version is sent with the request; with no usable cache the request uses
        // version 0.
        final long version = (defaultGroupIconsModelCache != null && defaultGroupIconsModelCache.latestVersion != null)? defaultGroupIconsModelCache.latestVersion : 0;
        ServiceHub.getInstance().getContactService().getDefaultGroupIcons(version, new DataListener2<DefaultGroupIconsModel>() {
            @Override
            public void onDataReceived(DefaultGroupIconsModel defaultGroupIconsModel) {
                handleModel(defaultGroupIconsModel);
            }

            public void handleModel(DefaultGroupIconsModel defaultGroupIconsModel) {
                if(defaultGroupIconsModel == null) {
                    if(listener != null)  {
                        listener.onException("", "");
                    }
                    return;
                }
                // When the server reports the cached version, the cached avatars are kept and only
                // the new validTime is copied in, so the freshness window restarts.
                if(finalCache != null && finalCache.latestVersion != null && finalCache.latestVersion.equals(defaultGroupIconsModel.latestVersion)) {
                    // usethe cache, but update the time
                    long temp = defaultGroupIconsModel.validTime;
                    defaultGroupIconsModel= finalCache;
                    defaultGroupIconsModel.validTime = temp;
                }
                String cacheString = JsonUtils2.toJson(defaultGroupIconsModel);
                PreferenceUtils2.put(DingtalkBase.getInstance().getApplication(), "im_default_avatars_cache", cacheString);
                // The time stamp is taken on receipt, and the next freshness check measures from
                // it.
                PreferenceUtils2.put(DingtalkBase.getInstance().getApplication(), "im_default_avatars_cache_time_stamp",
                        String.valueOf(System.currentTimeMillis()));
                if(listener != null) {
                    listener.onDataReceived(defaultGroupIconsModel);
                }
            }

            @Override
            public void onProgress(Object o, int progress) {

            }

            @Override
            public void onException(String error, String error_description) {
                if(listener != null) {
                    listener.onException(error, error_description);
                }
            }
        });
        // Returns before the request completes: the expired cache, or null when nothing was cached
        // or the cache could not be parsed.
        return defaultGroupIconsModelCache;
    }

    public static String getFirstMediaId() {
        return mediaIds.get(0);
    }


    public static DefaultGroupIconsModel buildDefaultModel() {
        DefaultGroupIconsModel model = new DefaultGroupIconsModel();
        model.validTime = ToastUtils5.currentTimeMillis();
        model.latestVersion = 1L;
        model.avatars = buildAvatars();
        return model;
    }

    private static List<DefaultAvatarsModel> buildAvatars() {
        List<DefaultAvatarsModel> avatars = new ArrayList<DefaultAvatarsModel>();
        // Builds one avatar for each media id, in list order.
        for(String media : mediaIds) {
            DefaultAvatarsModel avatarsModel = new DefaultAvatarsModel();
            avatarsModel.mediaId = media;
            avatars.add(avatarsModel);
        }
        return avatars;
    }
}
