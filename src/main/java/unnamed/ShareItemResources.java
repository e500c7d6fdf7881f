package unnamed;

/**
 * The targets of the share sheet (com.alibaba.taurus.share.view.SocialShareDialog): icon and name
 * of each, paired by index. SocialShareDialog picks the action by the name, so each string must
 * read exactly as the case label it matches there.
 */
public final class ShareItemResources {
    public static final int[] iconIds = {
            R.drawable.share_item_sms,
            R.drawable.share_item_chat_friend,
            R.drawable.share_item_chat_moments,
            R.drawable.share_item_microblog,
            R.drawable.share_item_ding,
            R.drawable.share_item_app,
    };

    public static final int[] textIds = {
            R.string.share_item_sms,
            R.string.share_item_chat_friend,
            R.string.share_item_chat_moments,
            R.string.share_item_microblog,
            R.string.share_item_ding,
            R.string.share_item_app,
    };
}
