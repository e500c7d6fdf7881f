/*
 * Handles ding messages with content type 6000; the base class's accepts does the null and msgType
 * checks. It reports display type 100009 and view type 1000010, with DingFileFromViewHolder as
 * renderer and DingFileToViewHolder as fallback.
 */
package unnamed;

/**
 * 说明：内容类型为6000的ding消息的渲染
 */
public class MessageType6000Plugin extends AbstractDingMessagePlugin {

    @Override
    protected boolean matchesContentType(int messageType) {
        return messageType == 6000;
    }

    @Override
    public int getDisplayType() {
        return 100009;
    }

    @Override
    public MessagePlugin.MessageRenderer getRenderer() {
        return new DingFileFromViewHolder();
    }

    @Override
    public int getViewType() {
        return 1000010;
    }

    @Override
    public MessagePlugin.MessageRenderer getFallbackRenderer() {
        return new DingFileToViewHolder();
    }

    public static class MessageType6000PluginFactory implements MessagePlugin.RendererBuilder {

        @Override
        public boolean matches(MessagePlugin.RendererInput host) {
            // Accepts every input; the message filtering happens in accepts.
            return true;
        }

        @Override
        public MessagePlugin create(MessagePlugin.RendererInput host) {
            return new MessageType6000Plugin();
        }
    }
}
