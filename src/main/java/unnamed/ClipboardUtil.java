package unnamed;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

/** Copies text to the clipboard as plain text and shows the toast the caller gives (none when empty). */
public final class ClipboardUtil {

    private ClipboardUtil() {
    }

    public static void copy(Context context, String text, String toast) {
        if (context == null || text == null) {
            return;
        }
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard == null) {
            return;
        }
        clipboard.setPrimaryClip(ClipData.newPlainText(null, text));
        if (!TextUtils.isEmpty(toast)) {
            Toast.makeText(context, toast, Toast.LENGTH_SHORT).show();
        }
    }

    public static void copyText(Context context, String text, String toast) {
        copy(context, text, toast);
    }

    public static void copyToClipboard(Context context, String text, String toast) {
        copy(context, text, toast);
    }
}
