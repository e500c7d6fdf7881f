/*
 * Wraps a ConversationChangeListener and holds back its conversation updates while the watched
 * list is scrolling or its activity is stopped, then replays them. Each callback either forwards
 * to the delegate or, while isStopped is set, stores its list under a fixed tag in pendingChanges
 * through holdChanges; flushPendingChanges later calls the matching delegate method per tag and
 * empties the store. isStopped is set by scroll events and by the activity stopping, and cleared
 * by a delayed task once scrolling settles or when the activity resumes; both paths flush. Logout
 * or kick-out broadcasts drop held changes, and destroying the activity unregisters everything the
 * constructor set up.
 */
package unnamed;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.util.SparseArray;
import android.widget.AbsListView;

import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.lifecycle.ActivityLifecycleCallbacksCompat;
import com.alibaba.doraemon.lifecycle.LifecycleMonitor;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.ConversationChangeListener;
import com.alibaba.wukong.im.ConversationService;
import com.alibaba.wukong.im.IMEngine;
import com.alibaba.wukong.im.Message;

import java.util.List;

class ConversationChangeDispatcher extends ConversationChangeListener {
    private ConversationChangeListener delegate;
    private Activity activity;
    /**
     * Shared by the scroll listener and the lifecycle callbacks; while true, every change callback
     * is deferred instead of forwarded.
     */
    private boolean isStopped = false;
    /**
     * Keyed by change tag 1 to 16, one per callback; each value holds the latest version of every
     * conversation changed under that tag.
     */
    private SparseArray<List<Conversation>> pendingChanges = new SparseArray<>();
    private Handler handler;
    private AbsListView listView;
    private ScrollRefreshListener scrollListener;
    /**
     * Time of the last rescheduling of the scroll-end task, used to limit onScroll to one
     * reschedule per 100 ms.
     */
    private long lastScrollTime = 0;
    private LifecycleMonitor lifecycleMonitor;

    public ConversationChangeDispatcher(ConversationChangeListener delegate, Activity activity, AbsListView absListView, AbsListView.OnScrollListener scrollListener) {
        this.delegate = delegate;
        this.activity = activity;
        // The callbacks react only to the activity passed in and are unregistered when it is
        // destroyed.
        lifecycleMonitor = (LifecycleMonitor) Doraemon.getArtifact("LIFECYCLE");
        lifecycleMonitor.registerActivityLifecycleCallbacks(lifecycleCallbacks);

        listView = absListView;

        handler = new Handler(Looper.getMainLooper());
        this.scrollListener = new ScrollRefreshListener();
        ConversationListenerRegistrar.bindScrollListener(absListView, this.scrollListener, scrollListener);

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.alibaba.wukong.auth.LOGOUT");
        intentFilter.addAction("com.alibaba.wukong.auth.KICKOUT");
        // Registered with the local broadcast manager, so only in-process broadcasts of these two
        // actions reach logoutReceiver.
        LocalBroadcastManager.getInstance(activity).registerReceiver(logoutReceiver, intentFilter);
    }

