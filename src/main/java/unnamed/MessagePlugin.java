/*
 * Plugin contract for custom message types. accepts decides which messages a plugin handles, and
 * the plugin reports display and view type ids. It supplies a renderer and a fallback renderer,
 * which bind views and messages and report layout and view type ids. ActionListener relays message
 * and reply taps.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

import com.alibaba.wukong.im.Message;

public interface MessagePlugin {

    interface RendererInput {
    }

    /**
     * PluginRegistry builds plugins with a null input and files each one under both getDisplayType
     * and getViewType.
     */
    interface RendererBuilder extends PluginFactory<RendererInput, MessagePlugin> {
    }

    boolean accepts(Message message);

    int getDisplayType();

    MessageRenderer getRenderer();

    int getViewType();

    MessageRenderer getFallbackRenderer();

    interface ActionListener {
        public void onMessageClick(Message msg);

        /** Tap on the reply button of a received message. */
        public void onReplyClick(Message msg);
    }

    public interface MessageRenderer {
        void bindView(Activity activity, View view, ActionListener actionListener);

        void bindMessage(Activity activity, Message msg, int position);

        void onViewCreated(View view);

        int getLayoutId();

        int getViewTypeId();
    }
}
