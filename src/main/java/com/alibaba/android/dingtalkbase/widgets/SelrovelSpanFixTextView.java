/*
 * Text view that recovers when measuring styled text throws IndexOutOfBoundsException, and lets
 * callers cancel one pending click. On that failure it copies the spanned text and, span by span,
 * inserts a space before and after where none exists, remeasuring until one attempt succeeds; it
 * then removes those spaces one at a time, keeping each removal that still measures. If the text
 * is not spanned or no attempt works, it measures the text as a plain string without spans. Clicks
 * pass through an inner listener, so suppressNextClick can swallow exactly one click.
 */
package com.alibaba.android.dingtalkbase.widgets;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.dingtalkbase.widgets.views.emoji.EmojiconTextView;

import java.util.ArrayList;
import java.util.List;

public class SelrovelSpanFixTextView extends EmojiconTextView {

    /**
     * Caller's listener, reached only through clickListener.
     */
    private View.OnClickListener userClickListener;
    private View.OnClickListener clickListener;
    /**
     * Set by suppressNextClick and cleared by the next click, which is swallowed. Example:
     * suppress, then two clicks; only the second reaches the caller.
     */
    private boolean clickSuppressed = false;
    /**
     * When true, onTouchEvent reports the event as unhandled whatever the superclass returned.
     */
    private boolean suppressTouch;
    /**
     * True only while super.onTouchEvent runs; read through isTouching.
     */
    private boolean touching;

    public SelrovelSpanFixTextView(Context context) {
        super(context);
        initClickListener();
    }

