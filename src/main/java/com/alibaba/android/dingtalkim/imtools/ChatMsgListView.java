package com.alibaba.android.dingtalkim.imtools;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.ListView;

/**
 * The chat screen's message list. While a voice message is being recorded the list takes no
 * touches, so the finger that holds the record button cannot scroll it.
 */
public class ChatMsgListView extends FrameLayout {

    private final ListView listView;
    private boolean recording;

    public ChatMsgListView(Context context) {
        this(context, null);
    }

    public ChatMsgListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        listView = new MultipleScrollListenerListView(context);
        listView.setDivider(null);
        listView.setTranscriptMode(ListView.TRANSCRIPT_MODE_NORMAL);
        addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public ListView getListView() {
        return listView;
    }

    public void onVoiceRecording() {
        recording = true;
    }

    public void onVoiceRecordEnd() {
        recording = false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return recording || super.onInterceptTouchEvent(ev);
    }
}
