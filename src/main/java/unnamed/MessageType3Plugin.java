/*
 * Handles ding messages with content type 3; the base class's accepts does the null and msgType
 * checks. It reports display type 100003 and view type 100004, with DingVoiceFromViewHolder as
 * renderer and DingVoiceToViewHolder as fallback.
 */
package unnamed;

/**
 * 说明：内容类型为3的ding消息的渲染
 */
public class MessageType3Plugin extends AbstractDingMessagePlugin {

    @Override
    protected boolean matchesContentType(int messageType) {
        return messageType == 3;
    }

    @Override
    public int getDisplayType() {
        return 100003;
    }

    @Override
    public MessagePlugin.MessageRenderer getRenderer() {
        return new DingVoiceFromViewHolder();
    }

    @Override
    public int getViewType() {
        return 100004;
    }

    @Override
    public MessagePlugin.MessageRenderer getFallbackRenderer() {
        return new DingVoiceToViewHolder();
    }

    public static class MessageType3PluginFactory implements MessagePlugin.RendererBuilder {

        @Override
        public boolean matches(MessagePlugin.RendererInput host) {
            // Accepts every input; the message filtering happens in accepts.
            return true;
        }

        @Override
        public MessagePlugin create(MessagePlugin.RendererInput host) {
            return new MessageType3Plugin();
        }
    }
}