    class ScrollRefreshListener extends ConversationListenerRegistrar.DelegatingScrollListener {
        /**
         * Runs 200 ms after the last accepted reschedule; isStopped is cleared before the flush so
         * callbacks arriving during the flush go straight to the delegate.
         */
        private Runnable scrollEndTask = new Runnable() {
            @Override
            public void run() {
                ConversationChangeDispatcher.this.isStopped = false;
                flushPendingChanges();
            }
        };

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // Every scroll event marks updates as deferred, even when the reschedule below is
            // skipped.
            ConversationChangeDispatcher.this.isStopped = true;
            // Reschedules at most once per 100 ms and the task waits 200 ms. Example: events at 0,
            // 50 and 150 ms reschedule at 0 and 150, so the flush runs at 350 ms.
            if (System.currentTimeMillis() - lastScrollTime > 100) {
                lastScrollTime = System.currentTimeMillis();
                handler.removeCallbacks(scrollEndTask);
                handler.postDelayed(scrollEndTask, 200);
            }
            super.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    /**
     * SparseArray keeps its keys sorted, so held changes are replayed in tag order 1 to 16 rather
     * than arrival order, each tag once with its merged list.
     */
    private void flushPendingChanges() {
        int n = pendingChanges.size();
        for (int i = 0; i < n; i++) {
            pendingChanges.keyAt(i);
            List<Conversation> arg = pendingChanges.valueAt(i);
            // Tags match those used by the callbacks below (14 history type, 15 group icon); any
            // other key is ignored.
            switch (pendingChanges.keyAt(i)) {
                case 1:
                    delegate.onTitleChanged(arg);
                    break;
                case 2:
                    delegate.onIconChanged(arg);
                    break;
                case 3:
                    delegate.onStatusChanged(arg);
                    break;
                case 4:
                    delegate.onLatestMessageChanged(arg);
                    break;
                case 5:
                    delegate.onUnreadCountChanged(arg);
                    break;
                case 6:
                    delegate.onDraftChanged(arg);
                    break;
                case 7:
                    delegate.onTagChanged(arg);
                    break;
                case 8:
                    delegate.onExtensionChanged(arg);
                    break;
                case 9:
                    delegate.onAtMeStatusChanged(arg);
                    break;
                case 10:
                    delegate.onLocalExtrasChanged(arg);
                    break;
                case 11:
                    delegate.onNotificationChanged(arg);
                    break;
                case 12:
                    delegate.onTopChanged(arg);
                    break;
                case 13:
                    delegate.onMemberCountChanged(arg);
                    break;
                case 14:
                    delegate.onShowHistoryTypeChanged(arg);
                    break;
                case 15:
                    delegate.onGroupIconChanged(arg);
                    break;
                case 16:
                    delegate.onEntrancedIdChanged(arg);
                    break;
                default:
            }
        }
        pendingChanges.clear();
    }

    /**
     * The first list for a tag is stored as given and later lists are merged into it with indexOf,
     * which uses equals: a conversation already held is replaced so only its latest state is
     * delivered, and a new one is appended. Example: holding [A, B], then [B', C] with B' equal to
     * B, leaves [A, B', C].
     */
    private void holdChanges(int tag, List<Conversation> arg) {
        List<Conversation> conversations = pendingChanges.get(tag);
        if (conversations == null) {
            pendingChanges.put(tag, arg);
        } else {
            for (Conversation conv : arg) {
                int index = conversations.indexOf(conv);
                if (index < 0) { // 尚未记录
                    conversations.add(conv);
                } else { // 保存最后状态
                    conversations.set(index, conv);
                }
            }
        }
    }

