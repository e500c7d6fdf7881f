package unnamed;

import android.text.TextUtils;

import java.util.Locale;

/**
 * Marks a search keyword in a text for the lists that colour it (ConversationSelectAdapter and
 * ConversationGroupAdapter colour what stands between <red> and </red>).
 */
public class TextFormatter {

    /**
     * The text without its <red> marks, the marked words kept: "Team <red>Ops</red>" gives
     * "Team Ops". Null stays null.
     */
    public static String format(String text) {
        if (TextUtils.isEmpty(text)) {
            return text;
        }
        return text.replaceAll("<red>(.*?)</red>", "$1");
    }

    /**
     * The text with its first match of the keyword (any case) between <red> tags. When the match
     * ends past maxLength characters, the text is cut in front so the match stays in view and
     * "…" marks the cut: "Weekly sync of the Ops team" with "ops" and 10 gives
     * "…of the <red>Ops</red> team". A text without the keyword comes back as it is.
     */
    public static String formatWithKeyword(String text, String keyword, int maxLength) {
        if (TextUtils.isEmpty(text) || TextUtils.isEmpty(keyword)) {
            return text;
        }
        int start = text.toLowerCase(Locale.getDefault()).indexOf(keyword.toLowerCase(Locale.getDefault()));
        if (start < 0) {
            return text;
        }
        int end = start + keyword.length();
        int from = 0;
        String prefix = "";
        if (maxLength > 0 && end > maxLength) {
            from = end - maxLength;
            if (from > start) {
                from = start;
            }
            prefix = "\u2026";
        }
        return TextHelper.concat(prefix, text.substring(from, start), "<red>", text.substring(start, end),
                "</red>", text.substring(end));
    }
}
