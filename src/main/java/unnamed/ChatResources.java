package unnamed;

/**
 * Resource ids that callers read as {@code ChatResources.<kind>.<name>}; each field is the id of the
 * resource of the same name in R, so the fields are constants.
 */
public final class ChatResources {
    public static final class DimenRes {
        public static final int chat_item_video_height = R.dimen.chat_item_video_height;
        public static final int chat_item_video_width = R.dimen.chat_item_video_width;
    }
}
