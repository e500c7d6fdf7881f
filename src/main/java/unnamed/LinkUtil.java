/*
 * Finds web, email, phone and map-address links in text and attaches clickable spans to them,
 * modelled on the platform Linkify flow. linkifySpannable strips existing URLSpans, asks one
 * gatherer per requested mask bit to append TextInfo entries, drops overlapping entries, then
 * applies a span for each survivor. linkifyTextView wraps that for a TextView, copying plain text
 * into a builder when needed and turning on link movement. Web links get a context-aware click
 * span when a view is supplied; others get a URL span without underline.
 */
package unnamed;

import android.os.Build;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.method.MovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import android.util.Patterns;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.alibaba.android.dingtalkbase.utils.span.NoUnderlineURLSpan;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 基于 android.text.util.Linkify 的链接识别工具
 */
public class LinkUtil {

    /**
     * Decides whether a regex match in gatherPatternLinks becomes a link; start and end are the
     * match bounds in the scanned text.
     */
    public interface MatchFilter {
        boolean accept(CharSequence s, int start, int end);
    }

    /**
     * Rewrites the matched text before a scheme is added in applyScheme; gatherPatternLinks passes
     * null when no rewrite is wanted.
     */
    public interface TransformFilter {
        String transform(Matcher match, String url);
    }

    public static final MatchFilter atSignFilter = new MatchFilter() {
        public final boolean accept(CharSequence s, int start, int end) {
            return start == 0 || s.charAt(start - 1) != '@';
        }
    };

    public static final MatchFilter minDigitsFilter = new MatchFilter() {
        public final boolean accept(CharSequence s, int start, int end) {
            // Counts digits across the match and accepts as soon as five are seen: "123-45"
            // passes, "12-34" (four digits) is rejected.
            int digits = 0;

            for (int i = start; i < end; i++) {
                if (Character.isDigit(s.charAt(i))) {
                    digits++;

                    if (digits >= 5) {
                        return true;
                    }
                }
            }

            return false;
        }
    };

    public static final TransformFilter urlTransform = new TransformFilter() {
        public final String transform(Matcher match, String url) {
            // Keeps only digits and '+' from the matched phone text, so "123-456" becomes "123456"
            // before applyScheme prefixes "tel:".
            return Patterns.digitsAndPlusOnly(match);
        }
    };

    /**
     * 扫描文本，修改原有的link span 和添加新link span.
     *
     * @param text        待解析link span文本内容。
     * @param mask        待检测link的类型，包括：
     *                    {@link Linkify#WEB_URLS}
     *                    {@link Linkify#EMAIL_ADDRESSES}
     *                    {@link Linkify#PHONE_NUMBERS}
     *                    {@link Linkify#MAP_ADDRESSES}
     * @param clickWebLink 指定是否需要重定向 web 类型的超链
     * @return 返回true表示成功添加了link span，否则false。
     */
    public static final boolean linkifySpannable(Spannable text, int mask, View clickWebLink) {
        // An empty mask asks for no link types, so the text is returned untouched, including its
        // existing URLSpans.
        if (mask == 0) {
            return false;
        }

        // Existing URLSpans are removed before scanning so earlier runs do not leave duplicate or
        // stale links; this happens even when nothing new is found.
        URLSpan[] old = text.getSpans(0, text.length(), URLSpan.class);

        // 去除原有的URLSpans
        for (int i = old.length - 1; i >= 0; i--) {
            text.removeSpan(old[i]);
        }

        // Every gatherer appends to this one list, so matches of different types can overlap until
        // removeOverlappingLinks resolves them.
        ArrayList<TextInfo> links = new ArrayList<TextInfo>();



        //匹配WEB_URL
        if ((mask & Linkify.WEB_URLS) != 0) {
            gatherPatternLinks(links, text, Patterns.WEB_URL,
                    new String[]{"http://", "https://", "rtsp://",}, atSignFilter, null);
        }

        //匹配Email
        if ((mask & Linkify.EMAIL_ADDRESSES) != 0) {
            gatherPatternLinks(links, text, Patterns.EMAIL_ADDRESS,
                    new String[]{"mailto:",}, null, null);
        }

        //匹配Tel
        if ((mask & Linkify.PHONE_NUMBERS) != 0) {
            gatherSystemLinks(links, text);
        }

        if ((mask & Linkify.MAP_ADDRESSES) != 0) {
            gatherAddressLinks(links, text);
        }



        // Overlap removal must run before spans are applied, otherwise nested or crossing spans
        // would be set on the same characters.
        removeOverlappingLinks(links);


        // False here means no link was found, though old URLSpans were already stripped above.
        if (links.size() == 0) {
            return false;
        }

        for (TextInfo link : links) {
            // The view passed as clickWebLink decides in applyLinkSpan whether web links get the
            // context-aware span.
            applyLinkSpan(link.text, link.first, link.second, text, clickWebLink);

        }

        return true;
    }

