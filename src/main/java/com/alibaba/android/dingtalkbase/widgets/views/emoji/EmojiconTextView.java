/*
 * Text view that turns its text into emoji spans each time the text is set, at a size taken from
 * the emojiconSize attribute or else from the line height. With emotion enabled the text first
 * goes through EmojiSpanBuilder, and EmojiUtils then adds emoji images in either case.
 */
package com.alibaba.android.dingtalkbase.widgets.views.emoji;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.AppCompatTextView;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import unnamed.EmojiSpanBuilder;
import unnamed.EmojiUtils;
import unnamed.ResourceIds14;
import unnamed.ToastUtils5;

public class EmojiconTextView extends AppCompatTextView {

    protected int emojiconSize;
    private boolean emotionEnabled = false;

    public EmojiconTextView(Context context) {
        this(context, null);
    }

    public EmojiconTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EmojiconTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttrs(attrs);
    }

    private void initAttrs(AttributeSet attrs) {
        if (attrs == null) {
            emojiconSize = (int) getLineHeight();
        } else {
            TypedArray a = getContext().obtainStyledAttributes(attrs, ResourceIds14.StyleableIds.Emojicon);
            emojiconSize = (int) a.getDimension(ResourceIds14.StyleableIds.Emojicon_emojiconSize, (int) getLineHeight());
            a.recycle();
        }

        // The superclass constructor may set text before emojiconSize is assigned, so the current
        // text is set again to build its spans at the real size.
        setText(getText());
    }

    @Override
    public void setText(CharSequence text, TextView.BufferType type) {
        // Empty or null text goes straight to the superclass with no span work.
        if (TextUtils.isEmpty(text)) {
            super.setText(text, type);
        } else {
            SpannableString spanned;
            if (emotionEnabled) {
                // The builder takes dp while addEmojis takes pixels; changing the size or enabling
                // emotion only affects text set afterwards.
                float dpSize = ToastUtils5.pxToDp(getContext(), emojiconSize);
                spanned = EmojiSpanBuilder.getInstance().build(getContext(), text, dpSize);
            } else {
                spanned = new SpannableString(text);
            }
            EmojiUtils.addEmojis(getContext(), spanned, emojiconSize);
            super.setText(spanned, type);
        }
    }


    public int getEmojiconSize() {
        return emojiconSize;
    }

    public void setEmojiconSize(int pixels) {
        emojiconSize = pixels;
    }

    public void setEmotionEnabled(boolean enable) {
        emotionEnabled = enable;
    }
}
