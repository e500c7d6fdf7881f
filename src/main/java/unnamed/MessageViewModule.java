/*
 * Binds a sender to a ChatVoiceController; on detach it stops recording, releases the controller
 * and nulls it, so later binds do nothing.
 */
package unnamed;

public class MessageViewModule extends BaseInputPresenter {
    private ChatVoiceController messageView;

    public void bindMessageSenderView(ChatMessageSender chatMessageSender) {
        if (messageView != null) {
            messageView.setMessageSender(chatMessageSender);
        }
    }

    @Override
    protected void onDetached() {
        if (messageView != null) {
            messageView.stopRecording();
            messageView.release();
            messageView = null;
        }
    }
}