    /**
     * 扫描文本，修改原有的link span 和添加新link span.
     *
     * @param text       待解析link span文本内容。
     * @param mask       待检测link的类型，包括：
     *                   {@link Linkify#WEB_URLS}
     *                   {@link Linkify#EMAIL_ADDRESSES}
     *                   {@link Linkify#PHONE_NUMBERS}
     *                   {@link Linkify#MAP_ADDRESSES}
     * @return 返回true表示成功添加了link span，否则false。
     */
    public static final boolean linkifyTextView(TextView text, int mask) {
        if (mask == 0) {
            return false;
        }

        CharSequence t = text.getText();

        // Spannable text is linkified in place; other text is copied into a builder and set back
        // only when a link was added.
        if (t instanceof Spannable) {
            // linkify the spannable text
            if (linkifySpannable((Spannable) t, mask, text)) {
                // Link movement is required for taps on ClickableSpans to reach them.
                ensureLinkMovement(text);
                return true;
            }
        } else {
            SpannableStringBuilder ssb = new SpannableStringBuilder();
            ssb.append(t);

            if (linkifySpannable(ssb, mask, text)) { // linkify the spannable stringbuilder
                ensureLinkMovement(text);
                // setText replaces the TextView's plain text with the linkified copy; without it
                // the new spans would not be shown.
                text.setText(ssb);
                return true;
            }
        }

        return false;
    }

