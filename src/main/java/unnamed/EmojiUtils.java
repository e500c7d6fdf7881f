package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ImageSpan;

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

    /** The picture of an emoji given as text (its first code point, e.g. "\uD83D\uDCAC"); 0 for empty text or none. */
    public static int getEmojiResId(String emoji) {
        if (emoji == null || emoji.isEmpty()) {
            return 0;
        }
        return getEmojiResId(emoji.codePointAt(0));
    }

    /**
     * Puts the picture of each standard emoji of the text over its characters, sizePx square;
     * characters already under a picture, and emoji without one, are left alone.
     */
    public static void addEmojis(Context context, Spannable text, int sizePx) {
        if (context == null || text == null) {
            return;
        }
        int length = text.length();
        int i = 0;
        while (i < length) {
            int codePoint = Character.codePointAt(text, i);
            int count = Character.charCount(codePoint);
            if (isEmojiRange(codePoint) && text.getSpans(i, i + count, ImageSpan.class).length == 0) {
                int resId = getEmojiResId(codePoint);
                if (resId != 0) {
                    Drawable drawable = context.getResources().getDrawable(resId);
                    if (drawable != null) {
                        drawable.setBounds(0, 0, sizePx, sizePx);
                        text.setSpan(new ImageSpan(drawable, DynamicDrawableSpan.ALIGN_BOTTOM), i, i + count,
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
            }
            i += count;
        }
    }

    /** The blocks the standard emoji lie in (symbols, pictographs), so plain text is not looked up. */
    private static boolean isEmojiRange(int codePoint) {
        return codePoint >= 0x1F000 || (codePoint >= 0x2100 && codePoint < 0x2C00)
                || codePoint == 0x3030 || codePoint == 0x303D || codePoint == 0x3297 || codePoint == 0x3299;
    }
}
