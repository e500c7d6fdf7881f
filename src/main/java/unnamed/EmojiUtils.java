package unnamed;

import android.content.Context;

/**
 * The pictures of the standard emoji: drawable "emoji_" followed by the code point in lower-case
 * hex (emoji_1f604 for U+1F604).
 */
public class EmojiUtils {

    /** 0 when the app has no picture for the code point. */
    public static int getEmojiResId(int codePoint) {
        Context context = DingtalkBase.getInstance().getApplication();
        return context.getResources().getIdentifier("emoji_" + Integer.toHexString(codePoint), "drawable",
                context.getPackageName());
    }
}
