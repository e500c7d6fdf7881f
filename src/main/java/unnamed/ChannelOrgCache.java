/*
 * Stores the channel org list as Gson JSON in the "sp_channel_data" SharedPreferences file, under
 * a key that includes the current user's id. The instance is a process-wide singleton, so the
 * context and uid from the first getInstance call are the ones kept. Each lookup reloads and
 * reparses the whole list from preferences, and saveChannels replaces the stored list as a whole.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.android.dingtalkim.channelsource.model.ChannelOrgModel;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class ChannelOrgCache implements ChannelOrgStore {
    private Context              context;
    private long                 uid;

    private static volatile ChannelOrgStore instance = null;

    /**
     * @param uid 当前用户id
     */
    public static synchronized ChannelOrgStore getInstance(Context context, long uid) {
        if (instance == null) {
            synchronized (ChannelOrgManagerImpl.class) {
                if (instance == null) {
                    instance = new ChannelOrgCache(context, uid);
                }
            }
        }
        return instance;
    }

    private ChannelOrgCache(Context context, long uid) {
        this.context = context;
        this.uid = uid;
    }


    @Override
    public List<ChannelOrgModel> loadChannels() {
        // A missing key and an empty stored string both give null.
        SharedPreferences sp = context.getSharedPreferences("sp_channel_data", Context.MODE_PRIVATE);
        String data = sp.getString(getStorageKey(), "");

        if ("".equals(data)) {
            return null;
        } else {
            try {
                return createGson().fromJson(data, new TypeToken<List<ChannelOrgModel>>() {}.getType());
            } catch (Exception e) {
                // Data that cannot be parsed is removed from preferences, so later loads return
                // null instead of failing again.
                sp.edit().remove(getStorageKey()).apply();
            }
        }

        return null;
    }

    @Override
    public ChannelOrgModel getChannelByOrgId(long orgId) {
        // Each call reads and parses the full list again. There is no in-memory copy, and the
        // first model with a matching org id wins.
        final List<ChannelOrgModel> channels = this.loadChannels();
        if (channels != null) {
            for (final ChannelOrgModel channel : channels) {
                if (orgId == channel.orgId) {
                    return channel;
                }
            }
        }
        return null;
    }

    @Override
    public void saveChannels(List<ChannelOrgModel> data) {
        // A null list is ignored and the stored list is kept. An empty list overwrites it with
        // "[]".
        if (data == null) {
            return;
        }

        try {
            Context context = this.context;
            SharedPreferences sp = context.getSharedPreferences("sp_channel_data", Context.MODE_PRIVATE);
            sp.edit().putString(getStorageKey(), createGson().toJson(data, new TypeToken<List<ChannelOrgModel>>() {}.getType())).apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private String getStorageKey() {
        // The key comes from the uid currently logged in to DDContext, not from the uid field.
        // After an account switch, the same instance reads and writes the new user's key, for
        // example "sp_key_channel_data#12345".
        return String.format("%s#%s", "sp_key_channel_data", String.valueOf(DingtalkBase.getInstance().getDDContext().getCurrentUid()));
    }

    private Gson createGson() {
        return new Gson();
    }
}
