/*
 * Shows text with bracketed tokens such as [name] swapped for the key returned by EmotionManager3
 * when it is enabled, or by UrlStore otherwise. setText routes non-empty text through
 * translateSpans unless ToastUtils5.isTranslationDisabled() is true. translateSpans splits a
 * Spannable at every span boundary, runs translateBrackets on each piece and moves each span to
 * its piece's new offsets. Plain text goes straight to translateBrackets.
 */
package com.alibaba.android.dingtalkbase.widgets.views;

import android.content.Context;
import android.text.ParcelableSpan;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.Arrays;

import com.alibaba.android.dingtalkbase.widgets.views.emoji.EmojiconTextView;

import unnamed.EmotionManager3;
import unnamed.UrlStore;
import unnamed.ToastUtils5;

/**
 * 1.当需要将[色子]这种字符换成对应的英文表情名时,使用此控件
 * 2.英文表情名可由UrlStore.getEnglishName()方法获得
 */
public class AutoTranslateTextView extends EmojiconTextView {

    public AutoTranslateTextView(Context context) {
        super(context);
    }

    public AutoTranslateTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoTranslateTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setText(CharSequence text, TextView.BufferType type) {
        if (!TextUtils.isEmpty(text) && !ToastUtils5.isTranslationDisabled()) {
            super.setText(translateSpans(text), type);
        } else {
            super.setText(text, type);
        }
    }

    /**
     * Copies the text char by char. On a ']' after a '[', it looks up the token from the latest
     * '[' through ']'; on a hit it cuts the output back to just before that '[' and appends the
     * key. A miss keeps pos1, so a later ']' retries with the longer token from the same '['.
     * Example: if "[x]" maps to K, "a[x]b" becomes "aKb". Null gives an empty string, and the
     * result is a plain String, so spans are dropped.
     */
    public static CharSequence translateBrackets(CharSequence line) {
        int pos1 = -1;
        int newPos1 = -1;
        StringBuilder sb = new StringBuilder();
        if (line != null) {
            for (int i = 0; i < line.length(); i++) {
                char c = line.charAt(i);
                sb.append(c);
                if (c == '[') {
                    pos1 = i;
                    // Output length right after appending '[', so newPos1 - 1 is where '[' sits in
                    // the output.
                    newPos1 = sb.length();
                } else if (pos1 > -1 && c == ']') {
                    CharSequence token = line.subSequence(pos1, i + 1);
                    String englishKey = null;

                    if (EmotionManager3.getInstance().isEnabled()) {
                        englishKey = EmotionManager3.getInstance().toEnglishKey(token.toString());
                    } else {
                        englishKey = UrlStore.getEnglishName(token.toString());
                    }
                    if (!TextUtils.isEmpty(englishKey)) {
                        pos1 = -1;
                        sb.setLength(newPos1 - 1);
                        sb.append(englishKey);
                    }
                }
            }
        }
        return sb.toString();
    }

    // Translates the text piece by piece so that the spans stay on the translated ranges
    public static CharSequence translateSpans(CharSequence line) {

        if (line instanceof  Spannable) {
            SpannableStringBuilder sb = new SpannableStringBuilder();
            ParcelableSpan[] spans = ((Spannable) line).getSpans(0,
                    line.length(), ParcelableSpan.class);
            if (spans != null) {
                // Every span start and end cuts the text into pieces that are translated in order.
                int[] cuts = new int[spans.length * 2 + 1];
                for (int i = 0; i < spans.length; i++) {
                    cuts[2 * i + 1] = ((Spannable) line).getSpanStart(spans[i]);
                    cuts[2 * i + 2] = ((Spannable) line).getSpanEnd(spans[i]);
                }
                // cuts[0] stays 0, so the first piece starts at the text's start; spans at 2..5
                // and 4..8 give sorted cuts 0,2,4,5,8.
                Arrays.sort(cuts);
                int[] ncuts = new int[cuts.length];
                for (int i = 1; i < cuts.length; i++) {
                    sb.append(translateBrackets(line.subSequence(cuts[i - 1], cuts[i])));
                    // ncuts[i] is the output offset where original offset cuts[i] lands, and
                    // ncuts[0] is 0. Equal cuts yield an empty piece and the same ncuts value, so
                    // binarySearch may return any of the duplicates.
                    ncuts[i] = sb.length();
                }
                // Past the last cut only the tail remains. It is appended after the spans are
                // placed, since every span ends at or before that cut.
                int pstart = cuts[cuts.length - 1];
                for (ParcelableSpan span : spans) {
                    int ostart = ((Spannable) line).getSpanStart(span);
                    int oend = ((Spannable) line).getSpanEnd(span);
                    int nstart = ncuts[Arrays.binarySearch(cuts, ostart)];
                    int nend = ncuts[Arrays.binarySearch(cuts, oend)];

                    // Keeps each span's original flags.
                    sb.setSpan(span, nstart, nend, ((Spannable) line).getSpanFlags(span));
                }
                sb.append(translateBrackets(line.subSequence(pstart, line.length())));
            } else {
                sb.append(translateBrackets(line));
            }
            return sb;
        } else {
            return translateBrackets(line);
        }
    }
}
