package unnamed;

/**
 * Outgoing link card without the message menu: behaves exactly like LinkCardChatItem (as
 * FromLinkExtHolder does on the incoming side).
 */
public class ReceivedLinkCardChatItem extends LinkCardChatItem {

    public ReceivedLinkCardChatItem(boolean isTo) {
        super(isTo);
    }
}
