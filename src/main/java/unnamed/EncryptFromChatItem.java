/*
 * Subclass of EncryptMsgViewHolder that supplies the "from" encrypted chat item layout and its
 * unknown-content stub resource ids.
 */
package unnamed;

public class EncryptFromChatItem extends EncryptMsgViewHolder {

    public EncryptFromChatItem(final boolean isTo) {
        super(isTo);
    }

    @Override
    protected int getLayoutResId() {
        return LayoutIds.encrypt_chatting_item_from;
    }

    @Override
    protected int getContentStubResId() {
        return LayoutIds.chatting_item_from_unknown;
    }
}