    /**
     * Null lists, null conversations and conversations without a latest message are skipped; an
     * exception from one conversation is printed and the loop goes on.
     */
    private void recallMessages(List<Conversation> arg) {
        if (arg == null) {
            return;
        }
        // 最新消息已撤回或被屏蔽时，清除其通知
        for (Conversation conv : arg) {
            if (conv == null) {
                continue;
            }

            Message message = conv.latestMessage();
            if (message == null) {
                continue;
            }

            try {
                // A recall or shield status of 1 cancels the notification for that conversation id
                // and message id.
                if (message.recallStatus() == 1 || message.shieldStatus() == 1) {
                    MessageNotifier.getInstance().cancelNotificationForMessage(conv.conversationId(), message.messageId());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Each other change callback follows this same pattern with its own tag; only
     * onLatestMessageChanged differs.
     */
    @Override
    public void onTitleChanged(List<Conversation> arg) {
        if (isStopped) {
            holdChanges(1, arg);
            return;
        }
        delegate.onTitleChanged(arg);
    }

    @Override
    public void onIconChanged(List<Conversation> arg) {
        if (isStopped) {
            holdChanges(2, arg);
            return;
        }
        delegate.onIconChanged(arg);
    }

    @Override
    public void onStatusChanged(List<Conversation> arg) {
        if (isStopped) {
            holdChanges(3, arg);
            return;
        }
        delegate.onStatusChanged(arg);
    }

    /**
     * Has no early return, so recallMessages runs whether the change is held or forwarded.
     */
    @Override
    public void onLatestMessageChanged(List<Conversation> arg) {
        if (isStopped) {
            holdChanges(4, arg);
        } else {
            delegate.onLatestMessageChanged(arg);
        }
        // 不论是否暂缓刷新，都立即清除已撤回或屏蔽消息的通知
        recallMessages(arg);
    }

    @Override
    public void onUnreadCountChanged(List<Conversation> arg) {
        if (isStopped) {
            holdChanges(5, arg);
            return;
        }
        delegate.onUnreadCountChanged(arg);
    }

    @Override
    public void onDraftChanged(List<Conversation> arg) {
        if (isStopped) {
            holdChanges(6, arg);
            return;
        }
        delegate.onDraftChanged(arg);
    }

    @Override
    public void onTagChanged(List<Conversation> arg) {
        if (isStopped) {
            holdChanges(7, arg);
            return;
        }
        delegate.onTagChanged(arg);
    }

    @Override
    public void onExtensionChanged(List<Conversation> arg) {
        if (isStopped) {
            holdChanges(8, arg);
            return;
        }
        delegate.onExtensionChanged(arg);
    }

    @Override
    public void onAtMeStatusChanged(List<Conversation> arg) {
        if (isStopped) {
            holdChanges(9, arg);
            return;
        }
        delegate.onAtMeStatusChanged(arg);
    }

    @Override
    public void onLocalExtrasChanged(List<Conversation> arg) {
        if (isStopped) {
            holdChanges(10, arg);
            return;
        }
        delegate.onLocalExtrasChanged(arg);
    }

    @Override
    public void onNotificationChanged(List<Conversation> arg) {
        if (isStopped) {
            holdChanges(11, arg);
            return;
        }
        delegate.onNotificationChanged(arg);
    }

    @Override
    public void onTopChanged(List<Conversation> arg) {
        if (isStopped) {
            holdChanges(12, arg);
            return;
        }
        delegate.onTopChanged(arg);
    }

    @Override
    public void onMemberCountChanged(List<Conversation> arg) {
        if (isStopped) {
            holdChanges(13, arg);
            return;
        }
        delegate.onMemberCountChanged(arg);
    }

    @Override
    public void onGroupIconChanged(List<Conversation> arg) {
        if (isStopped) {
            holdChanges(15, arg);
            return;
        }
        delegate.onGroupIconChanged(arg);
    }

    @Override
    public void onShowHistoryTypeChanged(List<Conversation> arg) {
        if (isStopped) {
            holdChanges(14, arg);
            return;
        }
        delegate.onShowHistoryTypeChanged(arg);
    }

    @Override
    public void onEntrancedIdChanged(List<Conversation> arg) {
        if (isStopped) {
            holdChanges(16, arg);
            return;
        }
        delegate.onEntrancedIdChanged(arg);
    }

    /**
     * Drops held changes on logout or kick-out so updates from the ended session are not replayed;
     * isStopped itself is left unchanged.
     */
    private BroadcastReceiver logoutReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("com.alibaba.wukong.auth.LOGOUT".equals(action) || "com.alibaba.wukong.auth.KICKOUT".equals(action)) {
                pendingChanges.clear();
            }
        }
    };

    private ActivityLifecycleCallbacksCompat lifecycleCallbacks = new ActivityLifecycleCallbacksCompat() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

        }

        @Override
        public void onActivityStarted(Activity activity) {

        }

        // Resuming the watched activity clears isStopped and flushes, even when the held changes
        // came from scrolling.
        @Override
        public void onActivityResumed(Activity activity) {
            if (activity == ConversationChangeDispatcher.this.activity) {
                ConversationChangeDispatcher.this.isStopped = false;
                flushPendingChanges();
            }
        }

        @Override
        public void onActivityPaused(Activity activity) {

        }

        @Override
        public void onActivityStopped(Activity activity) {
            // Only stopping defers updates; pausing leaves them flowing.
            if (activity == ConversationChangeDispatcher.this.activity) {
                ConversationChangeDispatcher.this.isStopped = true;
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            // Detaches the lifecycle callbacks, this listener from the conversation service and
            // the logout receiver, then drops the activity and list references.
            if (activity == ConversationChangeDispatcher.this.activity) {
                if (lifecycleMonitor != null) {
                    lifecycleMonitor.unregisterActivityLifecycleCallbacks(this);
                }
                IMEngine.getIMService(ConversationService.class).removeConversationChangeListener(ConversationChangeDispatcher.this);
                LocalBroadcastManager.getInstance(activity).unregisterReceiver(logoutReceiver);
                ConversationChangeDispatcher.this.activity = null;
                ConversationChangeDispatcher.this.listView = null;
            }
        }
    };
}
