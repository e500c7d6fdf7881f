/*
 * Scrolls a bound view back to its start when a local broadcast with action intent_action_rollback
 * arrives. ScrollToTopBinder holds one view and keeps its receiver registered with
 * LocalBroadcastManager only while that view is attached to a window, driven by an attach-state
 * listener added in bind. The receiver acts only when the view is shown and at least partly
 * visible, then picks the reset call by view type. unbind removes the listener, unregisters the
 * receiver and drops the view.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ScrollView;

/**
 * 收到回滚广播时将可见的view滚动到顶部
 */
public class ScrollToTopUtils {

    /**
     * 绑定器
     */
    public static class ScrollToTopBinder {

        private View view;
        /**
         * Reused as the output of getLocalVisibleRect, so a broadcast does not allocate a new
         * Rect.
         */
        private Rect visibleRect = new Rect();

        private BroadcastReceiver rollbackReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                // getLocalVisibleRect returns false when the view is entirely clipped, so views
                // that cannot be seen keep their position.
                if (intent != null && "intent_action_rollback".equals(intent.getAction())
                        && view != null && view.isShown() && view.getLocalVisibleRect(visibleRect)) {
                    // AdapterView jumps to item 0, RecyclerView jumps without animation and
                    // ScrollView animates to the top; any other view type is left alone.
                    if (view instanceof AdapterView) {
                        ((AdapterView) view).setSelection(0);
                    } else if (view instanceof RecyclerView) {
                        ((RecyclerView) view).scrollToPosition(0);
                    } else if (view instanceof ScrollView) {
                        ((ScrollView) view).smoothScrollTo(0, 0);
                    }
                }
            }
        };

        /**
         * Ties the receiver to the window lifecycle so a detached view gets no broadcasts.
         */
        private View.OnAttachStateChangeListener attachListener = new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                registerRollbackReceiver();
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                unregisterRollbackReceiver();
            }
        };

        /**
         * 开始绑定可滚动的view
         */
        public void bind(View view) {
            // A null view leaves any earlier binding as is; if the view is already attached,
            // registration waits for the next attach event.
            if (view != null) {
                this.view = view;
                this.view.addOnAttachStateChangeListener(attachListener);
            }
        }

        public void unbind() {
            if (view != null) {
                view.removeOnAttachStateChangeListener(attachListener);
                // Done directly because, with the listener removed, no detach callback will do it.
                unregisterRollbackReceiver();
                view = null;
            }
        }

        /**
         * Failures are logged rather than thrown, so the attach callback never fails on them.
         */
        private void registerRollbackReceiver() {
            Context context = DingtalkBase.getInstance().getApplication();
            try {
                IntentFilter intentFilter = new IntentFilter("intent_action_rollback");
                LocalBroadcastManager.getInstance(context).registerReceiver(rollbackReceiver, intentFilter);
            } catch (Exception e) {
                TraceLogger2.logError("dingtalkbase", null,
                        TextHelper.concat(new String[]{"registerReceiver rollback error", e.getMessage()}));
            }
        }

        private void unregisterRollbackReceiver() {
            Context context = DingtalkBase.getInstance().getApplication();
            try {
                // Unregistering a receiver that is not registered is ignored by
                // LocalBroadcastManager.
                LocalBroadcastManager.getInstance(context).unregisterReceiver(rollbackReceiver);
            } catch (Exception e) {
                TraceLogger2.logError("dingtalkbase", null,
                        TextHelper.concat(new String[]{"unregisterReceiver rollback error", e.getMessage()}));
            }
        }
    }
}
