package unnamed;

import android.text.util.Linkify;
import android.widget.TextView;

/** Helpers to change the behavior of a {@link TextView}. */
public class TextViewUtil {

    /**
     * Links become clickable only with a movement method, so passing false leaves that setup to
     * the caller.
     */
    public static void setLinkMovement(
            final TextView textView, final int linkifyMask, boolean setMovementMethod) {
        // convert links, other patterns and mentions to spannables
        LinkUtil.linkifyTextView(textView, linkifyMask);
        // set up to handle click events
        if (setMovementMethod) {
            textView.setMovementMethod(SpanLinkMovementMethod.getInstance());
        }
    }

    /**
     * Only web URLs are linkified.
     */
    public static void enableLinks(final TextView textView, boolean setMovementMethod) {
        setLinkMovement(textView, Linkify.WEB_URLS, setMovementMethod);
    }

}
