/*
 * Handles ding messages with content type 4; the base class's accepts does the null and msgType
 * checks. It reports display type 100007 and view type 100008, with DingFromVideoViewHolder as
 * renderer and DingToVideoViewHolder as fallback.
 */
package unnamed;

/**
 * 说明：内容类型为4的ding消息的渲染
 */
public class MessageType4Plugin extends AbstractDingMessagePlugin {

    @Override
    protected boolean matchesContentType(int messageType) {
        return messageType == 4;
    }

    @Override
    public int getDisplayType() {
        return 100007;
    }

    @Override
    public MessagePlugin.MessageRenderer getRenderer() {
        return new DingFromVideoViewHolder();
    }

    @Override
    public int getViewType() {
        return 100008;
    }

    @Override
    public MessagePlugin.MessageRenderer getFallbackRenderer() {
        return new DingToVideoViewHolder();
    }

    public static class MessageType4PluginFactory implements MessagePlugin.RendererBuilder {

        @Override
        public boolean matches(MessagePlugin.RendererInput host) {
            // Accepts every input; the message filtering happens in accepts.
            return true;
        }

        @Override
        public MessagePlugin create(MessagePlugin.RendererInput host) {
            return new MessageType4Plugin();
        }
    }
}
