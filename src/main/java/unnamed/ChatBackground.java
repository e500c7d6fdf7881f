/*
 * Shows the host's header view and stamps a "chat" watermark on it through the watermark manager,
 * redrawing whenever the header's measured width or height changes. Factory2 accepts every header
 * context and injects it as the host. refresh then posts a one-shot check and registers a
 * global-layout listener, and both share one width/height pair, so a given size is drawn once.
 * Every step first checks that the host, its activity and its header view exist and that the
 * activity is not finishing.
 */
package unnamed;

import android.view.View;
import android.view.ViewTreeObserver;

public class ChatBackground implements HeaderPlugin {

    HeaderContext host;

    /**
     * Kept so the next refresh can unregister it before adding a new one, so listeners don't pile
     * up.
     */
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;

    private void setHost(HeaderContext outerHost){
        this.host = outerHost;
    }

    @Override
    public void refresh(){
        if (!isHostAlive()) {
            // host lifecycle has ended
            return;
        }

        host.getHeaderView().setVisibility(View.VISIBLE);

        // redraw the watermark whenever the header size changes
        final int[] width = {0};
        final int[] height = {0};
        // Runs later from the view's message queue, when a measured size is more likely to be set.
        host.getHeaderView().post(new Runnable() {
            @Override
            public void run() {
                if(isHostAlive() && (ChatBackground.this.host.getHeaderView().getMeasuredHeight()!=height[0] || ChatBackground.this.host.getHeaderView().getMeasuredWidth()!=width[0])){
                    width[0]= ChatBackground.this.host.getHeaderView().getMeasuredWidth();
                    height[0]= ChatBackground.this.host.getHeaderView().getMeasuredHeight();
                    DingGuardManager.getInstance().drawWaterMark(ChatBackground.this.host.getActivity(), ChatBackground.this.host.getHeaderView(),"chat");
                }
            }
        });

        if (layoutListener != null) {
            host.getHeaderView().getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        }
        layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if(isHostAlive() && (ChatBackground.this.host.getHeaderView().getMeasuredHeight()!=height[0] || ChatBackground.this.host.getHeaderView().getMeasuredWidth()!=width[0])){
                    width[0]= ChatBackground.this.host.getHeaderView().getMeasuredWidth();
                    height[0]= ChatBackground.this.host.getHeaderView().getMeasuredHeight();
                    DingGuardManager.getInstance().drawWaterMark(ChatBackground.this.host.getActivity(), ChatBackground.this.host.getHeaderView(),"chat");
                }
            }
        };
        host.getHeaderView().getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    private boolean isHostAlive() {
        return host != null && host.getActivity() != null && host.getHeaderView()!= null
            && !host.getActivity().isFinishing();
    }


    public static class Factory2 implements HeaderPlugin.HeaderBuilder {

        @Override
        public boolean matches(HeaderContext context) {
            return true;
        }

        @Override
        public HeaderPlugin create(HeaderContext context) {
            HeaderPlugin p = new ChatBackground();
            ((ChatBackground)p).setHost(context);
            return p;
        }
    }
}
