/*
 * Handles ding messages with content type 2; the base class's accepts does the null and msgType
 * checks. It reports display type 100005 and view type 100006, with DingPictureFromViewHolder as
 * renderer and SendImageMessageViewHolder as fallback.
 */
package unnamed;

/**
 * 说明：内容类型为2的ding消息的渲染
 */
public class MessageType2Plugin extends AbstractDingMessagePlugin {

    @Override
    protected boolean matchesContentType(int messageType) {
        return messageType == 2;
    }

    @Override
    public int getDisplayType() {
        return 100005;
    }

    @Override
    public MessagePlugin.MessageRenderer getRenderer() {
        return new DingPictureFromViewHolder();
    }

    @Override
    public int getViewType() {
        return 100006;
    }

    @Override
    public MessagePlugin.MessageRenderer getFallbackRenderer() {
        return new SendImageMessageViewHolder();
    }

    public static class MessageType2PluginFactory implements MessagePlugin.RendererBuilder {

        @Override
        public boolean matches(MessagePlugin.RendererInput host) {
            // Accepts every input; the message filtering happens in accepts.
            return true;
        }

        @Override
        public MessagePlugin create(MessagePlugin.RendererInput host) {
            return new MessageType2Plugin();
        }
    }
}
