package com.alibaba.android.dingtalkbase.widgets.views.emoji;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.EditText;

import unnamed.EmojiUtils;
import unnamed.ResourceIds14;

/**
 * The chat input box: standard emoji typed or pasted into it are drawn as the app's emoji pictures,
 * emojiconSize square (the line height unless the layout sets it), as EmojiconTextView draws them.
 */
public class EmojiconEditText extends EditText {

    private int emojiconSize;

    public EmojiconEditText(Context context) {
        super(context);
        emojiconSize = getLineHeight();
    }

    public EmojiconEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttrs(attrs);
    }

    public EmojiconEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttrs(attrs);
    }

    private void initAttrs(AttributeSet attrs) {
        TypedArray a = getContext().obtainStyledAttributes(attrs, ResourceIds14.StyleableIds.Emojicon);
        emojiconSize = (int) a.getDimension(ResourceIds14.StyleableIds.Emojicon_emojiconSize, getLineHeight());
        a.recycle();
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // onTextChanged runs from the super constructor too, before the field is set.
        if (emojiconSize > 0 && lengthAfter > 0) {
            EmojiUtils.addEmojis(getContext(), getText(), emojiconSize);
        }
    }

    public int getEmojiconSize() {
        return emojiconSize;
    }

    public void setEmojiconSize(int pixels) {
        emojiconSize = pixels;
    }
}
