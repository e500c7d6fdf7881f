package unnamed;

import android.view.View;

import com.alibaba.taurus.im.notification.banner.MessageWindowComponent;

/**
 * 说明：在会话列表头部插入消息窗口
 */
public class HomeSessionListHeaderPlugin implements FooterPlugin {
    private FooterPlugin.FooterContext host;

    private MessageWindowComponent messageWindow;

    @Override
    public View getFooterView() {
        // Requires the host to be set first. The component is created and init() runs once, and later
        // calls return the same getView() view.
        if (messageWindow == null) {
            messageWindow = new MessageWindowComponent(host.getActivity());
            messageWindow.init();
        }
        return messageWindow.getView();
    }

    public void setHost(FooterPlugin.FooterContext host) {
        this.host = host;
    }

    public static class HomeSessionListHeaderPluginFactory implements FooterPlugin.FooterBuilder {

        @Override
        public boolean matches(FooterPlugin.FooterContext host) {
            return true;
        }

        @Override
        public FooterPlugin create(FooterPlugin.FooterContext host) {
            HomeSessionListHeaderPlugin plugin = new HomeSessionListHeaderPlugin();
            plugin.setHost(host);
            return plugin;
        }
    }
}
