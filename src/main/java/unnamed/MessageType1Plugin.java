/*
 * Handles ding messages with content type 1; the base class's accepts does the null and msgType
 * checks. It reports display type 100001 and view type 100002, with DingFromTextViewHolder as
 * renderer and DingToTextViewHolder as fallback.
 */
package unnamed;

/**
 * 说明：内容类型为1的ding消息的渲染
 */
public class MessageType1Plugin extends AbstractDingMessagePlugin {

    @Override
    protected boolean matchesContentType(int messageType) {
        return messageType == 1;
    }

    @Override
    public int getDisplayType() {
        return 100001;
    }

    @Override
    public MessagePlugin.MessageRenderer getRenderer() {
        return new DingFromTextViewHolder();
    }

    @Override
    public int getViewType() {
        return 100002;
    }

    @Override
    public MessagePlugin.MessageRenderer getFallbackRenderer() {
        return new DingToTextViewHolder();
    }

    public static class MessageType1PluginFactory implements MessagePlugin.RendererBuilder {

        @Override
        public boolean matches(MessagePlugin.RendererInput host) {
            // Accepts every input; the message filtering happens in accepts.
            return true;
        }

        @Override
        public MessagePlugin create(MessagePlugin.RendererInput host) {
            return new MessageType1Plugin();
        }
    }
}
