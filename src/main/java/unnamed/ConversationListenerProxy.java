/*
 * Sits between the conversation service and a list UI, holding back added and removed conversation
 * events while the list scrolls, the activity is stopped, or posting is off, then replaying them
 * as a batch. Held events are merged per kind in pendingChanges and replayed on resume, through
 * setPostAndFlush, or by a delayed task after scrolling. Refresh events are never held. When the
 * bound activity is destroyed, the proxy unregisters itself from lifecycle and conversation
 * callbacks and drops its references.
 */
package unnamed;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;
import android.widget.AbsListView;

import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.lifecycle.ActivityLifecycleCallbacksCompat;
import com.alibaba.doraemon.lifecycle.LifecycleMonitor;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.ConversationListener;
import com.alibaba.wukong.im.ConversationService;
import com.alibaba.wukong.im.IMEngine;

import java.util.ArrayList;
import java.util.List;

/**
 * Forwards conversation events to a delegate while tracking the host activity's
 * lifecycle and the list's scroll state.
 */
public class ConversationListenerProxy extends ActivityLifecycleCallbacksCompat
        implements ConversationListener {

    /**
     * Sits in front of the caller's scroll listener, bound through the registrar, and marks the
     * list as scrolling on every scroll callback.
     */
    class ScrollTracker extends ConversationListenerRegistrar.DelegatingScrollListener {

        private Runnable flushTask = new Runnable() {

            @Override
            public void run() {
                // Runs on the main-thread handler: it clears the scrolling flag and replays held
                // events.
                scrolling = false;
                flushPending();
            }
        };

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem,
                             int visibleItemCount, int totalItemCount) {
            super.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);

            scrolling = true;

            // At most one flush is posted per 100 ms of scroll callbacks, and each fires 200 ms
            // after posting; for example, callbacks at 0 ms and 50 ms post once, and that flush
            // runs at 200 ms.
            if (System.currentTimeMillis() - lastScrollTime > 100L) {
                lastScrollTime = System.currentTimeMillis();
                handler.postDelayed(flushTask, 200L);
            }
        }
    }

    private boolean scrolling = false;
    /**
     * Held events keyed by kind, 1 for additions and 2 for removals; the lists grow until
     * flushPending clears them.
     */
    private SparseArray<List<Conversation>> pendingChanges = new SparseArray<List<Conversation>>();
    private ConversationListener delegate;
    private Activity activity;
    private LifecycleMonitor lifecycleMonitor;
    private AbsListView listView;
    private ScrollTracker scrollTracker;
    private Handler handler;
    private long lastScrollTime = 0L;
    /**
     * When false, additions and removals are held even while the list is idle.
     */
    private boolean postEnabled = true;

    public ConversationListenerProxy(Activity activity, ConversationListener delegated,
                                     AbsListView view, AbsListView.OnScrollListener delegatedScroll) {
        delegate = delegated;
        listView = view;
        this.activity = activity;
        // Built on the main looper so delayed flushes run on the UI thread.
        handler = new Handler(Looper.getMainLooper());
        scrollTracker = new ScrollTracker();

        ConversationListenerRegistrar.bindScrollListener(view, scrollTracker, delegatedScroll);

        lifecycleMonitor = (LifecycleMonitor) Doraemon
                .getArtifact("LIFECYCLE");
        // The monitor reports every activity, so each lifecycle callback below compares against
        // the bound activity.
        lifecycleMonitor.registerActivityLifecycleCallbacks(this);
    }

    public void setPost(boolean omt) {
        setPostAndFlush(omt, false);
    }

    /**
     * Turning posting off never flushes; turning it on flushes only when flush is true, otherwise
     * held events wait for resume or a scroll flush.
     */
    public void setPostAndFlush(boolean omt, boolean flush) {
        postEnabled = omt;
        if (postEnabled && flush) {
            flushPending();
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        if (activity == this.activity) {
            // Resume clears the scrolling flag set in onActivityStopped, so new events pass
            // straight through, and replays anything held if posting is on.
            scrolling = false;
            if (postEnabled) {
                flushPending();
            }
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (this.activity == activity) {
            // A stopped activity is treated like a scrolling list, so events are held until
            // resume.
            scrolling = true;
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (activity == this.activity) {
            lifecycleMonitor.unregisterActivityLifecycleCallbacks(this);

            IMEngine.getIMService(ConversationService.class).removeConversationListener(this);

            // With delegate cleared, later events and flushes deliver nothing, because each
            // delivery checks it for null.
            delegate = null;
            this.activity = null;
            listView = null;
        }
    }

    @Override
    public void onAdded(List<Conversation> conversations) {
        if (scrolling || !postEnabled) {
            addPending(1, conversations);
            return;
        }
        if (delegate != null) {
            delegate.onAdded(conversations);
        }
    }

    @Override
    public void onRemoved(List<Conversation> conversations) {
        if (scrolling || !postEnabled) {
            addPending(2, conversations);
            return;
        }
        if (delegate != null) {
            delegate.onRemoved(conversations);
        }
    }

    @Override
    public void onRefreshed(List<Conversation> conversations) {
        if (delegate != null) {
            delegate.onRefreshed(conversations);
        }
    }

    private void flushPending() {
        // Additions are replayed before removals because SparseArray iterates in ascending key
        // order, so the original interleaving of events is not kept.
        for (int i = 0, size = pendingChanges.size(); i < size; i++) {
            pendingChanges.keyAt(i);
            List<Conversation> convList = pendingChanges.valueAt(i);
            if (delegate != null) {
                // With no delegate the held lists are still dropped, because clear runs either
                // way.
                switch (pendingChanges.keyAt(i)) {
                    case 1:
                        delegate.onAdded(convList);
                        break;
                    case 2:
                        delegate.onRemoved(convList);
                        break;
                }
            }
        }

        pendingChanges.clear();
    }

    private void addPending(int key, List<Conversation> conversations) {
        // Null lists are ignored; repeated events of one kind are appended into a single list.
        if (conversations == null) {
            return;
        }
        List<Conversation> list = pendingChanges.get(key);
        if (list == null) {
            list = new ArrayList<Conversation>();
            pendingChanges.put(key, list);
        }
        list.addAll(conversations);
    }
}
