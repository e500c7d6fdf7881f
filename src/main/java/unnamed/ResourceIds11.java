/*
 * Parallel arrays of icon drawables and label strings for six share targets; index i in iconIds
 * pairs with index i in textIds.
 */
package unnamed;

public class ResourceIds11 {
    public static int[] textIds;
    public static int[] iconIds;

    static {
        iconIds = new int[]{R.drawable.moments_btn_bg, R.drawable.item_friend_btn_bg, R.drawable.item_chat_group_btn_bg, R.drawable.ding_btn_bg, R.drawable.item_todo_btn_bg, R.drawable.item_save_btn_bg};
        textIds = new int[]{R.string.moments, R.string.item_friend, R.string.item_conversation, R.string.item_ding, R.string.item_todo, R.string.item_collection};
    }
}
