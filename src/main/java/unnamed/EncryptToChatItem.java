/*
 * Subclass of EncryptMsgViewHolder that supplies the "to" encrypted chat item layout and its
 * unknown-content stub resource ids.
 */
package unnamed;

public class EncryptToChatItem extends EncryptMsgViewHolder {

    public EncryptToChatItem(final boolean isTo) {
        super(isTo);
    }

    @Override
    protected int getLayoutResId() {
        return LayoutIds.encrypt_chatting_item_to;
    }

    @Override
    protected int getContentStubResId() {
        return LayoutIds.chatting_item_to_unknown;
    }
}
