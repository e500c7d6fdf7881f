package unnamed;

import android.app.Activity;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.URLSpan;
import android.util.Patterns;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Finds the web, mail and phone links of a chat text and hands each to a
 * listener, then the linked copy of the text. The caller's text itself is left unchanged.
 */
public class LinkifyHelper {

    public interface LinkHandleListener {
        void onLinkFound(TextInfo spec, TextView textView, Spannable originalText);

        void onLinkedTextReady(Spannable spannable);
    }

    private static final LinkifyHelper INSTANCE = new LinkifyHelper();

    public static LinkifyHelper getInstance() {
        return INSTANCE;
    }

    /** Linkified texts are not kept between calls, so there is nothing to drop. */
    public void clearCache() {
    }

    /** Shows the text with its links as plain URL spans. */
    public void setLinkedText(Spannable text, final TextView textView, Activity activity) {
        setLinkedText(text, textView, activity, new LinkHandleListener() {
            @Override
            public void onLinkFound(TextInfo spec, TextView tv, Spannable originalText) {
                originalText.setSpan(new URLSpan(spec.text), spec.first, spec.second, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            @Override
            public void onLinkedTextReady(Spannable spannable) {
                textView.setText(spannable);
            }
        });
    }

    public void setLinkedText(Spannable text, TextView textView, Activity activity, LinkHandleListener listener) {
        if (text == null || textView == null || listener == null) {
            return;
        }
        Spannable linked = new SpannableString(text);
        ArrayList<TextInfo> links = new ArrayList<TextInfo>();
        gather(links, linked, Patterns.WEB_URL, null);
        gather(links, linked, Patterns.EMAIL_ADDRESS, "mailto:");
        gather(links, linked, Patterns.PHONE, "tel:");
        for (TextInfo link : links) {
            listener.onLinkFound(link, textView, linked);
        }
        listener.onLinkedTextReady(linked);
    }

    /** Adds the matches that overlap no link found before (web links win over mail and phone). */
    private static void gather(ArrayList<TextInfo> links, Spannable text, Pattern pattern, String scheme) {
        Matcher m = pattern.matcher(text);
        while (m.find()) {
            boolean overlaps = false;
            for (TextInfo link : links) {
                if (m.start() < link.second && link.first < m.end()) {
                    overlaps = true;
                    break;
                }
            }
            if (!overlaps) {
                TextInfo spec = new TextInfo();
                spec.text = scheme == null ? m.group() : scheme + m.group();
                spec.first = m.start();
                spec.second = m.end();
                links.add(spec);
            }
        }
    }
}
