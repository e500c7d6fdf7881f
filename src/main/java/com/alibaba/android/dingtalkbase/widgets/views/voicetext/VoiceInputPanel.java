package com.alibaba.android.dingtalkbase.widgets.views.voicetext;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The footer of the chat input panel that holds the voice-to-text input; InputPanelView shows and
 * hides it with the other footers.
 */
public class VoiceInputPanel extends FrameLayout {

    public VoiceInputPanel(Context context) {
        super(context);
    }

    public VoiceInputPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VoiceInputPanel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
