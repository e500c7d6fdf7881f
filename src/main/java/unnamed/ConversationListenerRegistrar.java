/*
 * Registers conversation listeners with the IM engine's ConversationService, either directly or
 * wrapped in a ConversationChangeDispatcher together with a list view and a scroll listener.
 * DelegatingScrollListener is a swappable forwarder: bindScrollListener first points it at the
 * real scroll listener and only then installs it on the list view, so the view's scroll events
 * reach whatever listener the forwarder holds at that moment.
 */
package unnamed;

import android.app.Activity;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;

import com.alibaba.wukong.im.ConversationChangeListener;
import com.alibaba.wukong.im.ConversationService;
import com.alibaba.wukong.im.IMEngine;

public class ConversationListenerRegistrar {
    public static void registerConversationChangeListener(
            ConversationChangeListener listener,
            Activity activity,
            AbsListView listView,
            OnScrollListener onScrollListener) {
        // A null listener is ignored: no wrapper is built and nothing is registered with the
        // service.
        if (listener == null) {
            return;
        }

        ConversationChangeListener delegate = new ConversationChangeDispatcher(
                listener, activity, listView, onScrollListener);
        IMEngine.getIMService(ConversationService.class).addConversationChangeListener(delegate);
    }

    public static void registerConversationListener(ConversationListenerProxy listener) {
        IMEngine.getIMService(ConversationService.class).addConversationListener(listener);
    }

    public static void bindScrollListener(AbsListView listView,
                                           DelegatingScrollListener delegator,
                                           OnScrollListener originListener) {
        // With a null forwarder the list view keeps its current scroll listener and originListener
        // is not attached anywhere.
        if (delegator != null) {
            delegator.setDelegate(originListener);
            listView.setOnScrollListener(delegator);
        }
    }

    public static class DelegatingScrollListener implements OnScrollListener {

        /**
         * Current target of the forwarded events; while it is null both scroll callbacks are
         * dropped, and setDelegate can swap it at any time.
         */
        private OnScrollListener delegate;

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            if (delegate != null) {
                delegate.onScrollStateChanged(view, scrollState);
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                             int totalItemCount) {
            if (delegate != null) {
                delegate.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
            }
        }

        public void setDelegate(OnScrollListener delegate) {
            this.delegate = delegate;
        }
    }
}
