/*
 * Caches entrance configuration models for robot conversations, keyed by entrance id, and reports
 * them to callbacks stored per conversation id. getConfig answers from the cache when it can;
 * otherwise it fetches the entrance conversation and parses its configuration property. The
 * singleton also listens for entrance id and configuration changes and refetches for the changed
 * conversations, notifying any callback stored earlier by getConfig. Both paths do nothing when
 * the network is unavailable. Stored callbacks stay until clearAll.
 */
package unnamed;

import android.app.Activity;
import android.support.v4.util.LruCache;

import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.eventbus.EventButler;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.ConversationChangeListener;
import com.alibaba.wukong.im.ConversationService;
import com.alibaba.wukong.im.IMEngine;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class SubConversationConfigCache {
    /**
     * Holds at most 8 entrance models and evicts the least recently used. A failed parse is cached
     * as an empty EntranceModel.
     */
    private LruCache<Long, EntranceModel> configCache = new LruCache<Long, EntranceModel>(8);
    /**
     * One callback per conversation id; a later getConfig for the same id replaces the earlier
     * one.
     */
    private ConcurrentHashMap<String, ConfigCallback> callbacks = new ConcurrentHashMap<String, ConfigCallback>();

    /**
     * Both change events lead to the same refetch.
     */
    private ConversationChangeListener conversationChangeListener = new ConversationChangeListener() {
        @Override
        public void onEntrancedIdChanged(List<Conversation> conversations) {
            refreshConfigs(conversations);
        }

        @Override
        public void onEntranceConfigurationChanged(List<Conversation> conversations) {
            refreshConfigs(conversations);
        }
    };

    private static class InstanceHolder {
        private static final SubConversationConfigCache INSTANCE = new SubConversationConfigCache();

        private InstanceHolder() {

        }
    }

    public static SubConversationConfigCache getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private SubConversationConfigCache() {
        // Registering here means change events reach refreshConfigs from the first getInstance
        // call onward.
        IMEngine.getIMService(ConversationService.class).addConversationChangeListener(conversationChangeListener);
    }

    public interface ConfigCallback {
        public void onConfigLoaded(String cid, final EntranceModel config);

        public void onConfigError(String cid, final String code, final String reason);
    }

    public void getConfig(final Activity activity, final Conversation conversation, final ConfigCallback callback) {
        // When offline, the callback is not invoked at all.
        if (!ToastUtils5.isNetworkAvailable(DingtalkBase.getInstance().getApplication())) {
            return;
        }
        if (conversation != null && ConversationUtils2.instance.isRobotConversation(conversation)) {
            // The callback is stored even when the config is served from cache, so later change
            // events can still reach it.
            if (callback != null && conversation.conversationId() != null) {
                callbacks.put(conversation.conversationId(), callback);
            }
            EntranceModel config = configCache.get(conversation.getEntranceId());
            // A cached empty model counts as a hit. For example, after a failed parse the first
            // call delivers null, and a later call delivers the cached empty EntranceModel.
            if (config != null) {
                if (callback != null) {
                    callback.onConfigLoaded(conversation.conversationId(), config);
                }
            } else if (TextHelper.isNullOrEmpty(conversation.getEntranceCid())) {
                if (callback != null) {
                    callback.onConfigLoaded(conversation.conversationId(), null);
                }
            } else {
                Callback cb = new com.alibaba.wukong.Callback<Conversation>() {
                    @Override
                    public void onSuccess(Conversation cv) {
                        // A null conversation from the fetch caches nothing and invokes no
                        // callback.
                        if (cv != null) {
                            String configStr = cv.getConfigurationProperty();
                            EntranceModel model = EntranceModel.parse(configStr);
                            if (model != null) {
                                configCache.put(conversation.getEntranceId(), model);
                            } else {
                                configCache.put(conversation.getEntranceId(), new EntranceModel());
                            }
                            if (callback != null) {
                                callback.onConfigLoaded(conversation.conversationId(), model);
                            }
                        }
                    }

                    @Override
                    public void onException(String code, String reason) {
                        TraceLogger2.logError("im", "SubConvConfigFactory", TextHelper.concat("SubConversationConfigFactory getConfig error!", code, reason));
                        if (callback != null && conversation.conversationId() != null) {
                            callback.onConfigError(conversation.conversationId(), code, reason);
                        }
                    }

                    @Override
                    public void onProgress(Conversation v, int progress) {

                    }
                };
                // The callback is wrapped by the event butler with the activity before the request
                // is made.
                cb = ((EventButler) Doraemon.getArtifact("EVENTBUTLER")).newCallback(cb, Callback.class, activity);
                IMEngine.getIMService(ConversationService.class).getConversation(cb, conversation.getEntranceCid());
            }
        } else {
            // A null or non-robot conversation gets a null config; with a null conversation the
            // cid is null as well.
            if (callback != null) {
                callback.onConfigLoaded(conversation != null ? conversation.conversationId() : null, null);
            }
        }
    }

    private void refreshConfigs(List<Conversation> entranceConversations) {
        if (!ToastUtils5.isNetworkAvailable(DingtalkBase.getInstance().getApplication())) {
            return;
        }
        if (entranceConversations != null && entranceConversations.size() > 0) {
            // These holders are shared by every fetch started in this loop, and each success
            // writes them and then reads them back.
            final String[] configStr = new String[1];
            final EntranceModel[] config = new EntranceModel[1];
            // One empty model is cached for every failed parse in a single refresh.
            final EntranceModel emptyConfig = new EntranceModel();
            for (final Conversation item : entranceConversations) {
                if (item != null && item.conversationId() != null) {
                    // The callback may be null; the fetch still updates the cache.
                    final ConfigCallback callback = callbacks.get(item.conversationId());
                    if (TextHelper.isNullOrEmpty(item.getEntranceCid())) {
                        if (callback != null) {
                            callback.onConfigLoaded(item.conversationId(), null);
                        }
                    } else {
                        // Unlike getConfig, this fetch passes its callback without event butler
                        // wrapping.
                        IMEngine.getIMService(ConversationService.class).getConversation(new Callback<Conversation>() {
                            @Override
                            public void onSuccess(Conversation cv) {
                                if (cv != null) {
                                    configStr[0] = cv.getConfigurationProperty();
                                    config[0] = EntranceModel.parse(configStr[0]);
                                    if (config[0] != null) {
                                        configCache.put(item.getEntranceId(), config[0]);
                                    } else {
                                        configCache.put(item.getEntranceId(), emptyConfig);
                                    }
                                    if (callback != null) {
                                        callback.onConfigLoaded(item.conversationId(), config[0]);
                                    }
                                }
                            }

                            @Override
                            public void onException(String code, String reason) {
                                TraceLogger2.logError("im", "SubConvConfigFactory", TextHelper.concat("getConfig error!", code, reason));
                                if (callback != null && item.conversationId() != null) {
                                    callback.onConfigError(item.conversationId(), code, reason);
                                }
                            }

                            @Override
                            public void onProgress(Conversation v, int progress) {

                            }
                        }, item.getEntranceCid());
                    }
                }
            }
        }
    }

    /**
     * Empties the cache and the stored callbacks. The change listener registered in the
     * constructor is left in place.
     */
    public void clearAll() {
        clearConfigCache();
        clearCallbacks();
    }

    private void clearConfigCache() {
        if (configCache != null) {
            configCache.evictAll();
        }
    }

    private void clearCallbacks() {
        if (callbacks != null) {
            callbacks.clear();
        }
    }
}