    private final static void ensureLinkMovement(TextView t) {
        MovementMethod m = t.getMovementMethod();

        // Only installs LinkMovementMethod when the view allows clickable links and does not
        // already use one, so a custom LinkMovementMethod is kept.
        if ((m == null || !(m instanceof LinkMovementMethod))
                && t.getLinksClickable()) {
            t.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }


    /**
     * 添加URLSpan到Spannable,如果定义点击的View不为空，则点击超链进行逻辑处理。
     */
    public static final void applyLinkSpan(String link, int start, int end,
                                           Spannable text, View clickWebLinkView) {
        // An empty or null link adds no span at all.
        if (!TextUtils.isEmpty(link)) {
            ClickableSpan span;
            // Needs a view with a context and a link accepted by isWebLink; otherwise, and also
            // for email and geo links, a plain URL span without underline is used.
            if (clickWebLinkView != null && clickWebLinkView.getContext() != null && isWebLink(link)) {
                span = new UrlClickSpan(clickWebLinkView.getContext(), link);
            } else {
                span = new NoUnderlineURLSpan(link);
            }
            // Exclusive on both ends, so text typed right at either edge of the link does not
            // extend the span.
            text.setSpan(span, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    private static boolean isWebLink(String link) {
        // Accepts one of five scheme prefixes, including "tel:", so phone links also take the
        // context-aware span; the check is case-sensitive and runs after applyScheme has
        // normalised scheme case.
        return !TextUtils.isEmpty(link) && (
                link.startsWith("http://")
                        || link.startsWith("https://")
                        || link.startsWith("tel:")
                        || link.startsWith("dingtalk://")
                        || link.startsWith("alipays://")
        );
    }

    /**
     * 添加可能缺失的协议头
     */
    public static final String applyScheme(String url, String[] schemes, Matcher m, TransformFilter filter) {
        // The transform runs first, so scheme detection sees its output; for phones the
        // digits-only string gets the "tel:" prefix.
        if (filter != null) {
            url = filter.transform(m, url);
        }

        boolean hasPrefix = false;

        for (int i = 0; i < schemes.length; i++) {
            if (url.regionMatches(true, 0, schemes[i], 0, schemes[i].length())) {
                hasPrefix = true;

                // Fix capitalization if necessary
                if (!url.regionMatches(false, 0, schemes[i], 0, schemes[i].length())) {
                    url = schemes[i] + url.substring(schemes[i].length());
                }

                break;
            }
        }

        if (!hasPrefix) {
            url = schemes[0] + url;
        }

        return url;
    }

    /**
     * 扫描spannableText，将URL type超链存放到TextInfo中。
     */
    public static final void gatherPatternLinks(ArrayList<TextInfo> links, Spannable s, Pattern pattern,
                                                String[] schemes, MatchFilter matchFilter, TransformFilter transformFilter) {
        Matcher m = pattern.matcher(s);

        // The recorded start and end are the raw match bounds, while the stored URL may be
        // transformed and prefixed, so span text and target URL can differ.
        while (m.find()) {
            int start = m.start();
            int end = m.end();


            if (matchFilter == null || matchFilter.accept(s, start, end)) {
                TextInfo spec = new TextInfo();
                String url = applyScheme(m.group(0), schemes, m, transformFilter);
                spec.text = url;
                spec.first = start;
                spec.second = end;

                links.add(spec);
            }
        }
    }

    private static final boolean isTelLinkV2Enabled() {
        boolean telLinkV2EnabledInDProxy = false;
        try {
            // The flag is read only on API 27 (O_MR1) and later; any throwable from the service is
            // logged and the result stays false.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
                telLinkV2EnabledInDProxy = DingtalkBase.getInstance().getService().isSJLinkGatherTelLinkV2();
            }
        } catch (Throwable e) {
            TraceLogger2.logError("im", null, "DingTalkBase userGatherTelLinksV2 exception " + e.getMessage());
        }
        return telLinkV2EnabledInDProxy;
    }

    /**
     * 扫描spannableText，将TEL type超链存放到TextInfo中。
     */
    public static final void gatherSystemLinks(ArrayList<TextInfo> links,
                                               Spannable s) {
        // With the flag on, phone detection is delegated to the platform Linkify; with it off, the
        // Patterns.PHONE regex path is used.
        if (isTelLinkV2Enabled()) {
            if (links == null || s == null) {
                return;
            }
            // Works on a copy so Linkify.addLinks does not add spans to the caller's text; the
            // copy has the same characters, so its offsets match the original.
            Spannable newText = new SpannableString(s);
            URLSpan[] hasSpans = newText.getSpans(0, newText.length(), URLSpan.class);
            // URLSpans are removed from the copy so that only spans newly created by the phone
            // scan are collected below.
            if (hasSpans != null && hasSpans.length > 0) {
                // 去除原有的URLSpans
                for (int i = hasSpans.length - 1; i >= 0; i--) {
                    newText.removeSpan(hasSpans[i]);
                }
            }
            // 调用系统匹配
            Linkify.addLinks(newText, Linkify.PHONE_NUMBERS);
            URLSpan[] urlSpans = newText.getSpans(0, newText.length(), URLSpan.class);
            if (urlSpans != null) {
                for (URLSpan urlSpan : urlSpans) {
                    // 摘取URLSpan信息
                    int start = newText.getSpanStart(urlSpan);
                    int end = newText.getSpanEnd(urlSpan);
                    String url = urlSpan.getURL();

                    TextInfo linkSpec = new TextInfo();
                    linkSpec.first = start;
                    linkSpec.second = end;
                    linkSpec.text = url;

                    links.add(linkSpec);
                }
            }
        } else {
            // Exceptions from the regex path are printed and swallowed; links found before the
            // failure stay in the list.
            try {
                gatherPatternLinks(links, s, Patterns.PHONE,
                        new String[]{"tel:",}, minDigitsFilter, urlTransform);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 扫描spannableText，将geo type超链存放到TextInfo中。
     */
    public static final void gatherAddressLinks(ArrayList<TextInfo> links, Spannable s) {
        String string = s.toString();
        String address;
        int base = 0;

        // findAddress returns only the first address in the remaining text, so the loop cuts the
        // string after each hit and keeps base as the offset of the cut into the full text.
        while ((address = WebView.findAddress(string)) != null) {
            int start = string.indexOf(address);

            if (start < 0) {
                break;
            }

            TextInfo spec = new TextInfo();
            int length = address.length();
            int end = start + length;

            // Example: an address of length 6 found at index 4 gives first 4, second 10; base
            // becomes 10 and the next search starts at character 10.
            spec.first = base + start;
            spec.second = base + end;
            string = string.substring(end);
            base += end;

            String encodeAddress;
            try {
                encodeAddress = URLEncoder.encode(address, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                // The string and base were already advanced, so an encoding failure skips only
                // this address and the scan continues after it.
                continue;
            }
            // The address text is URL-encoded into the query of a geo URI with zero coordinates.
            spec.text = "geo:0,0?q=" + encodeAddress;
            links.add(spec);
        }
    }

    /**
     * 移除links中重叠的超链
     */
    public static final void removeOverlappingLinks(ArrayList<TextInfo> links) {
        Comparator<TextInfo> comparator = new Comparator<TextInfo>() {
            public final int compare(TextInfo a, TextInfo b) {
                return compareSpecs(a, b);
            }

            public final boolean equals(Object o) {
                return false;
            }

            // Orders by start ascending and, for equal starts, by end descending, so the longer of
            // two links sharing a start comes first.
            private int compareSpecs(TextInfo one, TextInfo two) {
                if (one.first < two.first) return -1;
                if (one.first > two.first) return 1;
                if (one.second < two.second) return 1;
                if (one.second > two.second) return -1;
                return 0;
            }
        };

        // After sorting, each link only needs comparing with its next neighbour; a removal keeps i
        // unchanged so the new neighbour is checked against the same entry.
        Collections.sort(links, comparator);
        int len = links.size();
        int i = 0;

        while (i < len - 1) {
            TextInfo a = links.get(i);
            TextInfo b = links.get(i + 1);
            int remove = -1;

            // Overlap means b starts before a ends; touching ranges such as [0,5) and [5,9) are
            // both kept.
            if ((a.first <= b.first) && (a.second > b.first)) {

                // If b lies wholly inside a, b goes; otherwise the shorter of the two crossing
                // links goes: a [0,10) and b [5,20) drop a, since 10 < 15.
                if (b.second <= a.second) {
                    remove = i + 1;
                } else if ((a.second - a.first) > (b.second - b.first)) {
                    remove = i + 1;
                } else if ((a.second - a.first) < (b.second - b.first)) {
                    remove = i;
                }

                // With equal lengths neither is removed and i advances, so both crossing links
                // remain.
                if (remove != -1) {
                    links.remove(remove);
                    len--;
                    continue;
                }
            }

            i++;
        }
    }
}
