package unnamed;

import com.alibaba.wukong.im.Conversation;

import java.util.ArrayList;
import java.util.List;

/**
 * The shopping messages aggregate: a single chat with the shopping account (peer 411801009) that
 * stands for every conversation entered through that account's entrance (MemberSessionActivity
 * lists those by the same entrance id).
 */
public final class ShoppingConversationHelper {

    private static final long SHOPPING_PEER_ID = 411801009L;

    private ShoppingConversationHelper() {
    }

    /** The cid of the aggregate chat; it depends on the signed-in uid. */
    public static String getShoppingCid() {
        return ConversationUtils.buildCid(DingtalkBase.getInstance().getDDContext().getCurrentUid(), SHOPPING_PEER_ID);
    }

    /** The aggregate chat itself: its peer is the shopping account. */
    public static boolean isShoppingPeer(Conversation conversation) {
        return conversation != null && conversation.getPeerId() == SHOPPING_PEER_ID;
    }

    /** A conversation gathered under the aggregate: it came in through the shopping entrance. */
    public static boolean isShoppingConversation(Conversation conversation) {
        return conversation != null && conversation.getEntranceId() == SHOPPING_PEER_ID;
    }

    /** The conversations gathered under the aggregate, or null when there are none to look at. */
    public static List<Conversation> filterShoppingConversations(List<Conversation> conversations) {
        List<Conversation> sub = null;
        if (conversations != null && !conversations.isEmpty()) {
            sub = new ArrayList<>();
            for (Conversation conversation : conversations) {
                if (isShoppingConversation(conversation)) {
                    sub.add(conversation);
                }
            }
        }
        return sub;
    }

    /** The first aggregate chat in the list, or null. */
    public static Conversation findShoppingConversation(List<Conversation> conversations) {
        if (conversations != null) {
            for (Conversation conversation : conversations) {
                if (isShoppingPeer(conversation)) {
                    return conversation;
                }
            }
        }
        return null;
    }
}
