/*
 * Wraps a ListView that fills the view, whose EmotionListAdapter receives the column configuration
 * and the emotion items from configure and setData. A click coming from the adapter goes first to
 * the outside listener, and then the emotion's text is added to the recent list.
 */
package com.alibaba.android.dingtalkbase.widgets.views.Emotion;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;

import java.util.List;

import unnamed.EmotionListAdapter;
import unnamed.UrlStore;
import unnamed.RecentEmotionManager;

public class EmotionListView extends FrameLayout {
    private EmotionListAdapter adapter;
    private EmotionGridView.EmotionClickListener clickListener;

    public EmotionListView(@NonNull Context context) {
        this(context, null);
    }

    public EmotionListView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EmotionListView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        ListView listView = new ListView(getContext());
        // Divider height 0 keeps the rows flush, with no line between them.
        listView.setDividerHeight(0);
        addView(listView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // adapterListener is a field initializer, so it is already set when init runs from the
        // constructor.
        adapter = new EmotionListAdapter(getContext(), adapterListener);
        listView.setAdapter(adapter);
    }

    public void configure(int numColumns, int columnWidth, int rowHeight) {
        adapter.setColumnConfig(numColumns, columnWidth, rowHeight);
    }

    public void setData(List<EmotionGridView.EmotionItem> data) {
        adapter.setData(data);
    }

    public void setEmotionClickListener(EmotionGridView.EmotionClickListener emotionClickListener) {
        clickListener = emotionClickListener;
    }

    private EmotionGridView.EmotionClickListener adapterListener = new EmotionGridView.EmotionClickListener() {
        @Override
        public void onEmotionClick(EmotionGridView.EmotionItem emotionItem) {
            // The outside listener runs first. The item is recorded as recent only when mediaInfo
            // is an UrlStore.Emotion with non-empty text.
            if (clickListener != null) {
                clickListener.onEmotionClick(emotionItem);
            }
            if (emotionItem != null && emotionItem.mediaInfo instanceof UrlStore.Emotion) {
                UrlStore.Emotion emotion = (UrlStore.Emotion) emotionItem.mediaInfo;
                if (emotion != null && !TextUtils.isEmpty(emotion.getText())) {
                    // Only the emotion's text goes to the shared RecentEmotionManager instance.
                    RecentEmotionManager.getInstance().addRecent(emotion.getText());
                }
            }
        }
    };
}
