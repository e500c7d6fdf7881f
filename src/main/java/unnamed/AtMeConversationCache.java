/*
 * Keeps a set of conversation ids persisted in preferences under one key as a comma-joined string.
 * The constructor, addConversation, removeConversation and clearConversations each hand their work
 * to a runnable started on a thread from getWorkerThread. As a result, every read or write of the
 * set happens inside those runnables rather than on the caller's thread. Each change rewrites the
 * whole stored string. Removing the last id also posts a call that clears AtMeManager's has-new
 * flag.
 */
package unnamed;

import android.text.TextUtils;

import com.alibaba.doraemon.performance.DDStringBuilder;
import com.alibaba.doraemon.performance.DDStringBuilderProxy;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class AtMeConversationCache {
    /**
     * Lazily created singleton: getInstance re-reads the volatile field inside the lock, so only
     * one caller constructs it.
     */
    private static volatile AtMeConversationCache instance;

    private static Object lock = new Object();

    private Set<String> atMeConversationIds = new HashSet<>();

    private AtMeConversationCache() {
        getWorkerThread().start(new Runnable() {
            @Override
            public void run() {
                loadLocalCache();
            }
        });
    }

    public static AtMeConversationCache getInstance() {
        AtMeConversationCache localRef = instance;
        if (localRef == null) {
            synchronized (lock) {
                localRef = instance;
                if (localRef == null) {
                    localRef = new AtMeConversationCache();
                    instance = localRef;
                }
            }
        }

        return localRef;
    }

    /**
     * Rebuilds the set from the stored string, e.g. "a,b," gives a and b. Empty pieces from
     * doubled or trailing commas are skipped, and an empty or missing value leaves the set empty.
     */
    private void loadLocalCache() {
        atMeConversationIds.clear();

        String value = PreferenceUtils2.getString("pref_key_at_me_conv");
        if (!TextUtils.isEmpty(value)) {
            String[] ids = value.split(",");
            for (String id : ids) {
                if (!TextUtils.isEmpty(id)) {
                    atMeConversationIds.add(id);
                }
            }
        }
    }

    public void addConversation(final String cid) {
        // Null or empty ids return before any thread is started.
        if (TextUtils.isEmpty(cid)) {
            return;
        }

        getWorkerThread().start(new Runnable() {
            @Override
            public void run() {
                // Adding an id already present is a no-op that skips the write.
                if (!atMeConversationIds.contains(cid)) {
                    atMeConversationIds.add(cid);
                    saveConversations(false);
                }
            }
        });
    }

    /**
     * Only an actual removal writes, and it passes notify true, so emptying the set by removal
     * clears the has-new flag.
     */
    public void removeConversation(final String cid) {
        if (TextUtils.isEmpty(cid)) {
            return;
        }

        getWorkerThread().start(new Runnable() {
            @Override
            public void run() {
                if (atMeConversationIds.contains(cid)) {
                    atMeConversationIds.remove(cid);
                    saveConversations(true);
                }
            }
        });
    }

    /**
     * Clears and writes even when already empty, but never notifies.
     */
    public void clearConversations() {
        getWorkerThread().start(new Runnable() {
            @Override
            public void run() {
                atMeConversationIds.clear();
                saveConversations(false);
            }
        });
    }

    /**
     * Joins ids in the set's iteration order with a comma after each, so {a, b} is stored as
     * "a,b," or "b,a,". An empty set stores the empty string, and only then, if notify is true,
     * posts setHasNew(false) through MainHandler2.
     */
    private void saveConversations(boolean notify) {
        if (atMeConversationIds.size() > 0) {
            DDStringBuilder ddStringBuilder = DDStringBuilderProxy.getDDStringBuilder();
            Iterator<String> iterator = atMeConversationIds.iterator();
            while (iterator.hasNext()) {
                String id = iterator.next();
                ddStringBuilder.append(id).append(",");
            }

            PreferenceUtils2.putString("pref_key_at_me_conv", ddStringBuilder.toString());
        } else {
            PreferenceUtils2.putString("pref_key_at_me_conv", "");

            if (notify) {
                MainHandler2.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        AtMeManager.getInstance().setHasNew(false);
                    }
                });
            }
        }
    }

    /**
     * Each operation obtains a new Thread object from ToastUtils5.newThread with the tag
     * "AtMeConv" and 1.
     */
    private com.alibaba.doraemon.threadpool.Thread getWorkerThread() {
        return ToastUtils5.newThread("AtMeConv", 1);
    }
}