    public SelrovelSpanFixTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initClickListener();
    }

    private void initClickListener() {
        clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickSuppressed) {
                    clickSuppressed = false;
                } else {
                    if (userClickListener != null) {
                        userClickListener.onClick(v);
                    }
                }
            }
        };
    }

    public SelrovelSpanFixTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initClickListener();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        try {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } catch (IndexOutOfBoundsException e) {
            measureWithFallback(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    public void setOnClickListener(View.OnClickListener l) {
        userClickListener = l;
        // The inner listener is registered in place of the caller's so the suppression check runs
        // first; even a null l keeps it registered.
        super.setOnClickListener(clickListener);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getMovementMethod() != null && getText() != null) {
            try {
                // The movement method sees the event first so link spans can react; any exception,
                // such as a failed cast for non-spannable text, is ignored.
                getMovementMethod().onTouchEvent(this, (Spannable) getText(), event);
            } catch (Exception e) {
            }
        }
        this.touching = true;
        boolean ret = super.onTouchEvent(event);
        this.touching = false;
        return suppressTouch ? false : ret;
    }

    public void suppressNextClick(){
        clickSuppressed = true;
    }

    public boolean isTouching() {
        return touching;
    }

    private void measureWithFallback(int widthMeasureSpec, int heightMeasureSpec) {
        CharSequence text = getText();
        if (text instanceof Spanned) {
            // Works on a copy so inserted spaces never touch the original text until setText is
            // called with the copy.
            SpannableStringBuilder builder = new SpannableStringBuilder(text);
            measureWithSpacing(builder, widthMeasureSpec, heightMeasureSpec);
        } else {
            measureAsPlainText(widthMeasureSpec, heightMeasureSpec);
        }
    }

    private void measureWithSpacing(SpannableStringBuilder builder, int widthMeasureSpec, int heightMeasureSpec) {
        SpanResult result = findSpacingFix(builder, widthMeasureSpec,
            heightMeasureSpec);
        if (result.fixed) {
            fixSpans(widthMeasureSpec, heightMeasureSpec, builder, result);
        } else {
            measureAsPlainText(widthMeasureSpec, heightMeasureSpec);
        }
    }

    private SpanResult findSpacingFix(SpannableStringBuilder builder, int widthMeasureSpec, int heightMeasureSpec) {
        // Spaces accumulate across spans: each loop pass adds spaces around one more span and
        // retries. It returns at the first successful measure, recording which spans got spaces.
        // Example: "a[link]b" becomes "a [link] b" after the first span if that measures.
        Object[] spans = builder.getSpans(0, builder.length(), Object.class);
        final List<Object> spansWithSpacesBefore = new ArrayList<Object>(spans.length);
        final List<Object> spansWithSpacesAfter = new ArrayList<Object>(spans.length);

        for (Object span : spans) {
            int start = builder.getSpanStart(span);
            // start - 1 of -1 counts as needing a space, so a span at the very start gets a
            // leading one.
            if (needsSpacing(builder, start - 1)) {
                builder.insert(start, " ");
                spansWithSpacesBefore.add(span);
            }
            int end = builder.getSpanEnd(span);
            if (needsSpacing(builder, end)) {
                builder.insert(end, " ");
                spansWithSpacesAfter.add(span);
            }
            try {
                setTextAndMeasure(builder, widthMeasureSpec, heightMeasureSpec);
                return SpanResult.success(spansWithSpacesBefore, spansWithSpacesAfter);
            } catch (IndexOutOfBoundsException e) {
                continue;
            }
        }
        return SpanResult.failure();
    }

    /**
     * True for null text, a position outside the text, or any character other than a space.
     */
    private boolean needsSpacing(CharSequence text, int where) {
        return text == null || where < 0 || where >= text.length() || text.charAt(where) != ' ';
    }

    private void setTextAndMeasure(CharSequence text, int widthMeasureSpec, int heightMeasureSpec) {
        setText(text);
        // Calls the superclass onMeasure directly, skipping this class's catch, so the exception
        // reaches the caller's try.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private void fixSpans(int widthMeasureSpec, int heightMeasureSpec,
                          SpannableStringBuilder builder, SpanResult result) {
        // Trailing spaces are removed first, then leading ones; each removal that makes measuring
        // throw is put back.
        for (Object span : result.spansWithSpacesAfter) {
            int end = builder.getSpanEnd(span);
            builder.delete(end, end + 1);
            try {
                setTextAndMeasure(builder, widthMeasureSpec, heightMeasureSpec);
            } catch (IndexOutOfBoundsException e) {
                builder.insert(end, " ");
            }
        }
        // Ends true when there were no leading spaces or the last leading removal failed, so the
        // text is set once more to the builder's final contents.
        boolean needReset = true;
        for (Object span : result.spansWithSpacesBefore) {
            int start = builder.getSpanStart(span);
            builder.delete(start - 1, start);
            try {
                setTextAndMeasure(builder, widthMeasureSpec, heightMeasureSpec);
                needReset = false;
            } catch (IndexOutOfBoundsException e) {
                needReset = true;
                builder.insert(start - 1, " ");
            }
        }
        if (needReset) {
            setText(builder);
        }
    }

    private void measureAsPlainText(int widthMeasureSpec, int heightMeasureSpec) {
        // toString drops every span, so formatting and links are lost in this fallback.
        String fallbackText = getText().toString();
        setTextAndMeasure(fallbackText, widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // Any Throwable from the superclass is swallowed and the call returns normally.
        try {
            super.setText(text, type);
        } catch (Throwable e) {
        }
    }

    /**
     * Result of findSpacingFix: on failure both lists are null, and they are read only when fixed
     * is true.
     */
    static class SpanResult {

        public static SpanResult success(List<Object> spansWithSpacesBefore,
                                         List<Object> spansWithSpacesAfter) {
            return new SpanResult(true, spansWithSpacesBefore, spansWithSpacesAfter);
        }

        public static SpanResult failure() {
            return new SpanResult(false, null, null);
        }

        public final boolean fixed;
        public final List<Object> spansWithSpacesBefore;
        public final List<Object> spansWithSpacesAfter;

        private SpanResult(boolean fixed, List<Object> spansWithSpacesBefore,
                           List<Object> spansWithSpacesAfter) {
            this.fixed = fixed;
            this.spansWithSpacesBefore = spansWithSpacesBefore;
            this.spansWithSpacesAfter = spansWithSpacesAfter;
        }

    }
}
